/*
 * Runs a background worker that unpacks queued comma-separated score records into JSON and sends
 * each one through StoreScoreApi. run waits on the thread's own monitor until the static queue has
 * entries, then drains it. No time throttle applies here, so every well-formed entry produces
 * exactly one call. Each entry must hold eighteen fields: a leading time followed by seventeen
 * values, which are copied as strings into JSON keys of the same names. A malformed entry is
 * logged and dropped, and draining goes on with the next one.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.StoreScoreApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class StoreScoreResident extends Thread {
    /**
     * Each entry is a single string laid out as time,User_ID,Score,totaldistance and so on, in the
     * field order read in run.
     */
    public static ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
    Long apiTime = 0L;
    public boolean isAppOnResume = false;

    public void run() {
        try {
            while (true) {
                try {
                    ///等待Queue有資料
                    synchronized (this) {
                        // Re-checking after each wakeup keeps the thread asleep while the queue is
                        // still empty.
                        while (queue.isEmpty()) {
                            wait();
                        }
                    }

                    ///開始把Queue清空
                    while (true) {
                        // A null result means the queue has run dry, and the else branch below
                        // ends the drain.
                        String tmp = deQueue();

                        try {
                            if (tmp != null) {
                                // Splitting must yield indices 0 to 17. String.split drops
                                // trailing empty strings, so an entry whose last fields are empty,
                                // such as one ending in ",,", comes back short. It then fails at
                                // the first missing index before any call is made, and nothing is
                                // sent for it.
                                String[] datas = tmp.split(",");
                                // Parsing rejects an entry whose first field is not a whole
                                // number, throwing NumberFormatException before the JSON is built.
                                Long tempTime = Long.parseLong(datas[0]);
                                String User_ID = datas[1];
                                String Score = datas[2];
                                String totaldistance = datas[3];
                                String totaltime = datas[4];
                                String badspeedup = datas[5];
                                String allspeedup = datas[6];
                                String badspeeddown = datas[7];
                                String allspeeddown = datas[8];
                                String holdcount = datas[9];
                                String avgspeed = datas[10];
                                String maxspeed = datas[11];
                                String maxholdcount = datas[12];
                                String worstspeedup = datas[13];
                                String worstspeeddown = datas[14];
                                String lowspddis = datas[15];
                                String highspddis = datas[16];
                                String tmpspdtime = datas[17];

                                L.d("開始呼叫API");
                                // Every value goes in as the string it was in the entry, so
                                // numbers are sent as quoted text such as "12.5", not as JSON
                                // numbers.
                                JSONObject myjson = new JSONObject();
                                myjson.put("User_ID", User_ID);
                                myjson.put("Score", Score);
                                myjson.put("totaldistance", totaldistance);
                                myjson.put("totaltime", totaltime);
                                myjson.put("badspeedup", badspeedup);
                                myjson.put("allspeedup", allspeedup);
                                myjson.put("badspeeddown", badspeeddown);
                                myjson.put("allspeeddown", allspeeddown);
                                myjson.put("holdcount", holdcount);
                                myjson.put("avgspeed", avgspeed);
                                myjson.put("maxspeed", maxspeed);
                                myjson.put("maxholdcount", maxholdcount);
                                myjson.put("worstspeedup", worstspeedup);
                                myjson.put("worstspeeddown", worstspeeddown);
                                myjson.put("lowspddis", lowspddis);
                                myjson.put("highspddis", highspddis);
                                myjson.put("tmpspdtime", tmpspdtime);
                                StoreScoreApi storescoreApi = new StoreScoreApi();
                                // The whole JSONObject is passed as the single request parameter.
                                storescoreApi.createParameter(0, null, myjson);
                                storescoreApi.callApi();
                            }///Null check
                            else {
                                // An empty queue ends this drain, and the thread returns to
                                // waiting.
                                break;
                            }
                            ///類別寫死
                        } catch (Exception e) {
                            // This also catches a JSONException from put. The failed entry is
                            // logged, and the loop moves to the next one.
                            L.e(e);
                        }
                    }
                } catch (Exception e) {
                    // Failures outside per-entry handling, such as an interrupt during wait, are
                    // logged, and the outer loop starts waiting again.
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

    /**
     * Returns the head entry, or null if the queue is empty at the time of the check.
     */
    private String deQueue() {
        String tmp = null;
        try {
            tmp = queue.isEmpty() ? null : queue.poll();
        } catch (NoSuchElementException e) {

        }
        return tmp;
    }
}
