/*
 * Lazily created singleton that hands out two executors. A fixed pool of three threads lets at
 * most three network calls run at once. A single thread runs database tasks one after another, in
 * the order they were submitted.
 */
package io.simo.ladm.rawa.data.viewmodels;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background threads: a small pool for network calls and one thread for database
 * writes, so that writes run in order.
 */
public class AppExecutors {
    private static AppExecutors sInstance;

    private final Executor networkIO = Executors.newFixedThreadPool(3);
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
        return sInstance;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
