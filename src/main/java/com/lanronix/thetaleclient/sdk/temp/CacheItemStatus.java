/*
 * Lists the three states a key's lookup can report.
 */
package com.lanronix.thetaleclient.sdk.temp;

public enum CacheItemStatus {
    MISSING,
    EXECUTING,
    COMPLETED
}
