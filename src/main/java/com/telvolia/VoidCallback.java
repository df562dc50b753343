/*
 * Callback with no arguments and no result, run through invoke.
 */
package com.telvolia;

public interface VoidCallback {
    void invoke();
}
