/*
 * Holds app-wide static state and helpers shared by the installer screens. init stores the
 * activity, derives the native-library and cache directory paths and copies the cache path into
 * Installer, so it must run before any method that uses handle, LIBDIR or CACHEDIR. install first
 * runs check_if_install_possible, which builds check_log from root, chmod and game-library checks.
 * It then finds the game's lib directory, remounts and chmods it, and either writes the loader and
 * patches the game library, or deletes the loader when the detected version already carries the
 * patched suffix. Results and errors are shown as dialogs through msg.
 */
package com.tordenia.cleocmn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

public class InstallerCommon
{
  /**
   * Activity set by init; every dialog, intent start and menu inflate goes through it, so a call
   * before init throws NullPointerException.
   */
  public static FragmentActivity handle;
  /**
   * Both paths end with "/" so callers can append file names directly.
   */
  public static String LIBDIR;
  public static String CACHEDIR;
  
  /**
   * Limits msg_lib_mismatch to a single dialog per process run.
   */
  private static boolean warn_mismatch_shown = false;
  
  
  /**
   * Set by init and used only to pick the game name in the mismatch warning; CV_GOLD selects
   * wording that covers every game with an install.
   */
  public static enum e_cleo_version
  {
    CV_NONE, 
    CV_GTA3, 
    CV_GTAVC, 
    CV_GTASA, 
    
    CV_GOLD;
  }
  
  public static e_cleo_version cleo_version;
  
  public static void init(FragmentActivity mainactivity, e_cleo_version cv)
  {
    handle = mainactivity;
    LIBDIR = handle.getApplicationInfo().nativeLibraryDir + "/";
    CACHEDIR = handle.getCacheDir() + "/";
    // Installer keeps its own CACHEDIR, which stays unset until this copy runs.
    Installer.CACHEDIR = CACHEDIR;
    
    cleo_version = cv;
  }
  
  public static void openUrl(String url)
  {
    Intent myIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
    handle.startActivity(myIntent);
  }
  

  public static void openAppInStore(String package_name)
  {
    // A null argument means the current app's own package.
    if (package_name == null)
      package_name = handle.getPackageName();
    Uri uri = Uri.parse("market://details?id=" + package_name);
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try
    {
      handle.startActivity(goToMarket);
    }
    catch (ActivityNotFoundException e)
    {
      // Reached when no installed app handles the market scheme, so a web page is opened instead.
      handle.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_user" + package_name)));
    }
  }
  
  public static boolean onCreateOptionsMenu(Menu menu)
  {
    handle.getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  public static boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // Handled ids return true; menu_exit ends the whole process, and any other id goes to the
    // activity's own handler.
    if (id == R.id.menu_site)
    {
      openUrl("https://youtube.com/@example_channel");
      return true;
    }
    if (id == R.id.menu_gtaf)
    {
      openUrl("http://gtaforums.com/topic/663125-android-iiivcsa-rel-cleo-android/");
      return true;
    }
    if (id == R.id.menu_exit)
    {
      System.exit(0);
    }
    return handle.onOptionsItemSelected(item);
  }
  
  /**
   * Returns the package's folder under external storage only when its files subfolder exists,
   * otherwise null; for package p, .../Android/data/p is returned only if .../Android/data/p/files
   * is present.
   */
  public static String getScriptsDir(String PackageName) {
    String res = Environment.getExternalStorageDirectory() + "/Android/data/" + PackageName;
    if (!new File(res + "/files").exists())
      return null;
    return res;
  }
  
  /**
   * Runs an empty root command on a background thread so the root prompt does not block the
   * caller.
   */
  public static void requestRootFromThread() {
    new Thread(new Runnable()
    {
      public void run() {
        Superuser.runAsSu("", "");
      }
    }).start();
  }
  
  /**
   * True only when the loader library exists in the game's lib directory and the detected version
   * name has the patched suffix; a missing lib path, loader or game library gives false.
   */
  public static boolean cleo_installed(String package_name) {
    String libso_path = Installer.get_package_lib_path(package_name);
    if ((libso_path == null) || (!new File(libso_path + Installer.CLEO_LIB_NAME).exists())) {
      return false;
    }
    String game_libname = Installer.get_lib_so(libso_path);
    if (game_libname == null) {
      return false;
    }
    Installer.e_game_version ver = Installer.get_game_version(game_libname);
    // names of already patched game versions end with this suffix
    return ver.toString().endsWith("کلو"); }
  
  /**
   * True only when the loader exists in the game's lib directory and its hash equals the hash of
   * the copy in LIBDIR; a missing lib path or missing installed loader gives false.
   */
  public static boolean cleo_lib_matches(String package_name) {
    boolean res = false;
    String libso_path = Installer.get_package_lib_path(package_name);
    if (libso_path != null) {
      String f_libimas = libso_path + Installer.CLEO_LIB_NAME;
      String f_libcleo = LIBDIR + Installer.CLEO_LIB_NAME;
      if (new File(f_libimas).exists()) {
        int old_hash = FileUtils.get_file_hash(f_libimas);
        int cur_hash = FileUtils.get_file_hash(f_libcleo);
        if (old_hash == cur_hash)
          res = true;
      }
    }
    return res;
  }
  
  /**
   * Rebuilt by each check_if_install_possible call; install shows it when the check fails.
   */
  public static String check_log;
  
  public static boolean check_if_install_possible(String package_name) {
    boolean check_res = false;
    check_log = "گزارش گزارش\n\n";
    
    try {
      boolean r_su = false;
      boolean r_chmod = false;
      boolean r_game = false;
      
      check_log += "در حال بررسی روت ... ";
      // Root counts as available when the su call returns a non-null result.
      r_su = Superuser.runAsSu("cat /proc/mounts", "(.*)") != null;
      check_log += r_su + "\n";
      
      check_log += "بررسی مود ... ";
      // chmod must exist in one of the two standard system binary folders.
      r_chmod = (new File("/system/bin/chmod").exists()) || (new File("/system/xbin/chmod").exists());
      check_log += r_chmod + "\n";
      
      check_log += "در حال بررسی کردن بازی... ";
      
      String game_libpath = Installer.get_package_lib_path(package_name);
      if (game_libpath != null) {
        String game_libname = Installer.get_lib_so(game_libpath);
        if (game_libname != null) {
          Installer.e_game_version ver = Installer.get_game_version(game_libname);
          // VER_NONE means the version is unknown; the library name and size are then logged to
          // help identify it.
          r_game = ver != Installer.e_game_version.VER_NONE;
          
          check_log += " " + ver + " ";
          
          if (!r_game) {
            int sz = Installer.get_game_lib_size(game_libname);
            check_log += game_libname + " (" + sz + ") ";
          }
        }
        else {
          check_log += " can't find game lib ";
        }
      }
      check_log += r_game + "\n";
      
      // All three checks must pass; an exception leaves check_res false and only adds a line to
      // the log.
      check_res = (r_su) && (r_chmod) && (r_game);
    }
    catch (Exception e) {
      check_log += "excepted\n";
    }
    
    check_log += (check_res ? "\nInstallation is possible\n" : "\nبررسی نشد، نصب غیرممکن است\n");
    
    return check_res;
  }
  
  public static void msg(String text) {
    DialogMaker.msg(handle, text);
  }
  
  /**
   * For CV_NONE the default branch leaves game_name empty in the message.
   */
  public static void msg_lib_mismatch() {
    if (warn_mismatch_shown)
      return;
    warn_mismatch_shown = true;
    String game_name = "";
    switch (cleo_version) {
    case CV_GTA3: 
      game_name = "GTA III";
      break;
    case CV_GTAVC: 
      game_name = "GTA VC";
      break;
    case CV_GTASA: 
      game_name = "GTA SA";
      break;
    case CV_GOLD: 
      game_name = "every game you have CLEO installed into";
      break;
    default:
      break;
    }
    
    msg("Warning! This app carries an update for CLEO library itself, you must reinstall the library, in order to do this press 'Uninstall' and then 'Install' on the page for " + game_name + ".");
  }
  

  public static int idScriptsSaGold = 0;
  
  /**
   * Set at the start of every install and cleared only on full success, so it stays true after any
   * failure or early return.
   */
  public static boolean HRB = false;
  
  /**
   * Each step runs only if the one before succeeded; the first failure sets err, which is shown by
   * the dialog at the end.
   */
  public static void install(String package_name) {
    HRB = true;
    if (!check_if_install_possible(package_name)) {
      msg("بررسی محیط انجام نشد، نصب متوقف شد\n\n" + check_log);
      return;
    }
    String err = null;
    boolean isInstall = true;
    
    String libso_path = Installer.get_package_lib_path(package_name);
    if (libso_path == null)
    {
      err = "نصب ناموفق بود، دریافت مسیر lib بازی ناموفق بود"; } else {
      String game_libname = Installer.get_lib_so(libso_path);
      if (game_libname == null)
      {
        err = "نصب ناموفق بود، دریافت بازی lib بنابراین ناموفق بود"; } else {
        Installer.e_game_version ver = Installer.get_game_version(game_libname);
        if (ver == Installer.e_game_version.VER_NONE) {
          err = "نصب ناموفق بود، نسخه بازی ناشناخته";
        } else if (!Installer.try_remount_folder(libso_path))
        {
          err = "Remount شکست خورد";
        } else if (!Installer.chmod_all_possible_in_libs(libso_path, 777))
        {
          err = "Chmod failed";
        } else
        {
          // an already patched game gets uninstalled instead
          if (!ver.toString().endsWith("کلو")) {
            // Copies the loader from the app's own native library folder into the game's lib
            // directory.
            if (!Installer.write_loader_to_path(LIBDIR, libso_path))
            {
              msg("Cleo module write failed\n" + Installer.remount_count);
              return;
            }
          } else {
            isInstall = false;
            Installer.delete_loader_from_path(libso_path);
          }
          
          // The same patch call serves install and uninstall, with the detected version passed in.
          if (!Installer.patch_file_using_ver(game_libname, ver))
          {
            msg("Game lib patch failed");
          } else if (!Installer.chmod_all_possible_in_libs(libso_path, 777))
          {
            msg("Post-Chmod failed"); } else
          {
            HRB = false;
            if (isInstall) {
              msg("INSTALLTION SUCCESS\n\nNow you need to Install scripts!\n\nPlease don't forget to RATE CLEO after!\n");
            } else {
              // The version is read again after patching, so the dialog reports the library's
              // state after uninstall.
              msg("UNINSTALLATION SUCCESS\n\nGame version is " + Installer.get_game_version(game_libname).toString());
            }
          }
          
          // This branch shows its own dialogs and returns, so err is only shown for failures
          // before patching.
          return;
        }
      } }
    DialogMaker.msg(handle, err);
  }
}
