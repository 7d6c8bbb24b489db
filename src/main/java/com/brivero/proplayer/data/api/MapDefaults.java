/*
 * Returns the map's value for key, or defaultValue when key is absent.
 */
package com.brivero.proplayer.data.api;

import java.util.Map;

public final class MapDefaults {
    public static Object getOrDefault(String key, String defaultValue, Map map) {
        return map.getOrDefault(key, defaultValue);
    }
}
