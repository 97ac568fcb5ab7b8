/*
 * Runs a background worker that, for each queued Long, may call Others_Badge_Api for the drid held
 * in the static Others_Profile_Page.others_drid. run waits on the thread's monitor until the
 * shared queue has entries, then drains it with a throttle. An entry triggers a call only when its
 * value is at least 5000 above apiTime, the clock time of the last call. The drid is read when the
 * call is made, not when the entry was queued, so it reflects whatever value the profile page
 * holds at that moment.
 */
package com.solrino.curve.residentthread;

import android.util.Log;

import com.solrino.curve.api.Others_Badge_Api;
import com.solrino.curve.global.L;
import com.solrino.curve.ui.activity.Others_Profile_Page;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Others_Badge_Resident extends Thread {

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
                                // Example: with apiTime 0, an entry of 10000 differs by 10000 and
                                // the call runs. If apiTime is then set to 20000, an entry of
                                // 24000 differs by 4000 and is removed without a call.
                                if (time - apiTime >= 5000) {
                                    // The clock, not the entry value, becomes the base that later
                                    // entries are compared against.
                                    apiTime = System.currentTimeMillis();
                                    L.d("開始呼叫API");
                                    // These android Log lines write to the tag "test", in addition
                                    // to the L.d log above.
                                    Log.i("test", "test 開始呼叫API");
                                    Log.i("test", "test drid=" + Others_Profile_Page.others_drid);
                                    Others_Badge_Api others_badge_api = new Others_Badge_Api();
                                    others_badge_api.createParameter(0, null, Others_Profile_Page.others_drid);
                                    Log.i("test", "test createParameter");
                                    others_badge_api.callApi();
                                }
                            } else {
                                // A null from deQueue means the queue is empty, so the drain ends.
                                break;
                            }
                            ///類別寫死
                        } catch (Exception e) {
                            // A failure in one call is logged, and draining continues with the
                            // next entry.
                            L.e(e);
                        }
                    }
                } catch (Exception e) {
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

    private Long deQueue() {
        Long time = null;
        try {
            time = queue.isEmpty() ? null : queue.poll();
        } catch (NoSuchElementException e) {

        }
        return time;
    }
}
