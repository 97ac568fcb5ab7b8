/*
 * Runs a background worker that refreshes the world rank list through WorldRankListApi. Callers
 * queue Long time values, and run sleeps on the thread's own monitor until the shared queue has
 * entries, then drains it. An entry causes a call only when it is at least 5000 above apiTime, the
 * clock time at the previous call. The request carries no user data, only the fixed arguments 0
 * and null, so entries differ only in whether they pass the throttle.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.WorldRankListApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorldRankListResident extends Thread {

    public static ConcurrentLinkedQueue<Long> queue = new ConcurrentLinkedQueue<>();
    Long apiTime = 0L;
    public boolean isAppOnResume = false;

    public void run() {
        try {
            while (true) {
                try {
                    ///等待Queue有資料
                    synchronized (this) {
                        while (queue.isEmpty()) {
                            wait();
                        }
                    }

                    ///開始把Queue清空
                    while (true) {
                        Long time = deQueue();

                        try {
                            if (time != null) {
                                // Example: with apiTime 0, an entry of 6000 passes. If apiTime
                                // becomes 6200, an entry of 11000 differs by 4800 and is dropped,
                                // while 11200 is called.
                                if (time - apiTime >= 5000) {
                                    // Resetting to the clock means entries are measured against
                                    // when the last call actually happened.
                                    apiTime = System.currentTimeMillis();
                                    L.d("開始呼叫API");
                                    WorldRankListApi worldRankListApi = new WorldRankListApi();
                                    worldRankListApi.createParameter(0, null);
                                    worldRankListApi.callApi();
                                }
                            } else {
                                // An empty queue ends the drain, and the thread goes back to
                                // waiting.
                                break;
                            }
                            ///類別寫死
                        } catch (Exception e) {
                            L.e(e);
                        }
                    }
                } catch (Exception e) {
                    // An interrupt during wait is logged here, and the outer loop starts waiting
                    // again.
                    L.e(e);
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void enQueue(Long time) {
        try {
            queue.add(time);
        } catch (Exception e) {
            L.e(e);
        }
    }


    public static void clearQueue() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Returns null on an empty queue; otherwise it removes and returns the head entry.
     */
    private Long deQueue() {
        Long time = null;
        try {
            time = queue.isEmpty() ? null : queue.poll();
        } catch (NoSuchElementException e) {

        }
        return time;
    }
}
