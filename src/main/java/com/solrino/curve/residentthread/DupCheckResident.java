/*
 * Background thread that takes comma-joined time, data and tag records from a shared queue and
 * sends each one to DupCheckApi, at most once per five seconds. It waits on its own monitor while
 * the queue is empty, and enQueue does not notify.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.DupCheckApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DupCheckResident extends Thread {

	public static ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
	
	Long apiTime = 0L;
	
	// 傳遞資料組成
	/*
	 * 0: Long time  
	 * 1: Data 
	 * 2: Tag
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
							// A comma inside data or tag shifts the fields that follow it, and a
							// record with fewer than three fields throws and is skipped.
							String[] datas = command.split(",");
							Long time = Long.parseLong(datas[0]);
							String data = datas[1];
							String tag = datas[2];
							
							// A record timed less than 5000 ms after the last call is dropped; for
							// example, one 3000 ms later is never sent.
							if (time - apiTime >= 5000) {
								apiTime = System.currentTimeMillis();
								L.d("開始呼叫API");
								DupCheckApi dupcheckApi = new DupCheckApi();
								dupcheckApi.createParameter(
										0,
										null, data, tag);
								
								dupcheckApi.callApi();
								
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
