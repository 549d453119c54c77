/*
 * Generic single-method callback receiving one value of type T.
 */
package com.pelrovia.supplier.listener;

public interface ValueConsumer<T> {
    void onValue(T value);
}
