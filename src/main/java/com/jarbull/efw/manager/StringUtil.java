package com.jarbull.efw.manager;

import java.util.Vector;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Splits text at every separator; empty parts are kept, so "key|" gives "key" and "".
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // The separator must not be empty. With an empty one, indexOf finds start again and the
        // loop never moves on. An empty text gives one empty part.
        while ((end = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
