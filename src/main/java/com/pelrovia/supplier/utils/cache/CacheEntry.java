/*
 * Holds one cached value together with its creation time and a lifetime in minutes, where -1 means
 * the value never expires.
 */
package com.pelrovia.supplier.utils.cache;

/**
 * 缓存的对象
 */
public class CacheEntry {
    private int timeoutMinutes = -1;
    private long timestamp = System.currentTimeMillis();
    private Object value;

    public CacheEntry(Object value, int timeoutMinutes) {
        this.value = value;
        this.timeoutMinutes = timeoutMinutes;
    }

    public Object getValue() {
        return value;
    }

    /**
     * @return 缓存是否仍然有效
     */
    public boolean isValid() {
        // Expiry is counted from construction, and setTimeoutMinutes does not reset it; with
        // timeoutMinutes 5, an entry made at time t stays valid until t + 300000 ms.
        boolean valid = timeoutMinutes == -1 || System.currentTimeMillis() < timestamp + timeoutMinutes * 60 * 1000;
        return valid;
    }

    public void setTimeoutMinutes(int timeoutMinutes) {
        this.timeoutMinutes = timeoutMinutes;
    }
}
