/*
 * Tests the static CacheWithExecuting through start, complete, fail, get and getOrStart, giving
 * each test its own key so the shared state does not mix between tests. The status helper reads
 * only the status of get's result. The tests expect minTime to be an inclusive lower bound on the
 * stored time: an item at 100 counts for minTime 100 and is missing for 101. getOrStartWhile marks
 * a key started, has a second thread end the run after 200 ms, and returns what getOrStart gives
 * meanwhile.
 */
package com.lanronix.thetaleclient.sdk.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CacheWithExecutingTest {

    private static CacheItemStatus status(String key, long minTime) {
        return CacheWithExecuting.get(key, minTime).status;
    }

    @Test
    public void completeStoresDataFreshFromItsTimeInclusive() {
        CacheWithExecuting.start("complete", 100);
        CacheWithExecuting.complete("complete", "d", 100);
        CacheItemResult result = CacheWithExecuting.get("complete", 100);
        assertEquals(CacheItemStatus.COMPLETED, result.status);
        assertEquals("d", result.data);
        assertEquals(CacheItemStatus.MISSING, status("complete", 101));
    }

    @Test
    public void startMarksExecutingFromItsTimeInclusive() {
        CacheWithExecuting.start("start", 100);
        assertEquals(CacheItemStatus.EXECUTING, status("start", 100));
        assertEquals(CacheItemStatus.MISSING, status("start", 101));
    }

    @Test
    public void failEndsTheRunWithNoData() {
        CacheWithExecuting.start("fail", 100);
        CacheWithExecuting.fail("fail");
        assertEquals(CacheItemStatus.MISSING, status("fail", 0));
    }

    @Test
    public void staleEntryWithFreshRunIsExecuting() {
        // The entry completed at 50 is older than minTime 100, so the start at 100 is what decides
        // the status.
        CacheWithExecuting.complete("stale", "old", 50);
        CacheWithExecuting.start("stale", 100);
        assertEquals(CacheItemStatus.EXECUTING, status("stale", 100));
    }

    private static String getOrStartWhile(String key, Runnable end) throws InterruptedException {
        long now = System.currentTimeMillis();
        CacheWithExecuting.start(key, now);
        Thread other = new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            end.run();
        });
        other.start();
        // Called while the key is still marked as started, so the result follows how the other
        // thread ends the run: complete's data, or null after fail.
        String data = CacheWithExecuting.getOrStart(key, now, 3000);
        other.join();
        return data;
    }

    @Test
    public void getOrStartWaitsForTheRun() throws InterruptedException {
        assertEquals("d", getOrStartWhile("wait", () ->
                CacheWithExecuting.complete("wait", "d", System.currentTimeMillis())));
        assertNull(getOrStartWhile("waitFail", () -> CacheWithExecuting.fail("waitFail")));
        // A key that was never started should return null at once, well within the 500 ms this
        // check allows.
        long before = System.currentTimeMillis();
        assertNull(CacheWithExecuting.getOrStart("unknown", before, 3000));
        assertTrue(System.currentTimeMillis() - before < 500);
    }

}
