/*
 * An unchanging key and value pair used by Settings; toString joins them with a bar, so key
 * "lastlevel" with value "3" gives "lastlevel|3".
 */
package unnamed;

/**
 * A key and its value, stored as "key|value".
 */
public final class RecordEntry {
    private final String key;
    private final String value;

    public RecordEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final String toString() {
        return new StringBuffer(key).append('|').append(value).toString();
    }
}
