/*
 * Keeps a process-wide cache of strings by key, along with a record of keys whose value is being
 * produced and when each run began. get reports whether a key is fresh, in progress or missing.
 * start marks a run, and complete or fail ends it; complete also stores the result with its time.
 * getOrStart waits out a fresh run, then returns the cached data. get, start, complete and fail
 * synchronize on the class, so each call sees both maps together.
 */
package com.lanronix.thetaleclient.sdk.temp;

import com.lanronix.thetaleclient.sdk.cache.CacheItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheWithExecuting {

    private static final long EXECUTING_PAUSE = 500;

    private static final Map<String, CacheItem> cache =
            new ConcurrentHashMap<String, CacheItem>();

    private static final Map<String, Long> executing =
            new ConcurrentHashMap<String, Long>();

    public static synchronized CacheItemResult get(String key, long minTime) {
        System.out.println(Thread.currentThread().getName() + " get");
        final CacheItem cacheItem = cache.get(key);
        // An entry counts only if its time is at least minTime; with minTime 1000, time 1000
        // passes and 999 does not.
        if(cacheItem != null && cacheItem.time>=minTime) {
            System.out.println(Thread.currentThread().getName() + " COMPLETED");
            return new CacheItemResult(CacheItemStatus.COMPLETED, cacheItem.data);
        }

        final Long executionStartTime = executing.get(key);
        // A stored result takes priority over a run; a run that began before minTime reports
        // MISSING.
        if(executionStartTime!=null && executionStartTime>=minTime) {
            System.out.println(Thread.currentThread().getName() + " EXECUTING");
            return new CacheItemResult(CacheItemStatus.EXECUTING);
        }

        System.out.println(Thread.currentThread().getName() + " MISSING");
        return new CacheItemResult(CacheItemStatus.MISSING);
    }

    public static synchronized void start(String key, long time) {
        System.out.println(Thread.currentThread().getName() + " start");
        executing.put(key, time);
    }

    public static synchronized void complete(String key, String data, long time) {
        System.out.println(Thread.currentThread().getName() + " complete");
        executing.remove(key);
        cache.put(key, new CacheItem(data, time));
    }

    public static synchronized void fail(String key) {
        System.out.println(Thread.currentThread().getName() + " fail");
        executing.remove(key);
    }

    // Waits while the key is being executed; returns the fresh cached data, or null if there is none
    public static String getOrStart(String key, long currentTime, long staleTime) {
        // For example, currentTime 10000 and staleTime 3000 give minTime 7000.
        final long minTime = currentTime - staleTime;

        CacheItemResult cacheItemResult = get(key, minTime);

        // Polls every 500 ms while a fresh run is in progress; an interrupt keeps its flag and
        // stops the wait with null.
        while(cacheItemResult.status == CacheItemStatus.EXECUTING) {
            try {
                Thread.sleep(EXECUTING_PAUSE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            cacheItemResult = get(key, minTime);
        }

        // After an interrupt the status is still EXECUTING, so, like MISSING, it falls through to
        // null.
        switch(cacheItemResult.status) {
            case COMPLETED:
                return  cacheItemResult.data;
        }
        return null;
    }

}
