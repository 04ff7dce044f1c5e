/*
 * Keeps at most one progress dialog in a static field. The dialog cannot be cancelled by the user.
 * Each show call first dismisses any dialog that is still showing, then creates a new one.
 */
package com.fentenix.alpha.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
	private static ProgressDialog mDialog;

	public static void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

	}

	public static void show(Activity activity, String message) {
		if (null != activity) {
			// A null activity makes the whole call a no-op, so any dialog already showing stays
			// up.
			dismiss();
			mDialog = new ProgressDialog(activity);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(false);
			mDialog.setMessage(message);
			mDialog.show();
		}

	}
}
