/*
 * Holds a cached string with its long timestamp; both fields are final.
 */
package com.lanronix.thetaleclient.sdk.cache;

public class CacheItem {

    public final String data;
    public final long time;

    public CacheItem(String data, long time) {
        this.data = data;
        this.time = time;
    }

}
