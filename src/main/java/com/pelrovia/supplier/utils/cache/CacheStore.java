/*
 * Keeps cache entries in one static map that the whole process shares, keyed by a string. Expired
 * entries are removed only when get looks them up.
 */
package com.pelrovia.supplier.utils.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存池，通过static统一管理
 */
public class CacheStore {
    private static Map<String, CacheEntry> cache = new HashMap<>();

    /**
     * 将对象放入缓存，已有缓存时只更新过期时间
     *
     * @param uri         缓存的KEY
     * @param object      缓存的VALUE
     * @param expiredTime 多少分钟后过期 -1 会一直有效
     */
    public static void put(String uri, Object object, int expiredTime) {
        // Going through get means an expired entry is discarded and replaced by a new one holding
        // the new object, while a valid entry keeps its old value and original creation time.
        CacheEntry entry = get(uri);
        if (entry != null) {
            entry.setTimeoutMinutes(expiredTime);
        } else {
            entry = new CacheEntry(object, expiredTime);
        }
        cache.put(uri, entry);
    }

    /**
     * 从缓存中取出对象，已过期的会被移除
     *
     * @param uri 缓存的KEY
     */
    public static CacheEntry get(String uri) {
        CacheEntry entry = cache.get(uri);
        if (entry != null) {
            if (entry.isValid()) {
                return entry;
            }
            cache.remove(uri);
        }
        return null;
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        if (cache != null) {
            if (cache.size() > 0) {
                cache.clear();
            }
        }
    }
}
