package com.jarbull.efw.manager;

import unnamed.RecordEntry;
import unnamed.RecordStoreManager;

/**
 * Key and value settings kept in the record store.
 */
public final class Settings {

    Settings() {
        // The store is opened once, when the settings are made; get and put use it from then on.
        RecordStoreManager.getInstance().open("settings");
    }

    /**
     * Returns null when the key is not stored.
     */
    public final String get(String key) {
        RecordEntry entry = RecordStoreManager.getInstance().findByKey(key);
        // The value is returned as it is stored, with no parsing.
        return entry == null ? null : entry.getValue();
    }

    public final void put(RecordEntry entry) {
        RecordStoreManager.getInstance().save(entry);
    }
}
