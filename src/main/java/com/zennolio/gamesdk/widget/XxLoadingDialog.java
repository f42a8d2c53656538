/*
 * Keeps at most one ProgressDialog in a static field: showing dismisses any earlier one first, and
 * cancelling clears the field, so a second cancel does nothing.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one loading dialog the SDK shows while it waits. */
public class XxLoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // Indeterminate and untitled; cancelable decides whether back can dismiss it.
        dialog = ProgressDialog.show(activity, null, msg, true, cancelable);
    }

    public static void cancelDialogForLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
