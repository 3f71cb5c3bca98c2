package com.elmedex.app.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools for background work.
 */
public class ThreadManager {

    private static ExecutorService longPool;

    /**
     * The pool for long tasks such as data loads.
     */
    public static synchronized ExecutorService getLongPool() {
        if (longPool == null) {
            longPool = Executors.newFixedThreadPool(5);
        }
        return longPool;
    }
}
