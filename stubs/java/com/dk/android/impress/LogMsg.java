// Stand-in for the fingerprint device library's log (com.dk.android.impress): keeps the lines.
package com.dk.android.impress;

import java.util.Vector;

public class LogMsg {
	private static final Vector<String> lines = new Vector<String>();

	public static void addLog(String line) {
		lines.add(line);
		System.out.println("LogMsg: " + line);
	}
}
