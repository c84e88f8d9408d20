/*
 * Working replacement for the qrcode library's AlertManager: a titled list dialog that reports
 * the picked item index.
 */
package com.qrcode.ihyperwin.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertManager {
    private AlertManager() {
    }

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * Shows a list dialog of items; a click on item i calls listener.onClick(i). When exit is not
     * null it is shown as a negative button that just closes the dialog.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId listener, DialogInterface.OnCancelListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(items == null ? new String[0] : items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        if (exit != null) {
            builder.setNegativeButton(exit, null);
        }
        if (cancel != null) {
            builder.setOnCancelListener(cancel);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
