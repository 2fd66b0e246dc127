/*
 * Checks that the record store keys its entries: saving an existing key replaces that entry's
 * value instead of adding a record, saveAll mixes replacements with new keys, and after
 * deleteByKey, findByKey returns null for that key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RecordStoreManagerTest {

    @Test
    public void savesReplacesFindsLoadsAndDeletesByKey() throws Exception {
        Phone.start(null);
        RecordStoreManager store = RecordStoreManager.getInstance();
        store.open("test");
        store.save(new RecordEntry("a", "1"));
        // An empty value is stored and read back as the empty string.
        store.save(new RecordEntry("b", ""));
        store.save(new RecordEntry("a", "2"));
        // The second save of "a" replaced the first, so two records remain, not three.
        assertEquals(2, store.loadAll().length);
        assertEquals("2", store.findByKey("a").getValue());
        assertEquals("", store.findByKey("b").getValue());

        store.saveAll(new RecordEntry[] {new RecordEntry("b", "3"), new RecordEntry("c", "4")});
        assertEquals(3, store.loadAll().length);
        assertEquals("3", store.findByKey("b").getValue());

        store.deleteByKey("a");
        assertNull(store.findByKey("a"));
        assertEquals(2, store.loadAll().length);
    }
}
