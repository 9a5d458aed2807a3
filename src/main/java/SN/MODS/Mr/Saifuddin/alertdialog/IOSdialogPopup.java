/*
 * Keeps one "shown" flag in the private preferences file "IOSdialog", checks it on each call, then
 * posts the dialog to the main thread after the delay. The positive button opens
 * IOSdialog.getLink() as a view intent, and the negative one only dismisses.
 */
package SN.MODS.Mr.Saifuddin.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the dialog that IOSdialog's getters describe, after showTime() seconds; only the first
 * time unless showAlways() is true.
 */
public class IOSdialogPopup {

    public static void showDialog(final Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("IOSdialog", Context.MODE_PRIVATE);
        // When showAlways() is true the flag is written but never read, so every call shows the
        // dialog.
        if (!IOSdialog.showAlways() && prefs.getBoolean("shown", false)) return;
        // The flag is set before the delay, so a dialog that never appears still counts as shown.
        prefs.edit().putBoolean("shown", true).apply();

        // Posting to the main looper builds the dialog on the UI thread, whichever thread calls
        // in; a showTime() of 3 posts it 3000 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                new AlertDialog.Builder(ctx)
                        .setTitle(IOSdialog.getDialogTitle())
                        .setMessage(IOSdialog.getMessage())
                        .setPositiveButton(IOSdialog.getPositiveBtn(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(IOSdialog.getLink())));
                            }
                        })
                        .setNegativeButton(IOSdialog.getNegativeBtn(), null)
                        .show();
            }
        }, IOSdialog.showTime() * 1000L);
    }
}
