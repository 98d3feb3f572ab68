package com.fenvevo.aadhaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Starts the stand-in server as the README starts it, and waits for what the app's worker
 * threads post to the main thread.
 */
public class AppTestSupport {
	private static String serverAddress;

	/** Starts the server once and points the app's setting at it. */
	public static synchronized void startServer() throws Exception {
		if (serverAddress == null) {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			final Process server = new ProcessBuilder(java, "stubs/server/AuthServer.java",
					"stubs/server/residents.txt", "0").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String line = out.readLine();
			if (line == null || !line.contains("http://"))
				throw new IllegalStateException("server did not start: " + line);
			serverAddress = line.substring(line.indexOf("http://"));
			Thread drain = new Thread(() -> {
				try {
					while (out.readLine() != null) {
					}
				} catch (Exception e) {
				}
			});
			drain.setDaemon(true);
			drain.start();
		}
		System.setProperty(NetworkHandler.SERVER_SETTING, serverAddress);
	}

	/**
	 * Runs the main looper until an alert other than the given one (and no progress dialog) shows;
	 * returns its message.
	 */
	public static String awaitAlert(AlertDialog before) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest != before && latest.isShowing() && !(latest instanceof ProgressDialog))
				return shadowOf(latest).getMessage().toString();
			Thread.sleep(50);
		}
		throw new AssertionError("no alert showed");
	}

	/** From now on, what the app prints to the log is also kept in the returned buffer. */
	public static ByteArrayOutputStream captureLog() {
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				log.write(b);
			}
		}, true));
		return log;
	}
}
