package unnamed;

import com.jarbull.efw.manager.StringUtil;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * RMS Manager
 *
 * Store persist data
 */
public final class RecordStoreManager {

    /**
     * Single instance created eagerly; open() must run before any other method, because store is
     * null until then.
     */
    private static final RecordStoreManager instance = new RecordStoreManager();

    public static RecordStoreManager getInstance() {
        return instance;
    }

    private RecordStore store;

    private RecordStoreManager() {
    }

    /**
     *  Open record store, creating it if needed
     * @param name Store name
     */
    public final void open(final String name) {
        try {
            // true creates the store when it does not exist.
            this.store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Close store
     */
    public final void close() {
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delete record with the given key
     * @param key Record key
     */
    public final void deleteByKey(final String key) {
        try {
            // Every record whose key matches is deleted, not just the first.
            RecordEnumeration re = this.store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] raw = this.store.getRecord(id);
                String record = new String(raw);
                String[] arr = StringUtil.split(record, "|");
                if (key.equals(arr[0])) {
                    this.store.deleteRecord(id);
                }
            }
            re.destroy();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save given entry, replacing a stored entry with the same key
     * @param pair New properties of entry
     */
    public final void save(RecordEntry pair) {
        boolean append = true;
        // Scans the whole store for the key; an existing key is rewritten in place instead of
        // being added again.
        RecordEntry[] entries = this.loadAll();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] != null && entries[i].getKey().equals(pair.getKey())) {
                this.updateByKey(pair);
                append = false;
                break;
            }
        }
        if (append) {
            // Uses the platform default encoding, the same one new String(raw) uses when reading.
            byte[] raw = pair.toString().getBytes();
            try {
                this.store.addRecord(raw, 0, raw.length);
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Save changes in given entries on the store
     * @param pairs New properties of entries
     */
    public final void saveAll(RecordEntry[] pairs) {
        // Saves from last to first; each call rescans the store.
        for (int i = pairs.length - 1; i >= 0; --i) {
            this.save(pairs[i]);
        }
    }

    /**
     * Find specific record by key
     * @param key Record key
     * @return Corresponding entry
     */
    public final RecordEntry findByKey(final String key) {
        RecordEntry[] arr = this.loadAll();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != null && arr[i].getKey().equals(key)) {
                return arr[i];
            }
        }
        return null;
    }

    /**
     * Load all records
     * @return List of record entries
     */
    public final RecordEntry[] loadAll() {
        RecordEntry[] arr = null;
        try {
            // Sized to the record count. Each record is split on '|': the first field is the key,
            // the second the value. On an exception the array comes back partly filled with
            // trailing nulls, or null if the count could not be read.
            arr = new RecordEntry[this.store.getNumRecords()];
            RecordEnumeration re = this.store.enumerateRecords(null, null, false);
            int i = 0;
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] raw = this.store.getRecord(id);
                String record = new String(raw);
                String[] fields = StringUtil.split(record, "|");
                arr[i++] = new RecordEntry(fields[0], fields[1]);
            }
            re.destroy();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return arr;
    }

    /**
     * Update record by key
     * @param pair New entry
     */
    private void updateByKey(RecordEntry pair) {
        try {
            /* For all records */
            RecordEnumeration re = this.store.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                byte[] raw = this.store.getRecord(id);
                String record = new String(raw);
                String[] arr = StringUtil.split(record, "|");
                // Every record carrying this key is overwritten, keeping its record id.
                if (pair.getKey().equals(arr[0])) {
                    byte[] b = pair.toString().getBytes();
                    this.store.setRecord(id, b, 0, b.length);
                }
            }
            re.destroy();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }


}
