package com.fenvevo.aadhaar;

import java.util.Vector;

public class PrinterUtil {
	public static byte[][] getLogoFrmCode(String logo_code) {
		// Logo is converted into byte array
		System.gc();
		Vector v = Logos.getLogo(logo_code);
		byte[][] arrayLogo = new byte[v.size()][];
		for (int iI = 0; iI < v.size(); iI++) {
			arrayLogo[iI] = (byte[]) v.elementAt(iI);
			// Each row is released from the Vector as it is copied, and the Vector is emptied
			// afterwards.
			v.setElementAt(null, iI);
		}
		v.removeAllElements();
		return arrayLogo;
	}


}
