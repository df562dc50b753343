/*
 * Keeps one process-wide Executors whose callback executor runs each command on the main thread;
 * Networking posts quality changes through it.
 */
package com.rallanor.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The executors of the networking core. Callbacks run on the main thread.
 */
public class Scheduler {

    private static final Scheduler instance = new Scheduler();
    private final Executors executors = new Executors();

    public static Scheduler getInstance() {
        return instance;
    }

    public Executors getExecutors() {
        return executors;
    }

    public static class Executors {
        private final Executor callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // The command is posted, not run inline, so it runs later even when called from
                // the main thread.
                new Handler(Looper.getMainLooper()).post(command);
            }
        };

        public Executor callbackExecutor() {
            return callbackExecutor;
        }
    }
}
