/*
 * Runs a background worker that sends queued user-token updates through UpdateUserTokenApi. Each
 * entry is a string "time,userId,token". run waits on the thread's monitor until entries arrive,
 * then drains the queue, parsing each one. It sends an update only when the entry's time is at
 * least 5000 past the clock time of the previous call, and entries inside that window are dropped.
 * The request body is a JSON object with keys "id" and "token".
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.UpdateUserTokenApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class UpdateUserTokenResident extends Thread {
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
                        // A null from deQueue means the queue is empty, so the drain stops here,
                        // before any parsing.
                        if (tmp == null) {
                            break;
                        }
                        try {
                            // Only the first three fields are read, so a token that contains a
                            // comma is cut at that comma. For example, "50000,42,ab,cd" sends
                            // token "ab".
                            String[] datas = tmp.split(",");
                            Long time = Long.parseLong(datas[0]);
                            String User_Id = datas[1];
                            String token = datas[2];

                            // Example: with apiTime 0, an entry of 50000 is sent. If apiTime
                            // becomes 51000, an entry of 55000 differs by 4000 and is skipped, so
                            // that token update is lost.
                            if (time - apiTime >= 5000) {
                                apiTime = System.currentTimeMillis();
                                L.d("開始呼叫API");
                                JSONObject myjson = new JSONObject();
                                // The user ID is sent under the key "id", not "User_Id".
                                myjson.put("id", User_Id);
                                myjson.put("token", token);

                                UpdateUserTokenApi updateUserTokenApi = new UpdateUserTokenApi();
                                updateUserTokenApi.createParameter(0, null, myjson);
                                updateUserTokenApi.callApi();
                            }
                        } catch (Exception e) {
                            // A parse or call failure for one entry is logged, and the loop
                            // continues with the next entry.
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
