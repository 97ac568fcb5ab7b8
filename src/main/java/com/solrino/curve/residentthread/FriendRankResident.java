/*
 * Background thread that, for each queued timestamp, requests the friend ranking through
 * FriendRankApi using the current user's drid from UserTable. Requests within five seconds of the
 * last one are skipped. The queue carries only times, and enQueue does not notify, so waking the
 * waiting thread needs notify on this object.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.FriendRankApi;
import com.solrino.curve.db.UserTable;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FriendRankResident  extends Thread {

	public static ConcurrentLinkedQueue<Long> queue = new ConcurrentLinkedQueue<Long>();
	
	Long apiTime = 0L;
	
	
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
						Long time = deQueue();
						if (time == null) {
							break;
						}
						try {
							// Example: for three times queued one second apart on the same clock,
							// the first request is sent and sets apiTime to now, so the next two
							// fall within five seconds and are dropped.
							if (time - apiTime >= 5000) {
								apiTime = System.currentTimeMillis();
								L.d("開始呼叫API");
								FriendRankApi friendRankApi = new FriendRankApi();
								friendRankApi.createParameter(
										0,
										null, UserTable.getInstance().getuserInfo().drid);
								
								
								
								friendRankApi.callApi();
								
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

	public static void enQueue(Long command) {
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

	private Long deQueue() {
		Long s = null;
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
