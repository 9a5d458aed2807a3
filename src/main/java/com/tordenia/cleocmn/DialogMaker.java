/*
 * Shows a message with one OK button that only closes the dialog.
 */
package com.tordenia.cleocmn;

import android.app.AlertDialog;
import android.content.Context;

public class DialogMaker {

	public static void msg (Context ctx, String text) {
		new AlertDialog.Builder(ctx).setMessage(text).setPositiveButton("OK", null).show();
	}
}
