/*
 * Runs a background worker that turns queued Long entries into calls to MyUserProfileApi. Callers
 * add entries with the static enQueue, and run sleeps on the thread's own monitor until the shared
 * static queue has entries. It then drains the queue, making one call per entry with the stored
 * user's drid, spaces removed. The entry's value does not shape the request, so each entry simply
 * asks for one call. The wait ends only when something notifies this thread object or interrupts
 * it, so adding an entry does not by itself wake a sleeping worker.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.MyUserProfileApi;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyUserProfileResident extends Thread {

    /**
     * Static, so every instance and all the static methods share one queue; entries leave it only
     * through deQueue or clearQueue.
     */
    public static ConcurrentLinkedQueue<Long> queue = new ConcurrentLinkedQueue<>();
    Long apiTime = 0L;
    public boolean isAppOnResume = false;

    public void run() {
        try {
            while (true) {
                try {
                    ///等待Queue有資料
                    synchronized (this) {
                        // This loops rather than waiting once, so a wakeup while the queue is
                        // still empty puts the thread back to sleep.
                        while (queue.isEmpty()) {
                            wait();
                        }
                    }

                    ///開始把Queue清空
                    while (true) {
                        // A null here means the queue is empty, which ends this drain and sends
                        // the thread back to waiting.
                        Long time = deQueue();

                        try {
                            if (time != null) {
                                apiTime = System.currentTimeMillis();
                                L.d("開始呼叫API");
                                MyUserProfileApi myuserprofileApi = new MyUserProfileApi();
                                // The drid is read from UserTable when the call is made, so the
                                // call uses whatever user is stored at that moment; any exception
                                // here is logged below and draining moves on.
                                myuserprofileApi.createParameter(0, null, UserTable.getInstance().getuserInfo().drid.replace(" ", ""));
                                myuserprofileApi.callApi();
                            } else {
                                break;
                            }
                            ///類別寫死
                        } catch (Exception e) {
                            L.e(e);
                        }
                    }
                } catch (Exception e) {
                    // This catches failures outside the per-entry handling, such as an interrupt
                    // during wait; the outer loop then goes back to waiting.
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
     * Returns the head entry, or null when the queue is empty, which the drain loop treats as its
     * stop signal.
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
