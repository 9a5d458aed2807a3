/*
 * Opens the script screens from the first game page and works their lists as a user would, by
 * tapping rows and choosing context menu entries. It checks the files in that game's data folder
 * after each action. The read-only test mounts a real tmpfs over the folder and needs root.
 */
package com.tordenia.cleocmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptsTest {
    /**
     * The first game's data folder on external storage; Host created its files subfolder.
     */
    File data;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + Host.GTA3);
    }

    // starts the screen that the page's button asks for
    static <T extends Activity> T open(MainActivity main, int button, Class<T> screen) {
        InstallerTest.page(main, 1, button).performClick();
        // The shadow records the intent without starting it, so the screen is built here from that
        // intent and its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.idle();
        return activity;
    }

    // taps the row, as a person would, and chooses that entry of the context menu
    static void choose(ListView list, int row, String entry) {
        // The row click opens the context menu, which is then read as the latest alert dialog's
        // list.
        list.performItemClick(list.getChildAt(row), row, row);
        Host.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView entries = menu.getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by title, as InstalledScriptsActivity itself matches them.
            if (entries.getItemAtPosition(i).toString().equals(entry)) entries.performItemClick(null, i, i);
        }
        Host.idle();
    }

    @Test
    public void installScriptsListsThePackAndInstallsOne() throws Exception {
        PackedScriptsActivity screen = open(Host.start(), R.id.btnGta3InstallScripts, PackedScriptsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lvPackedMain);
        // Three packed scripts; row 1 is the one with two files.
        assertEquals(3, list.getCount());
        View row = list.getChildAt(1);
        assertEquals("Car Spawner", ((TextView) row.findViewById(R.id.packed_item_title)).getText().toString());
        assertEquals("car_spawner.csi, car_spawner.fxt", ((TextView) row.findViewById(R.id.packed_item_files)).getText().toString());
        assertEquals("احضار موتر", ((TextView) row.findViewById(R.id.packed_item_desc)).getText().toString());

        choose(list, 1, "نصب");
        // The toast counts the files copied, and each lands in the data folder with the "gta3."
        // prefix.
        assertEquals("Installed successfully (2 files)", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(data, "gta3.car_spawner.csi").exists());
        assertTrue(new String(Files.readAllBytes(new File(data, "gta3.car_spawner.fxt").toPath())).startsWith("Stand-in for the compiled script gta3.car_spawner.fxt"));
    }

    @Test
    public void manageScriptsDisablesEnablesAndDeletes() throws Exception {
        // readme.txt is left out of the list, which is why two rows remain; cheat_menu sorts
        // first.
        for (String name : new String[] {"gta3.cheat_menu.csi", "gta3.speedometer.csa", "readme.txt"}) {
            Files.write(new File(data, name).toPath(), name.getBytes());
        }
        InstalledScriptsActivity screen = open(Host.start(), R.id.btnGta3ManageScripts, InstalledScriptsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lvMain);
        assertEquals(2, list.getCount());
        assertEquals(R.drawable.icon_i, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.script_item_image)).getDrawable()).getCreatedFromResId());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.script_item_title);
        assertEquals("cheat menu (csi)", title.getText().toString());
        assertEquals("Invokable type script, launches thru CLEO menu", ((TextView) list.getChildAt(0).findViewById(R.id.script_item_desc)).getText().toString());

        choose(list, 0, "غیرفعال کردن");
        // Disabling renames the file with a "_disabled" suffix rather than moving it.
        assertTrue(new File(data, "gta3.cheat_menu.csi_disabled").exists() && !new File(data, "gta3.cheat_menu.csi").exists());
        // Looked up again because the list was rebuilt after the action.
        title = (TextView) list.getChildAt(0).findViewById(R.id.script_item_title);
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        choose(list, 0, "فعال کردن");
        assertTrue(new File(data, "gta3.cheat_menu.csi").exists() && !new File(data, "gta3.cheat_menu.csi_disabled").exists());

        choose(list, 0, "حذف");
        assertFalse(new File(data, "gta3.cheat_menu.csi").exists());
        // Deleting removes the file and its row, leaving one.
        assertEquals(1, list.getCount());
    }

    @Test
    public void disableInReadOnlyFolderFailsWithAMessage() throws Exception {
        // The tmpfs hides the folder's old content, so the files subfolder and the script are
        // recreated before the remount to read-only.
        assertEquals(0, new ProcessBuilder("mount", "-t", "tmpfs", "tmpfs", data.getPath()).start().waitFor());
        try {
            new File(data, "files").mkdir();
            Files.write(new File(data, "gta3.cheat_menu.csi").toPath(), new byte[1]);
            assertEquals(0, new ProcessBuilder("mount", "-o", "remount,ro", data.getPath()).start().waitFor());
            InstalledScriptsActivity screen = open(Host.start(), R.id.btnGta3ManageScripts, InstalledScriptsActivity.class);
            choose((ListView) screen.findViewById(R.id.lvMain), 0, "غیرفعال کردن");
            // The toast is the entry's title followed by " failed !", and the file keeps its name.
            assertEquals("غیرفعال کردن failed !", ShadowToast.getTextOfLatestToast());
            assertTrue(new File(data, "gta3.cheat_menu.csi").exists());
        } finally {
            new ProcessBuilder("umount", data.getPath()).start().waitFor();
        }
    }

    @Test
    public void missingDataFolderStartsNoScreen() {
        // files is empty here, so delete() succeeds and the game has no script folder.
        new File(data, "files").delete();
        MainActivity main = Host.start();
        InstallerTest.page(main, 1, R.id.btnGta3InstallScripts).performClick();
        assertEquals("دایرکتوری اسکریپت برای gta 3 پیدا نمی شود", InstallerTest.lastMessage());
        // Only the error dialog appears; no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
