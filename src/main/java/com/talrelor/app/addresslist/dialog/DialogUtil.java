package com.talrelor.app.addresslist.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * A dialog with an icon, a title, a message and one button; the caller shows it. A null
     * listener lets the button just close the dialog.
     */
    public static Dialog createNormalDialog(Context context, int icon, String title, String message,
                                            String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .create();
    }
}
