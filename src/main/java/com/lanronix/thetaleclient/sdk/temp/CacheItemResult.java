/*
 * Carries the outcome of a cache lookup: a status, plus the cached string, which is null unless
 * data was supplied.
 */
package com.lanronix.thetaleclient.sdk.temp;

public class CacheItemResult {

    public final CacheItemStatus status;
    public final String data;

    public CacheItemResult(CacheItemStatus status, String data) {
        this.status = status;
        this.data = data;
    }

    public CacheItemResult(CacheItemStatus status) {
        this.status = status;
        this.data = null;
    }

}
