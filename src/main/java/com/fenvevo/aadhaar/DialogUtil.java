package com.fenvevo.aadhaar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shared dialogs of the screens: one progress dialog at a time, alerts and toasts.
 */
public class DialogUtil {
	private static ProgressDialog progressDialog = null;

	/**
	 * Shows a progress dialog with the message; one that is still open is closed first.
	 */
	public static void progressDialog(Context context, String message) {
		dismissDialog();
		progressDialog = ProgressDialog.show(context, "", message, true);
	}

	/**
	 * Closes the progress dialog. Dialog.dismiss posts to the dialog's own thread, so worker and
	 * timer threads may call this too.
	 */
	public static void dismissDialog() {
		ProgressDialog dialog = progressDialog;
		progressDialog = null;
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
			System.out.println("EXc=" + e);
		}
	}

	public static void showToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showAlert(Context context, String title, String message, int iconRes) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(iconRes);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
		alertDialog.show();
	}
}
