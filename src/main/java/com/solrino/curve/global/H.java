package com.solrino.curve.global;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * for HTTP functions
 * 
 */
public class H {
	

	/**
	 * HTTP POST method
	 * 
	 * @return String
	 */
	public static String post(final Context context, final String requestURL, final String parameters, 
									  final Object calledObj, final Object getResultObj, int retryCount) {
		String results = null;
		int currCount = 0;
		while ((results == null || results.equals("")) && currCount < retryCount) {
			try {
				if (currCount > 0) {
					try {
						Thread.sleep(300 * currCount);
					} catch (InterruptedException e) {
						currCount++;
						L.e(e);
					}
				}
				if (!T.isNetworkOK(context)) {
					results = C.NO_NETWORK;					
					break;
				}
				results = H.post(context, requestURL, parameters, calledObj, getResultObj);
				if (results == null || results.equals("")) currCount++;
			} catch (Exception e) {
				L.e(e);
				currCount++;
			}
		}
		return results;
	}

/**
 * HTTP POST method
 * 
 * @param context
 * @param requestURL
 * @param parameters
 * @param calledObj
 * @param getResultObj
 * @return String results
 */	
	public static String post(final Context context, final String requestURL,
			final String parameters, final Object calledObj,
			final Object getResultObj) {
		String results = null;
		HttpURLConnection urlConnection = null;
		BufferedReader in = null;
		
		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset='"+C.UTF8+"'");
			urlConnection.setRequestProperty("Cache-Control",
					"no-cache");
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(C.CON_TIMEOUT);
			urlConnection.setReadTimeout(C.READ_TIMEOUT);

			OutputStream os = urlConnection.getOutputStream();

			os.write(parameters.getBytes());

			try {
				in = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));
			} catch (Exception e) {
			}
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			results = sb.toString();

		} catch (Exception e) {
			L.e(e);
		} finally {
			try {
				if (urlConnection != null)
					urlConnection.disconnect();
			} catch (Exception e) {
				L.e(e);
			}
		}

		return results;
	}
	

	/**
	 * HTTP GET method
	 * 
	 * @param context
	 * @param requestURL
	 * @param calledObj
	 * @param getResultObj
	 * @return String results
	 */
	public static String get(final Context context, final String requestURL,
			 final Object calledObj,
			final Object getResultObj, int retryCount) {
		String results = null;
		int currCount = 0;
		while ((results == null || results.equals("")) && currCount < retryCount) {
			try {
				if (currCount > 0) {
					try {
						Thread.sleep(300 * currCount);
					} catch (InterruptedException e) {
						currCount++;
						L.e(e);
					}
				}
				if (!T.isNetworkOK(context)) {
					results = C.NO_NETWORK;					
					break;
				}
				results = H.get(context, requestURL, calledObj, getResultObj);
				if (results == null || results.equals("")) currCount++;
			} catch (Exception e) {
				L.e(e);
				currCount++;
			}
		}
		return results;
	}
	
	/**
	 * HTTP GET method
	 * 
	 * @param context
	 * @param requestURL
	 * @param calledObj
	 * @param getResultObj
	 * @return String results
	 */
	public static String get(final Context context, final String requestURL,
			 final Object calledObj,
			final Object getResultObj, int retryCount,int conTimeOut, int readTimeOut) {
		
		String results = null;
		int currCount = 0;
		while ((results == null || results.equals("")) && currCount < retryCount) {
			try {
				if (currCount > 0) {
					try {
						Thread.sleep(300 * currCount);
					} catch (InterruptedException e) {
						currCount++;
						L.e(e);
					}
				}
				if (!T.isNetworkOK(context)) {
					results = C.NO_NETWORK;					
					break;
				}
				results = H.get(context, requestURL, calledObj, getResultObj, conTimeOut, readTimeOut);		
				if (results == null || results.equals("")) currCount++;			
			} catch (Exception e) {
				L.e(e);
				currCount++;
			}
		}
		return results;		
	}
	
	
	public static String get(final Context context, final String requestURL,
			 final Object calledObj, final Object getResultObj) {
		String results = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);			
			urlConnection.setConnectTimeout(C.CON_TIMEOUT);
			urlConnection.setReadTimeout(C.READ_TIMEOUT);			
			urlConnection.connect();

			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			results = sb.toString();

		} catch (Exception e) {
		} finally {
			try {
				if (urlConnection != null) urlConnection.disconnect();
			} catch (Exception e) {
				L.e(e);
			}
		}
		return results;
	}
	
	
	public static String get(final Context context, final String requestURL,
			 final Object calledObj, final Object getResultObj, int conTimeOut, int readTimeOut) {
		String results = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(conTimeOut);
			urlConnection.setReadTimeout(readTimeOut);
			urlConnection.connect();
			
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}

			results = sb.toString();

		} catch (Exception e) {
			L.e(e);
		} finally {
			try {
				if (urlConnection != null) urlConnection.disconnect();
			} catch (Exception e) {
				L.e(e);
			}
		}
		return results;
	}
	
	
}
