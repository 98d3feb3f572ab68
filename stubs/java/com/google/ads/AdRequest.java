// Stand-in for the ad service's API (com.google.ads): a request carries nothing here.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
