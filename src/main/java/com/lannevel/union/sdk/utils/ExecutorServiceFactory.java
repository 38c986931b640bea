/*
 * Hands out fixed-size thread pools that are created once and cached for the life of the process,
 * keyed by a name plus the thread count. Both public overloads go through one synchronized lookup,
 * so concurrent callers asking for the same key always get the same pool object.
 */
package com.lannevel.union.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Pools kept for reuse: one per slot (so a slot's requests run in order), one per size. */
public final class ExecutorServiceFactory {
    private static final Map<String, ExecutorService> pools = new HashMap<>();

    public static ExecutorService getThreadPool(long slotId, int threads) {
        return pool("slot_" + slotId, threads);
    }

    public static ExecutorService getThreadPool(int threads) {
        return pool("union", threads);
    }

    private static synchronized ExecutorService pool(String name, int threads) {
        // Key example: slot 7 with 1 thread gives "slot_7_1" and the shared pool with 4 threads
        // gives "union_4"; the same slot asked with another thread count gets a separate pool.
        String key = name + "_" + threads;
        ExecutorService pool = pools.get(key);
        if (pool == null) {
            pool = Executors.newFixedThreadPool(threads, new NamedThreadFactory(key));
            pools.put(key, pool);
        }
        return pool;
    }
}
