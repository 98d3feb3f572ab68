/*
 * Posts a text payload to a servlet on a server whose base address comes from the aadhaar.server
 * system property, and returns the whole reply as a string. sendXml and sendBFDXml differ only in
 * the servlet path. Each first stores the caller's Context in a static field that isOnline then
 * reads, so that assignment must come before the connectivity check. A null result means there was
 * no connected network or some exception occurred during the exchange.
 */
package com.fenvevo.aadhaar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHandler {
	/** System property with the server's base address; the default is the given server. */
	public static final String SERVER_SETTING = "aadhaar.server";
	private static Context context=null;
	public static String sendXml(String xml, Context con) {
		context=con;
		HttpURLConnection conn = null;
		try {
			if (isOnline()) {
				URL url = new URL(
						System.getProperty(SERVER_SETTING, "https://auth-service.example")
								+ "/AadharServerNew/AuthServlet");
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);

				final StringBuffer out = new StringBuffer();
				
				 // A chunk length of 0 selects the default chunk size, so the body is streamed
				 // without a Content-Length being set in advance.
				 conn.setChunkedStreamingMode(0);
				 
				OutputStream out1 = new BufferedOutputStream(conn
						.getOutputStream());
				// The payload is trimmed of surrounding whitespace; getBytes() encodes it with the
				// platform default charset.
				out1.write(xml.trim().getBytes());
				out1.flush();

				Reader responseStream = null;
				// Asking for the input stream completes the request and waits for the reply; an
				// HTTP error status makes this call throw, which the catch turns into null.
				responseStream = new InputStreamReader(new BufferedInputStream(conn.getInputStream()), "UTF-8");

				while (true) {
					int rsp = responseStream.read();
					if (rsp == -1) {
						break;
					}
					// The reply is decoded as UTF-8, so a multi-byte character arrives as one char.
					out.append((char) rsp);

				}
				return out.toString();
			}
		} catch (Exception e) {
			return null;
		} finally {

			// Runs on every path, including both returns inside the try; any error from disconnect
			// is ignored.
			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
		}
		// Reached only when isOnline reported no connected network.
		return null;

	}
	
	
	/**
	 * Same exchange as sendXml, but posted to the AadharServerNewWithBFD servlet path.
	 */
	public static String sendBFDXml(String data, Context con) {
		context=con;
		HttpURLConnection conn = null;
		try {
			if (isOnline()) {
				URL url = new URL(
						System.getProperty(SERVER_SETTING, "https://auth-service.example")
								+ "/AadharServerNewWithBFD/AuthServlet");
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);

				final StringBuffer out = new StringBuffer();
				
				 conn.setChunkedStreamingMode(0);
				 
				OutputStream out1 = new BufferedOutputStream(conn
						.getOutputStream());
				out1.write(data.trim().getBytes());
				out1.flush();

				Reader responseStream = null;
				responseStream = new InputStreamReader(new BufferedInputStream(conn.getInputStream()), "UTF-8");

				while (true) {
					int rsp = responseStream.read();
					if (rsp == -1) {
						break;
					}
					out.append((char) rsp);

				}
				return out.toString();
			}
		} catch (Exception e) {
			return null;
		} finally {

			if (conn != null)
				try {
					conn.disconnect();
				} catch (Exception ex) {
				}
		}
		return null;

	}

	/**
	 * True only when an active network exists and its state is CONNECTED; a network that is still
	 * connecting counts as offline.
	 */
	private static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

}
