/*
 * Runs a keyed job through the static CacheWithExecuting: on a null getOrStart the caller marks
 * the key started, a second thread calls getOrStart, then the caller completes or fails the key;
 * main does one successful and one failed run.
 */
package example;

import com.lanronix.thetaleclient.sdk.temp.CacheWithExecuting;

public class Example {

    // The first caller gets null, starts the run and ends it; a second thread waits for that run.
    static void run(String key, boolean succeed) throws InterruptedException {
        long now = System.currentTimeMillis();
        if (CacheWithExecuting.getOrStart(key, now, 3000) == null) {
            CacheWithExecuting.start(key, now);
            Thread waiter = new Thread(() -> System.out.println(
                    key + ": " + CacheWithExecuting.getOrStart(key, System.currentTimeMillis(), 3000)));
            waiter.start();
            Thread.sleep(1000);
            if (succeed) {
                CacheWithExecuting.complete(key, "data of " + key, System.currentTimeMillis());
            } else {
                CacheWithExecuting.fail(key);
            }
            // Joining lets the waiter print its result before the next run starts.
            waiter.join();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        run("first", true);
        run("second", false);
    }

}
