/*
 * Background thread that drains a shared queue of comma-joined trip summaries and uploads each one
 * through DoneTripApi, at most one call per five seconds. The static enQueue only adds, so a
 * caller must also notify this thread object to end its wait on an empty queue. Each drain pass
 * empties the queue before waiting again. Summaries that arrive within five seconds of the last
 * call are discarded.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.DoneTripApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DoneTripResident extends Thread {

	public static ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
	
	/**
	 * Clock time in ms when the last upload began; it starts at 0 so the first summary passes.
	 */
	Long apiTime = 0L;
	
	// 傳遞資料組成
	/*
	 * 0: Long time  
	 * 1: drid  
	 * 2: totalTrips 
	 * 3: totalDistance 
	 * 4: credit
	 * 5: totalTime
	 * 6: bestDriving
	 * 7: farestDistance
	 * 8: longestTime
	 * 9: fastestSpeed
	 */
	
	public boolean isAppOnResume = false;

	@Override
	public void run() {
		try {
			while (true) {
				try {
					synchronized (this) {
						while (queue.isEmpty()) {
							wait();
						}
					}
					while (true) {
						String command = deQueue();
						if (command == null) {
							break;
						}
						try {
							// Needs ten comma-separated fields with no commas inside values; a
							// short record throws, and it is logged and skipped.
							String[] datas = command.split(",");
							Long time = Long.parseLong(datas[0]);
							String drid = datas[1];
							String totalTrip = datas[2];
							String totalDistance = datas[3];
							String credit = datas[4];
							String totalTime = datas[5];
							String bestDriving = datas[6];
							String farestDistance = datas[7];
							String longestTime = datas[8];
							String fastestSpeed = datas[9];
							
							
							// Example: with apiTime 20000, summary time 24000 gives 4000, which is
							// below 5000, so it is dropped; 25000 is sent.
							if (time - apiTime >= 5000) {
								apiTime = System.currentTimeMillis();
								L.d("開始呼叫API");
								DoneTripApi donetripApi = new DoneTripApi();
								donetripApi.createParameter(
										0,
										null, drid, totalTrip, totalDistance, credit, totalTime, bestDriving, farestDistance, longestTime, fastestSpeed);
								
								donetripApi.callApi();
								
							}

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

	public static void enQueue(String command) {
		try {
			queue.add(command);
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
		String s = null;
		try {
			if (queue.isEmpty()) {
				s = null;
			} else {
				s = queue.poll();
			}
		} catch (NoSuchElementException e) {
		}
		return s;
	}

}
