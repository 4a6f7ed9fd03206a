// Stand-in for the UC union SDK's AdExtras: values of a request or an ad, keyed by int.
package com.ucweb.union.base.data;

import java.util.HashMap;
import java.util.Map;

public class AdExtras {
    private final Map<Integer, Object> values = new HashMap<>();

    public void put(int key, Object value) {
        values.put(key, value);
    }

    /** The string under key, or defaultValue when extras is null or holds no string there. */
    public static String getString(AdExtras extras, int key, String defaultValue) {
        Object value = extras == null ? null : extras.values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
