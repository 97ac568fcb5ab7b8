/*
 * Makes blocking HTTP requests with HttpURLConnection and returns the response body as one string,
 * or null on failure. The retrying get and post overloads check T.isNetworkOK before each attempt,
 * call a single-attempt overload and back off for 300 ms times the number of failures so far; an
 * empty body counts as a failure. The form and JSON post overloads only build a request body and
 * then delegate. getFileFromServer streams a 200 response into a file, retrying at once with no
 * delay.
 */
package com.solrino.curve.global;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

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
		// With retryCount 3, attempts start at 0, 300 and 600 ms; with retryCount 0 the loop never
		// runs and null is returned.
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
					// This sentinel ends the loop at once without using up an attempt, so callers
					// must compare against it before treating the result as a body.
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
			// A body starting with "{" is sent as JSON, anything else as form data. A null
			// parameters value throws here, the outer catch logs it, and the method returns null.
			urlConnection.setRequestProperty("Content-Type", (parameters.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded") + "; charset='"+C.UTF8+"'");
			urlConnection.setRequestProperty("Cache-Control",
					"no-cache");
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(C.CON_TIMEOUT);
			urlConnection.setReadTimeout(C.READ_TIMEOUT);

			OutputStream os = urlConnection.getOutputStream();

			os.write(parameters.getBytes());

			// If the response status makes getInputStream fail, in stays null, readLine then
			// throws into the outer catch, and the method returns null.
			try {
				in = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));
			} catch (Exception e) {
			}
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine strips line breaks, so a multi-line response is joined into one line.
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
		// The same retry and backoff scheme as the retrying post, with the default timeouts from
		// C.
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
		// As above, but it passes the caller's timeouts, in milliseconds, through to every
		// attempt.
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
	
	
	/**
	 * Uses the default timeouts from C; any failure is swallowed without logging and leaves the
	 * result null.
	 */
	public static String get(final Context context, final String requestURL,
			 final Object calledObj, final Object getResultObj) {
		String results = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(requestURL);
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(false);			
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
			urlConnection.setDoOutput(false);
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
	
	
	/**
	 * HTTP POST method, form parameters
	 */
	public static String post(final Context context, final String requestURL, final List<NameValuePair> params) {
		// Builds name=value pairs joined by "&", each side URL-encoded as UTF-8; a null value is
		// sent as the text "null". The body never starts with "{", so the form content type is
		// chosen.
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				if (sb.length() > 0) sb.append(C.AND);
				sb.append(URLEncoder.encode(p.getName(), C.UTF8)).append(C.EQUAL).append(URLEncoder.encode(String.valueOf(p.getValue()), C.UTF8));
			}
		} catch (Exception e) {
			L.e(e);
		}
		return post(context, requestURL, sb.toString(), null, null);
	}

	/**
	 * HTTP POST method, json body
	 */
	public static String post(final Context context, final String requestURL, final JSONObject json) {
		// JSONObject.toString() starts with "{", so the single-attempt post sends this as
		// application/json.
		return post(context, requestURL, json.toString(), null, null);
	}

	/**
	 * HTTP GET a file
	 */
	public static boolean getFileFromServer(File file, String requestURL, int retryCount) {
		// Each failed attempt, whether a non-200 status or an exception, moves straight on to the
		// next with no delay; false means every attempt failed.
		for (int i = 0; i < retryCount; i++) {
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection) new URL(requestURL).openConnection();
				urlConnection.setConnectTimeout(C.CON_TIMEOUT);
				urlConnection.setReadTimeout(C.READ_TIMEOUT);
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Creates any missing parent directories so the FileOutputStream can be
					// opened.
					file.getParentFile().mkdirs();
					F.writeToStream(urlConnection.getInputStream(), new FileOutputStream(file), true);
					return true;
				}
			} catch (Exception e) {
				L.e(e);
			} finally {
				if (urlConnection != null) urlConnection.disconnect();
			}
		}
		return false;
	}

}
