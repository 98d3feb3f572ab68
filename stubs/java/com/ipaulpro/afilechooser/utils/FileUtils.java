// Stand-in for the file chooser library (com.ipaulpro.afilechooser): the intent that lets the
// user pick a file; the picked file's Uri comes back to the caller's onActivityResult.
package com.ipaulpro.afilechooser.utils;

import android.content.Intent;

public class FileUtils {
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}
}
