/*
 * Copies the byte[] rows that Logos.getLogo returns for a code into a byte[][], then empties that
 * Vector.
 */
package com.fenvevo.aadhaar;

import java.util.Vector;

public class PrinterUtil {
	public static byte[][] getLogoFrmCode(String logo_code) {
		// Logo is converted into byte array
		System.gc();
		Vector v = Logos.getLogo(logo_code);
		byte[][] arrayLogo = new byte[v.size()][];
		for (int i = 0; i < v.size(); i++) {
			arrayLogo[i] = (byte[]) v.elementAt(i);
			v.setElementAt(null, i);
		}
		v.removeAllElements();
		return arrayLogo;
	}


}
