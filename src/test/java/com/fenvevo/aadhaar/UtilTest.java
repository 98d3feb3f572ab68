/*
 * Checks the helper functions in Util and PrinterUtil against fixed inputs. These cover
 * return-code messages, string padding, date and time formatting, reading a file, and the printer
 * logo rows. Each assertion pins one exact output, so a change in any format shows up here.
 */
package com.fenvevo.aadhaar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The printer logo and the helpers.
 */
public class UtilTest {

	@Test
	public void returnCodesMapToTheirMessages() {
		assertEquals("Authentication Success !", Util.processReturnCode(0));
		assertEquals("Biometric data did not match !", Util.processReturnCode(300));
		assertEquals("Technical error that are internal to authentication server !", Util.processReturnCode(935));
		assertEquals("Unauthorized ASA channel !", Util.processReturnCode(940));
		// A code with no entry of its own, here 123, falls back to the generic failure message.
		assertEquals("Authentication Failed !", Util.processReturnCode(123));
		assertEquals("Retry BFD test again", Util.processBFDReturnCode("03"));
		// An unknown BFD code gives an empty string rather than a generic message.
		assertEquals("", Util.processBFDReturnCode("42"));
	}

	@Test
	public void stringsDatesAndFiles() throws Exception {
		assertEquals("ab   ", Util.getPaddedString("ab", 5));
		// A string longer than the width comes back unchanged, not cut down to it.
		assertEquals("abcdef", Util.getPaddedString("abcdef", 3));
		// Calendar months count from zero, so MARCH is used rather than the number 3.
		java.util.Date date = new GregorianCalendar(2014, Calendar.MARCH, 5, 9, 5, 7).getTime();
		assertEquals("05-Mar-2014", Util.getDateString(date));
		assertEquals("05032014", Util.getDateStringNumbers(date));
		// Hour, minute and second are not zero-padded, so 09:05:07 formats as "9:5:7".
		assertEquals("9:5:7", Util.getTimeString(date));
		File file = File.createTempFile("data", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "line one\nline two".getBytes());
		assertEquals("line one\nline two", Util.getDataFromFile(file.getPath()));
		// Reading a file that does not exist yields an empty string instead of throwing.
		assertEquals("", Util.getDataFromFile(file.getPath() + ".missing"));
	}

	@Test
	public void printerLogoRowsForAKnownCodeOnly() {
		byte[][] logo = PrinterUtil.getLogoFrmCode("AADHAAR");
		assertEquals(64, logo.length);
		assertEquals(8, logo[32].length);
		assertEquals((byte) 0xFF, logo[32][4]);
		assertEquals(0, logo[0][0]);
		// An unrecognised code gives an empty array, not null.
		assertEquals(0, PrinterUtil.getLogoFrmCode("UNKNOWN").length);
	}
}
