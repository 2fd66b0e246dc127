/*
 * Checks that Settings writes through to the record store. A second put of the same key replaces
 * the first, a fresh Settings reads the new value back, and the record store's entry prints as
 * key|value.
 */
package com.jarbull.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import unnamed.Phone;
import unnamed.RecordEntry;

public class SettingsTest {

    @Test
    public void keepsValuesThroughTheRecordStore() throws Exception {
        Phone.start(null);
        Settings settings = new Settings();
        assertNull(settings.get("lastlevel"));
        settings.put(new RecordEntry("lastlevel", "3"));
        settings.put(new RecordEntry("lastlevel", "4"));
        assertEquals("4", new Settings().get("lastlevel"));
        // The replaced value, not 3, is what the record holds.
        assertEquals("lastlevel|4", unnamed.RecordStoreManager.getInstance().findByKey("lastlevel").toString());
    }
}
