/*
 * Small UI helpers: a single progress dialog held in a static field that the user cannot dismiss,
 * and short toasts.
 */
package com.seldalor.dlhm_base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UiUtil {

    /**
     * At most one progress dialog shows at a time; showing a new one closes the old.
     */
    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Activity activity) {
        // Dismissing first keeps an older dialog from being left on screen with no reference left
        // to close it.
        hideProgressDialog();
        sProgressDialog = new ProgressDialog(activity);
        // Not cancelable, so back presses do nothing and only hideProgressDialog removes it.
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            // Cleared so a second hide does nothing and the field no longer holds the dialog.
            sProgressDialog = null;
        }
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
