/*
 * Generic callback that receives a single value of type T.
 */
package com.telvolia;

public interface ValueCallback<T> {
    void onValue(T value);
}
