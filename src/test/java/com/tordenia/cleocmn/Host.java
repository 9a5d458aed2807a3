/*
 * setUp must run before start. It points the app's native library folder at stubs/lib and installs
 * each game package from its folder under stubs/games. games maps each package to its current
 * library folder, which tests read and replace with installGame.
 */
package com.tordenia.cleocmn;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, which Android's installer and the device do before the app starts: the app's
 * native library folder holds the loader it carries (stubs/lib), each stand-in game is installed
 * with its engine library (stubs/games) in a folder of its own and has its data folder.
 */
class Host {
    /**
     * Package names of the three games, which the app looks up through the package manager.
     */
    static final String GTA3 = "com.rockstar.gta3", GTAVC = "com.rockstargames.gtavc", GTASA = "com.rockstargames.gtasa";

    /**
     * Holds the last folder installed for each package, because installGame overwrites the entry.
     */
    static final Map<String, File> games = new HashMap<>();

    static void setUp() throws IOException {
        InstallerCommon.HRB = false; // as in a new process
        // The app's own native library folder, where the loader it copies is found.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("stubs/lib").getAbsolutePath();
        for (String pkg : new String[] {GTA3, GTAVC, GTASA}) {
            // Each package needs a folder under stubs/games, since listFiles() on a missing one
            // gives null.
            installGame(pkg, new File("stubs/games", pkg).listFiles());
        }
    }

    // installs the package with a new native library folder holding copies of the libraries
    static File installGame(String pkg, File... libs) throws IOException {
        // A fresh temporary folder on every call, so one test's patches never reach another.
        File dir = Files.createTempDirectory(pkg).toFile();
        for (File lib : libs) {
            Files.copy(lib.toPath(), new File(dir, lib.getName()).toPath());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nativeLibraryDir = dir.getPath();
        // Installing a package that is already there replaces it, and the new lib folder comes
        // with it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        games.put(pkg, dir);
        // The data folder that the script screens look for; mkdirs leaves an existing one as it
        // is.
        new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/files").mkdirs();
        return dir;
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the main looper's tasks that are due, so work posted during start is done before a
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
