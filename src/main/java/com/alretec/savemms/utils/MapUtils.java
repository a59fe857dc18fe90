/*
 * Builds small unmodifiable maps of one or two entries. In the two-entry form, a repeated key
 * keeps only the second value, so the map then holds one entry.
 */
package com.alretec.savemms.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapUtils<K, V> extends HashMap<K, V> {

    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> of(K key1, V value1, K key2, V value2) {
        Map<K, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return Collections.unmodifiableMap(map);

    }
}
