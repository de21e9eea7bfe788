/*
 * In-memory byte cache for fetched data, capped at 5 MiB of total array length, with the least
 * recently used entries evicted first. Entries are keyed by a colon-joined string of a data type,
 * the symbol's query fields and an info string, so a get finds a put only when all of these match.
 * The put methods store regardless of isCachable, so callers must check it themselves.
 */
package com.fenlelin.efchart;

import android.text.TextUtils;

import androidx.collection.LruCache;

public class EFCacheData {
    private LruCache<String, byte[]> _cache;

    public EFCacheData() {
        // Overriding sizeOf makes the 5 MiB limit count bytes rather than entries.
        _cache = new LruCache<String, byte[]>(1024 * 1024 * 5) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    /**
     * An empty period is always cachable.
     */
    public boolean isCachable(Symbol symbol) {
        // periods starting with '1', '0' or 'T' are not cached
        if (symbol.period.length() > 0) {
            switch (symbol.period.charAt(0)) {
                case '1':
                case '0':
                case 'T':
                    return false;
            }
        }
        return true;
    }


    public void put(String dataType, Symbol symbol, byte[] data) {
        String key = getKeyForCache(dataType, symbol, "");
        _cache.put(key, data);
    }

    public void put(String dataType, Symbol symbol, String info, byte[] data) {
        String key = getKeyForCache(dataType, symbol, info);
        _cache.put(key, data);
    }

    public byte[] get(String dataType, Symbol symbol) {
        String key = getKeyForCache(dataType, symbol, "");
        return _cache.get(key);
    }

    public byte[] get(String dataType, Symbol symbol, String info) {
        String key = getKeyForCache(dataType, symbol, info);
        return _cache.get(key);
    }

    /**
     * The two-argument put and get overloads pass "" as info, so they match the info overloads
     * called with ""; such keys end in a trailing ":".
     */
    public static String getKeyForCache(String type, Symbol symbol, String info) {
        return TextUtils.join(":", new String[]{type,
                symbol.symbolCode,
                symbol.market,
                symbol.period,
                symbol.interval,
                String.valueOf(symbol.count),
                symbol.startDate,
                symbol.endDate,
                info});
    }
}
