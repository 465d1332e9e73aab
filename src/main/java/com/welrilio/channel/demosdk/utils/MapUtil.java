package com.welrilio.channel.demosdk.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * The same entries, ordered by key.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
