/*
 * Checks what the main screen does as it starts: pager pages, options menu, notification and start
 * dialog, the description page's fitted text and buttons, and the menu links. Each test runs
 * against a fresh Host and a newly started MainActivity.
 */
package com.tordenia.cleocmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import SN.MODS.Mr.Saifuddin.alertdialog.IOSdialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() throws Exception {
        Host.setUp();
        // Host.start idles the main looper, so the dialog and notification posted at start already
        // exist.
        activity = Host.start();
    }

    @Test
    public void startShowsPagesMenuNotificationAndDialog() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Four pages, whose titles come from PAGE_TITLES by position.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("GTA SA", pager.getAdapter().getPageTitle(3));
        // A detached menu that the activity's own onCreateOptionsMenu fills.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("خروج", menu.findItem(R.id.menu_exit).getTitle());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted, the one from NotificationHelper at start.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("سلام ! خوش آمدید😊", n.extras.getString(Notification.EXTRA_TITLE));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Compared with IOSdialog's getters rather than fixed text, so new wording there doesn't
        // break the test.
        assertEquals(IOSdialog.getMessage(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(IOSdialog.getDialogTitle(), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle so the click's work is done before the started intent is read.
        Host.idle();
        assertEquals(IOSdialog.getLink(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void descriptionPageFitsTextHidesGoldAndRates() {
        AutoResizeTextView tv = (AutoResizeTextView) activity.findViewById(R.id.desc_main);
        assertTrue(tv.getText().toString().contains("کلو طلایی"));
        // The box is the display size divided by 1.6; for example, 480 px gives 300 px.
        int w = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() / 1.6);
        int h = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() / 1.6);
        // getTextSize() is in pixels, so 14 here means 14 px.
        assertTrue(tv.getTextSize() < 14);
        // Measured again at spacing 1 and 0, the text must still fit the box's height.
        assertTrue(new StaticLayout(tv.getText(), tv.getPaint(), w, Layout.Alignment.ALIGN_NORMAL, 1, 0, true).getHeight() <= h);

        assertEquals(View.GONE, activity.findViewById(R.id.btnGold).getVisibility());
        ImageView logo = (ImageView) activity.findViewById(R.id.desc_logo);
        assertEquals(R.drawable.logo_gold, shadowOf(logo.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btnRateApp).performClick();
        // The rate button opens a market URI naming the app's own package.
        assertEquals("market://details?id=com.tordenia.cleocmn", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuOpensSiteAndForum() {
        // Takes off any intent recorded before the menu is used, so the next read is the menu's.
        shadowOf(activity).getNextStartedActivity();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_site));
        assertEquals("https://youtube.com/@example_channel", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_gtaf));
        assertEquals("http://gtaforums.com/topic/663125-android-iiivcsa-rel-cleo-android/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
