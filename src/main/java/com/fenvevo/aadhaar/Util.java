/*
 * Static helpers that turn raw values into display text: they pad strings, map numeric
 * authentication return codes and two-character BFD codes to readable messages, format Date values
 * with Calendar in the default time zone, and read a whole file into a String. The only shared
 * state is the constant MONTHS table, so the methods are independent and can be called in any
 * order.
 */
package com.fenvevo.aadhaar;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;

public class Util {

	/**
	 * Indexed directly by Calendar.MONTH, which is zero-based, so index 0 gives "Jan" and index 11
	 * gives "Dec"; the twelve entries cover every value that field returns.
	 */
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	
	 /**
	  * Pads on the right only and never truncates: for "ab" with width 5 the loop runs 3 times and
	  * gives "ab   ", while a string already at or past the width is returned unchanged because
	  * the loop count is zero or negative.
	  */
	 public static String getPaddedString(String s, int width)
	{
		
	/* Pads the string with trailing spaces up to the given width */
	    int len=s.length();
	    // The buffer starts with s itself so the spaces land after it.
	    StringBuffer pad=new StringBuffer();
	    pad.append(s);
		
		for(int i=0;i<(width-len);i++)
		{
			pad.append(" ");
		}
			
		return pad.toString();
	}
	 
	 
	/**
	 * Walks the codes in order and returns the first match, so any value not listed falls through
	 * to the generic failure message.
	 */
	public static String processReturnCode(int retCode){
		
		/* Maps an authentication return code to a readable message */
		
		String returnMsg;
		
		// Order matters at the "93" prefix check: it tests the decimal text, so 930 to 939, and
		// also 93 or 9300, all get the internal technical error message, while 940 and 941 do not
		// start with "93" and still reach their own branches. 0 (success) and -1 (general error)
		// match no earlier branch, so they are tested near the end.
		if(retCode == 100)
			returnMsg = "Basic attributes of demographic data did not match !";
		else if(retCode == 200)
			returnMsg = "Address attributes of demographic data did not match !";
		else if(retCode == 300)
			returnMsg = "Biometric data did not match !";
		else if(retCode == 310)
			returnMsg = "Duplicate fingers used !";
		else if(retCode == 311)
			returnMsg = "Duplicate Irises used !";
		else if(retCode == 312)
			returnMsg = "FMR and FIR cannot be used in same transaction !";
		else if(retCode == 313)
			returnMsg = "Single FIR record contains more than one finger !";
		else if(retCode == 314)
			returnMsg = "FMR and Number of FMR/FIR should not exceed 10 !";
		else if(retCode == 315)
			returnMsg = "Number of IIR should not exceed 2 !";
		else if(retCode == 500)
			returnMsg = "Invalid encryption !";
		else if(retCode == 501)
			returnMsg = "Invalid certificate identifier in ‚Äúci‚Äù attribute of ‚ÄúSkey‚Äù !";
		else if(retCode == 502)
			returnMsg = "Invalid encryption of Pid !";
		else if(retCode == 503)
			returnMsg = "Invalid encryption of Hmac !";
		else if(retCode == 504)
			returnMsg = "Session key re-initiation required due to expiry or key out of sync !";
		else if(retCode == 510)
			returnMsg = "Invalid Auth XML format !";
		else if(retCode == 511)
			returnMsg = "Invalid PID XML format !";
		else if(retCode == 520)
			returnMsg = "Invalid device !";
		else if(retCode == 530)
			returnMsg = "Invalid authenticator code !";
		else if(retCode == 540)
			returnMsg = "Invalid Auth XML version !";
		else if(retCode == 541)
			returnMsg = "Invalid PID XML version !";
		else if(retCode == 542)
			returnMsg = "AUA not authorized for ASA. This error will be returned " +
					"if AUA and ASA do not have linking in the portal !";
		else if(retCode == 543)
			returnMsg = "Sub-AUA not associated with ‚ÄúAUA‚Äù. This error will be returned if Sub-AUA " +
					"specified in ‚Äúsa‚Äù attribute is not added as ‚ÄúSub-AUA‚Äù in portal !";
		else if(retCode == 550)
			returnMsg = "Invalid ‚ÄúUses‚Äù element attributes !";
		else if(retCode == 561)
			returnMsg = "Request expired! Authentication server time beyond acceptable threshold !";
		else if(retCode == 562)
			returnMsg = "Timestamp value is future time !";
		else if(retCode == 563)
			returnMsg = "Duplicate request !";
		else if(retCode == 564)
			returnMsg = "HMAC Validation failed !";
		else if(retCode == 565)
			returnMsg = "License key has expired !";
		else if(retCode == 566)
			returnMsg = "Invalid license key !";
		else if(retCode == 567)
			returnMsg = "Invalid input! Unsupported characters were found in Indian language values !";
		else if(retCode == 568)
			returnMsg = "Unsupported Language !";
		else if(retCode == 569)
			returnMsg = "Digital signature verification failed !";
		else if(retCode == 570)
			returnMsg = "Invalid key info in digital signature !";
		else if(retCode == 571)
			returnMsg = "PIN Requires reset !";
		else if(retCode == 572)
			returnMsg = "Invalid biometric position !";
		else if(retCode == 573)
			returnMsg = "Pi usage not allowed as per license !";
		else if(retCode == 574)
			returnMsg = "Pa usage not allowed as per license !";
		else if(retCode == 575)
			returnMsg = "Pfa usage not allowed as per license !";
		else if(retCode == 576)
			returnMsg = "FMR usage not allowed as per license !";
		else if(retCode == 577)
			returnMsg = "FIR usage not allowed as per license !";
		else if(retCode == 578)
			returnMsg = "IIR usage not allowed as per license !";
		else if(retCode == 579)
			returnMsg = "OTP usage not allowed as per license !";
		else if(retCode == 580)
			returnMsg = "PIN usage not allowed as per license !";
		else if(retCode == 581)
			returnMsg = "Fuzzy matching usage not allowed as per license !";
		else if(retCode == 582)
			returnMsg = "Local language usage not allowed as per license !";
		else if(retCode == 700)
			returnMsg = "Invalid demographic data !";
		else if(retCode == 710)
			returnMsg = "Missing \"Pi\" data as specified in \"Uses\" !";
		else if(retCode == 720)
			returnMsg = "Missing \"Pa\" data as specified in \"Uses\" !";
		else if(retCode == 721)
			returnMsg = "Missing \"Pfa\" data as specified in \"Uses\" !";
		else if(retCode == 730)
			returnMsg = "Missing PIN data as specified in \"Uses\" !";
		else if(retCode == 740)
			returnMsg = "Missing OTP data as specified in \"Uses\" !";
		else if(retCode == 800)
			returnMsg = "Invalid biometric data !";
		else if(retCode == 810)
			returnMsg = "Missing biometric data as specified in \"Uses\" !";
		else if(retCode == 811)
			returnMsg = "Missing biometric data in CIDR for the given Aadhaar number !";
		else if(retCode == 812)
			returnMsg = "Resident has not done ‚ÄúBest Finger Detection‚Äù. Application should initiate BFD application " +
					"to help resident identify their best fingers. See Aadhaar Best Finger Detection API specification. !";
		else if(retCode == 820)
			returnMsg = "Missing or empty value for \"bt\" attribute in \"Uses\" element !";
		else if(retCode == 821)
			returnMsg = "Invalid value in the \"bt\" attribute of \"Uses\" element !";
		else if(retCode == 901)
			returnMsg = "No authentication data found in the request !";
		else if(retCode == 902)
			returnMsg = "Invalid \"dob\" value in the \"Pi\" element !";
		else if(retCode == 910)
			returnMsg = "Invalid \"mv\" value in the \"Pi\" element !";
		else if(retCode == 911)
			returnMsg = "Invalid \"mv\" value in the \"Pfa\" element !";
		else if(retCode == 912)
			returnMsg = "Invalid \"ms\" value !";
		else if(retCode == 913)
			returnMsg = "Both \"Pa\" and \"Pfa\" are present in the authentication request !";
		else if(Integer.toString(retCode).startsWith("93"))
			returnMsg = "Technical error that are internal to authentication server !";
		else if(retCode == 940)
			returnMsg = "Unauthorized ASA channel !";
		else if(retCode == 941)
			returnMsg = "Unspecified ASA channel !";
		else if(retCode == 980)
			returnMsg = "Unsupported option !";
		else if (retCode == 998)
			returnMsg = "Data is not registered or staging is not done in the test server";
		else if(retCode == 999)
			returnMsg = "Unkown Error !";
		else if(retCode == 0)
			returnMsg = "Authentication Success !";
		else if(retCode == -1)
			returnMsg = "Authentication Failed with General Error ! " +
					"Check if you have entered data correctly.";
		else
			returnMsg = "Authentication Failed !";
		
		// The final else always assigns a message, so the result is never null.
		return returnMsg;
	}
	
	/**
	 * Produces "dd-Mon-yyyy" from the date's fields in the default time zone, so the same instant
	 * can give a different day on devices in other zones.
	 */
	public static String getDateString(Date date) {  
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTime(date);
		
		int year  = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day   = calendar.get(Calendar.DATE);
		
		// No adjustment is needed here because MONTHS is zero-based like Calendar.MONTH.
		String strMonth = MONTHS[month];
		String strDay = "";
		
		// Only the day is zero-padded: day 5 with month index 2 gives "05-Mar-" followed by the
		// year as it stands.
		if (day < 10) {
			strDay += "0";
		}
		strDay += day;
		
		// dd-Mon-yyyy
		return new String(strDay + "-" + strMonth + "-" + year);
	}
	
	/**
	 * Uses the 24-hour field, and no field is zero-padded, so 9 hours, 5 minutes and 3 seconds
	 * give "9:5:3" rather than "09:05:03".
	 */
	public static String getTimeString(Date date) {  
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTime(date);
		
		int hour  = calendar.get(Calendar.HOUR_OF_DAY);
		int min   = calendar.get(Calendar.MINUTE);
		int sec   = calendar.get(Calendar.SECOND);
		
		return new String(hour + ":" + min + ":" + sec);
	}
	
	
	/**
	 * Compares against fixed two-digit codes, where ignoring case changes nothing; a code with no
	 * match returns the empty string, and a null retCode throws NullPointerException at the first
	 * comparison.
	 */
	public static String processBFDReturnCode(String retCode){
		
		String returnMsg = "";
		
		if(retCode.equalsIgnoreCase("00"))
			returnMsg = "BFD Success! No action necessary";
		else if(retCode.equalsIgnoreCase("01"))
			returnMsg = "Resident needs to re-enrol his/her biometrics with Aadhaar system";
		else if(retCode.equalsIgnoreCase("02"))
			returnMsg = "Sensor/extractor needs replacement/upgrade";
		else if(retCode.equalsIgnoreCase("03"))
			returnMsg = "Retry BFD test again";
		else if(retCode.equalsIgnoreCase("99"))
			returnMsg = "Other unclassified actions";
		
		return returnMsg;
	}
	
	
	/**
	 * Produces "ddMMyyyy" with day and month padded to two digits, for example day 7 with month
	 * index 0 giving "0701" followed by the year.
	 */
	public static String getDateStringNumbers(Date date) {  
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTime(date);
		
		int year  = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day   = calendar.get(Calendar.DATE);
		
		// Calendar.MONTH runs from 0 to 11, so this shifts it to 1 to 12 before padding; without
		// it January would print as "00".
		month++;
		
		String strDay = "";
		
		if (day < 10) {
			strDay += "0";
		}
		strDay += day;
		
		String strMonth = "";
		
		// Single-digit months get a leading zero so the day and month parts always take two
		// characters each.
		if (month < 10) {
			strMonth += "0";
		}
		strMonth += month;
		
		// ddMMyyyy
		return new String(strDay + strMonth + year);
	}
	
 
	/**
	 * Reads one byte at a time and casts each byte to a char, so every byte becomes one character
	 * from 0 to 255 and multi-byte text such as UTF-8 is not decoded. Any exception is swallowed:
	 * a file that cannot be opened gives "", and a failure midway returns whatever was read before
	 * it.
	 */
	public static String getDataFromFile(String fileName) {
		String allData = "";
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileName);
			int ch;
			while((ch = is.read()) != -1) {
				allData += ((char)ch);
			}
		} catch(Exception e) {
			//Ignore
		} finally {
			// The stream is still null when the constructor threw, so close is called only on a
			// stream that was opened.
			if(is != null)
				try {
					is.close();
				} catch (Exception e) {
					//Ignore
				}
		}
		
		return allData;
	}

}
