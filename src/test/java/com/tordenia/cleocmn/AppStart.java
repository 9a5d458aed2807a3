/*
 * Draws the started activity's window into a bitmap of the window's size, then draws the newest
 * dialog over it, centred, and writes the result as a PNG. Each view tree is walked and the
 * visible text is printed.
 */
package com.tordenia.cleocmn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, Robolectric (README: "Start"): the host's part (Host), then
 * MainActivity; prints the texts on the screen and writes target/screen.png of it. The plain test
 * command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setUp();
        View screen = Host.start().getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the activity must already be set up and
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        print(screen);

        // the dialog shown at the start, in the middle of the screen as its window is
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's offset is half the difference in size. For example, a 480 px screen and a
        // 400 px dialog shift it 40 px to the right.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        print(dialog);

        // FileOutputStream fails if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first, so texts print in the order the views are drawn.
     */
    static void print(View view) {
        // getGlobalVisibleRect is false when no part of the view lies on screen, which skips views
        // that are scrolled or paged away.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
