package com.fenvevo.aadhaar;

import java.util.Vector;

/**
 * Logos for the thermal printer, one byte array a printed row with one bit a dot (the high bit
 * is the leftmost dot). The logo art is missing, so the logo is a plain placeholder: a solid
 * disc of LOGO_SIZE dots.
 */
public class Logos {
	public static final String AADHAAR_LOGO = "AADHAAR";
	private static final int LOGO_SIZE = 64;

	/**
	 * Returns the rows of the logo for the code, or an empty Vector for an unknown code.
	 */
	public static Vector getLogo(String logoCode) {
		Vector rows = new Vector();
		if (!AADHAAR_LOGO.equalsIgnoreCase(logoCode))
			return rows;
		int radius = LOGO_SIZE / 2;
		for (int y = 0; y < LOGO_SIZE; y++) {
			byte[] row = new byte[LOGO_SIZE / 8];
			for (int x = 0; x < LOGO_SIZE; x++) {
				int dx = x - radius, dy = y - radius;
				if (dx * dx + dy * dy < radius * radius)
					row[x / 8] |= (byte) (0x80 >> (x % 8));
			}
			rows.addElement(row);
		}
		return rows;
	}
}
