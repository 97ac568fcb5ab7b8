/*
 * Runs a background worker that reports won badges through WinBadgeApi. Each queued entry is a
 * string "time,userId,badgeId". run sleeps on the thread's own monitor until the static queue has
 * entries, then drains it, making one call per well-formed entry with no time throttle. A
 * malformed entry is logged and dropped, and the rest continue.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.WinBadgeApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WinBadgeResident extends Thread {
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
                            // A null entry signals an empty queue, and the else branch below
                            // leaves the drain loop.
                            if (tmp != null) {
                                // For example, "60000,42,7" sends user "42" and badge "7". Fewer
                                // than three fields throws on indexing, and a non-numeric first
                                // field throws on parsing; either way no call is made.
                                String[] datas = tmp.split(",");
                                Long time = Long.parseLong(datas[0]);
                                String User_Id = datas[1];
                                String Badge_Id = datas[2];
                                // The clock time is stored, but no check in this class uses it to
                                // skip calls.
                                apiTime = System.currentTimeMillis();
                                L.d("開始呼叫API");
                                WinBadgeApi winbadgeApi = new WinBadgeApi();
                                winbadgeApi.createParameter(0, null, User_Id, Badge_Id);
                                winbadgeApi.callApi();
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                            // Per-entry failures are logged, and the next queued badge is still
                            // processed.
                            L.e(e);
                        }
                    }
                } catch (Exception e) {
                    // An interrupt during wait lands here, and the outer loop then resumes
                    // waiting.
                    L.e(e);
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void enQueue(String obj) {
        try {
            queue.add(obj);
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
