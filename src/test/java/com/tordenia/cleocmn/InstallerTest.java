/*
 * Drives the game pages of a started MainActivity against the libraries Host installs and checks
 * the resulting dialogs, files and buttons. A few tests call Installer and FileUtils directly. The
 * mount tests run real mount commands and need root on the machine.
 */
package com.tordenia.cleocmn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallerTest {

    @Before
    public void setUp() throws Exception {
        // Every test gets new temporary game folders, so an install in one test can't leak into
        // the next.
        Host.setUp();
    }

    static String lastMessage() {
        // The latest dialog shown by any activity, which is the result of the last click.
        return message(ShadowDialog.getLatestDialog());
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the AlertDialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // the view of the pager's page at that position
    static View page(MainActivity activity, int position, int id) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager create the page's view before the lookup.
        Host.idle();
        return activity.findViewById(id);
    }

    static File lib(String name, String text) throws Exception {
        // A temporary folder of its own for each call, so equal file names never clash.
        File lib = new File(Files.createTempDirectory("lib").toFile(), name);
        Files.write(lib.toPath(), text.getBytes());
        return lib;
    }

    @Test
    public void checkReportsTheGameOrItsUnknownLibrary() throws Exception {
        // GTASA now has only libGTA.so, 7 bytes long. That is the "(7)" in the log, and the name
        // matches no lib_name, so the version is VER_NONE.
        File sa = Host.installGame(Host.GTASA, lib("libGTA.so", "unknown"));
        MainActivity activity = Host.start();

        page(activity, 1, R.id.btnGta3Check).performClick();
        String log = lastMessage();
        assertTrue(log, log.contains("روت ... true\n") && log.contains("مود ... true\n"));
        // The page at position 1 checks the first package, whose engine from stubs/games is
        // recognised.
        assertTrue(log, log.endsWith(" VER_GTA3 true\n\nInstallation is possible\n"));

        page(activity, 3, R.id.btnGtaSaCheck).performClick();
        log = lastMessage();
        assertTrue(log, log.endsWith(" VER_NONE " + sa + "/libGTA.so (7) false\n\nبررسی نشد، نصب غیرممکن است\n"));
    }

    @Test
    public void installThenUninstallGivesTheGameBack() throws Exception {
        File dir = Host.games.get(Host.GTA3);
        File engine = new File(dir, "libR1.so");
        // Kept to show that uninstalling restores the engine byte for byte.
        byte[] before = Files.readAllBytes(engine.toPath());
        MainActivity activity = Host.start();
        Button install = (Button) page(activity, 1, R.id.btnGta3Install);

        install.performClick();
        assertTrue(lastMessage().startsWith("INSTALLTION SUCCESS"));
        // The loader is copied unchanged from the app's own lib folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/lib/libcleo.so").toPath()), Files.readAllBytes(new File(dir, "libcleo.so").toPath()));
        // The 14-byte library name becomes "libcleo.so" plus four NULs, so the file keeps its
        // length.
        assertTrue(new String(Files.readAllBytes(engine.toPath())).endsWith("\nlibcleo.so\0\0\0\0\n"));
        // The install button switches to uninstalling once the game is patched.
        assertEquals("Uninstall", install.getText());

        install.performClick();
        assertEquals("UNINSTALLATION SUCCESS\n\nGame version is VER_GTA3", lastMessage());
        assertFalse(new File(dir, "libcleo.so").exists());
        // The swap back restores exactly the bytes from before the install.
        assertArrayEquals(before, Files.readAllBytes(engine.toPath()));
        assertEquals("نصب", install.getText());
    }

    @Test
    public void gameNotInstalledHasItsInstallButtonDisabled() {
        // Removed before start, so the page sees the game as missing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(Host.GTAVC);
        Button install = (Button) page(Host.start(), 2, R.id.btnGtaVcInstall);
        assertFalse(install.isEnabled());
        assertTrue((install.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void differentLoaderInTheGameIsWarnedOfOnce() throws Exception {
        // After an install, the loader in the game is overwritten so its hash differs from the
        // app's copy, and the activity starts twice more.
        page(Host.start(), 1, R.id.btnGta3Install).performClick();
        Files.write(new File(Host.games.get(Host.GTA3), "libcleo.so").toPath(), "an older loader".getBytes());
        Host.start();
        Host.start();
        int warnings = 0;
        // getShownDialogs collects every dialog of the test, so both later starts are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (message(dialog).startsWith("Warning! This app carries an update for CLEO")) warnings++;
        }
        assertEquals(1, warnings);
    }

    @Test
    public void failedInstallHidesTheRateButton() throws Exception {
        // an engine that does not name the library that the patch replaces
        Host.installGame(Host.GTA3, lib("libR1.so", "engine"));
        // The engine holds no library name to replace, so the patch step fails.
        page(Host.start(), 1, R.id.btnGta3Install).performClick();
        assertEquals("Game lib patch failed", lastMessage());
        // A start after the failed install hides the rate button.
        assertEquals(View.GONE, Host.start().findViewById(R.id.btnRateApp).getVisibility());
    }

    @Test
    public void engineLibraryIsTheLargestSoButTheLoader() throws Exception {
        // The loader is the largest file at 28 bytes but is skipped; libGTASA.so at 6 bytes beats
        // libc.so at 1, and notes.txt doesn't end in .so.
        File dir = lib("libcleo.so", "the largest file, the loader").getParentFile();
        Files.write(new File(dir, "libGTASA.so").toPath(), "engine".getBytes());
        Files.write(new File(dir, "libc.so").toPath(), "c".getBytes());
        Files.write(new File(dir, "notes.txt").toPath(), "not a library at all".getBytes());
        assertEquals(dir + "/libGTASA.so", Installer.get_lib_so(dir + "/"));
        // A folder holding only the loader gives null.
        assertNull(Installer.get_lib_so(lib("libcleo.so", "").getParent() + "/"));
    }

    @Test
    public void readOnlyFolderIsRemountedOnlyOnce() throws Exception {
        File dir = Files.createTempDirectory("ro").toFile();
        // A read-only tmpfs mount over the folder, made for real, so the remount goes through
        // /proc/mounts.
        assertEquals(0, new ProcessBuilder("mount", "-t", "tmpfs", "-o", "ro", "tmpfs", dir.getPath()).start().waitFor());
        try {
            int count = Installer.remount_count;
            assertTrue(Installer.try_remount_folder(dir + "/"));
            assertTrue(Installer.try_remount_folder(dir + "/"));
            // The second call finds the mount already rw and issues no command, so the count rises
            // by one.
            assertEquals(count + 1, Installer.remount_count);
        } finally {
            // Unmounted even when an assertion fails, so the machine's mounts stay as they were.
            new ProcessBuilder("umount", dir.getPath()).start().waitFor();
        }
    }

    @Test
    public void fileWriteFailsWithoutThrowing() throws Exception {
        File dir = Files.createTempDirectory("w").toFile();
        // Null bytes return false before any file is opened, so no empty file is left behind.
        assertFalse(FileUtils.write_bytes_to_file(dir + "/x", null));
        assertFalse(new File(dir, "x").exists());
        // A missing parent folder makes FileOutputStream throw, which comes back as false.
        assertFalse(FileUtils.write_bytes_to_file(dir + "/missing/x", new byte[1]));
    }
}
