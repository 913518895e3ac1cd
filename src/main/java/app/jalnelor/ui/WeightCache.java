/*
 * Size-limited map from String keys to float arrays. Lookups and removals with any other key or
 * value type return null, false or the given default without touching the map.
 */
package app.jalnelor.ui;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WeightCache extends LinkedHashMap {
    @Override
    public final Object remove(Object key) {
        if (key instanceof String) {
            return (float[]) super.remove((String) key);
        }
        return null;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if ((key instanceof String) && (value instanceof float[])) {
            return super.remove((String) key, (float[]) value);
        }
        return false;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return super.containsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof float[]) {
            return super.containsValue((float[]) value);
        }
        return false;
    }

    @Override
    public final Object get(Object key) {
        if (key instanceof String) {
            return (float[]) super.get((String) key);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return (float[]) super.getOrDefault((String) key, (float[]) defaultValue);
        }
        return defaultValue;
    }

    // Keeps at most 2048 entries
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // LinkedHashMap calls this after each insertion, so the 2049th entry triggers removal of
        // the eldest. With accessOrder true, the eldest is the least recently accessed entry.
        return super.size() > 2048;
    }

    public WeightCache(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
