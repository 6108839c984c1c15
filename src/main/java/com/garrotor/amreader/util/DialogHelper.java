/*
 * Builds and shows, in one call, an alert dialog that asks the user to confirm a deletion before a
 * listener runs.
 */
package com.garrotor.amreader.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ziffdavis.pcmag.R;

public class DialogHelper {

    public interface ConfirmListener {
        void onConfirmed();
    }

    /** Asks to delete the named item; only the delete button calls the listener. */
    public static void showDeleteDialog(Context context, final ConfirmListener listener, String title) {
        // The title fills the format argument of the message string. The cancel button has no
        // listener, so it only closes the dialog and the caller hears nothing.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.text_delete_issue, title))
                .setPositiveButton(R.string.text_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmed();
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }
}
