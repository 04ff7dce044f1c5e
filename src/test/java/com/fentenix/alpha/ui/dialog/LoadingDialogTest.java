/*
 * Checks that LoadingDialog shows a dialog on an activity and that dismiss hides it.
 */
package com.fentenix.alpha.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void showThenDismiss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog.show(activity, "loading");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		LoadingDialog.dismiss();
		assertFalse(dialog.isShowing());

		// Showing twice and then dismissing once must still close the first dialog, so a repeated
		// show cannot leave it on screen.
		LoadingDialog.show(activity, "loading");
		Dialog first = ShadowDialog.getLatestDialog();
		LoadingDialog.show(activity, "loading again");
		LoadingDialog.dismiss();
		assertFalse(first.isShowing());
	}
}
