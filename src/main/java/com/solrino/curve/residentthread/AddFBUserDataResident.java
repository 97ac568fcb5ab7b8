/*
 * Background thread that drains a shared queue of comma-joined user records and sends each one to
 * AddFBUserDataApi, at most one call per five seconds. Callers use the static enQueue, which does
 * not notify. The thread waits on its own monitor while the queue is empty, so waking it needs
 * notify on this thread object. Records that arrive too soon after the last call are dropped, not
 * retried.
 */
package com.solrino.curve.residentthread;

import com.solrino.curve.api.AddFBUserDataApi;
import com.solrino.curve.global.L;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AddFBUserDataResident extends Thread {

	public static ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
	
	/**
	 * Clock time in ms when the last call started; the starting value of 0 lets the first record
	 * through.
	 */
	Long apiTime = 0L;
	
	// 傳遞資料組成
	/*
	 * 0: Long time  
	 * 1: email  
	 * 2: fb_id 
	 * 3: gender
	 * 4: birthday
	 * 5: firstName
	 * 6: lastName
	 * 7: nation
	 * 8: deviceToken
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
							// split has no escaping, so values must not contain commas; a record
							// with fewer than nine fields throws, and it is logged and skipped.
							String[] datas = command.split(",");
							Long time = Long.parseLong(datas[0]);
							String email = datas[1];
							String fbId = datas[2];
							String gender = datas[3];
							String birthday = datas[4];
							String firstName = datas[5];
							String lastName = datas[6];
							String nation = datas[7];
							String deviceToken = datas[8];
							
							
							// Example: with apiTime 10000, record time 13000 gives a difference of
							// 3000, so the record is skipped; record time 15000 passes.
							if (time - apiTime >= 5000) {
								apiTime = System.currentTimeMillis();
								L.d("開始呼叫API");
								AddFBUserDataApi addfbuserdataApi = new AddFBUserDataApi();
								addfbuserdataApi.createParameter(
										0,
										null, email , fbId, gender, birthday, firstName, lastName, nation, deviceToken);
								addfbuserdataApi.callApi();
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
