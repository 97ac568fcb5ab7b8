/*
 * Runs a background worker that requests the stored user's badge info through UserBadgeInfoApi for
 * each queued string. run sleeps on the thread's own monitor until the static queue has entries,
 * then drains it. Each entry must parse as a long, but its value does not change the request. The
 * call always uses the UserTable user's drid with spaces removed, and no time throttle applies.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.UserBadgeInfoApi;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserBadgeInfoResident extends Thread {

    public static ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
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
                        String tmp = deQueue();

                        try {
                            // A null entry means the queue is empty, and the else branch ends the
                            // drain.
                            if (tmp != null) {
                                // Parsing acts as a gate: an entry such as "abc" throws
                                // NumberFormatException, is logged below and produces no call.
                                Long time = Long.parseLong(tmp);
                                apiTime = System.currentTimeMillis();
                                L.d("開始呼叫API");
                                UserBadgeInfoApi userbadgeinfoApi = new UserBadgeInfoApi();
                                // The drid comes from UserTable at call time. A missing user
                                // record throws, and that is logged like any other per-entry
                                // failure.
                                userbadgeinfoApi.createParameter(0, null, UserTable.getInstance().getuserInfo().drid.replace(" ", ""));
                                userbadgeinfoApi.callApi();
                            } else {
                                break;
                            }
                            ///類別寫死
                        } catch (Exception e) {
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

    /**
     * Entries are strings here, unlike some sibling workers that queue Long values, but they are
     * still expected to hold a number.
     */
    public static void enQueue(String time) {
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

    private String deQueue() {
        String tmp = null;
        try {
            tmp = queue.isEmpty() ? null : queue.poll();
        } catch (NoSuchElementException e) {

        }
        return tmp;
    }
}
