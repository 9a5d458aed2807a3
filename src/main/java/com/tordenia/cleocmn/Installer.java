/*
 * get_game_version tells a plain engine from a patched one by searching its bytes for the loader's
 * name. patch_file_using_ver swaps that name with the library's name in place. Writes that a plain
 * open refuses go through su from a copy in CACHEDIR. Mount state comes from /proc/mounts, read
 * through su. CACHEDIR and remount_count are the state that the calls share.
 */
package com.tordenia.cleocmn;

import android.content.pm.PackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

/**
 * Finds a game's engine library, puts the CLEO loader beside it and patches the engine to load it.
 * Every folder path here ends in "/".
 */
public class Installer {

	/**
	 * Folder ending in "/" that write_file uses for its copies; it must be set before any write
	 * that needs su.
	 */
	public static String CACHEDIR;
	public static final String CLEO_LIB_NAME = "libcleo.so";

	public static boolean IS_GERMAN = false;
	public static boolean IS_GERMAN_VC = false;
	public static boolean IS_GERMAN_3 = false;

	/**
	 * Counts the remount commands issued; nothing here resets it.
	 */
	public static int remount_count = 0;

	/**
	 * Each game's engine library and one library that the engine loads. In the patched twin, whose
	 * name ends in "کلو", the loader's name stands in that library's place.
	 */
	public static enum e_game_version {
		VER_NONE (null, null),
		VER_GTA3 ("libR1.so", "libOpenSLES.so"),
		/**
		 * Each patched twin must directly follow its plain version, because get_game_version picks
		 * it as ordinal() + 1.
		 */
		VER_GTA3_کلو ("libR1.so", "libOpenSLES.so"),
		VER_GTAVC ("libGTAVC.so", "libOpenSLES.so"),
		VER_GTAVC_کلو ("libGTAVC.so", "libOpenSLES.so"),
		VER_GTASA ("libGTASA.so", "libOpenSLES.so"),
		VER_GTASA_کلو ("libGTASA.so", "libOpenSLES.so");

		final String lib_name;
		final String loaded_lib;

		private e_game_version (String lib_name, String loaded_lib) {
			this.lib_name = lib_name;
			this.loaded_lib = loaded_lib;
		}
	}

	public static String get_package_lib_path (String package_name) {
		try {
			// The installed package's native library folder with "/" added, or null when no such
			// package is installed.
			return InstallerCommon.handle.getPackageManager().getApplicationInfo(package_name, 0).nativeLibraryDir + "/";
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// the largest .so in the folder other than the loader
	public static String get_lib_so (String path) {
		File[] files = new File(path).listFiles();
		File lib = null;
		if (files == null) return null;
		for (File f : files) {
			// Only .so names other than the loader count, and a tie keeps the first one listed.
			// For example, with libcleo.so at 28 bytes, libGTASA.so at 6 and libc.so at 1, the
			// result is libGTASA.so.
			if (f.getName().endsWith(".so") && !f.getName().equals(CLEO_LIB_NAME) && (lib == null || f.length() > lib.length()))
				lib = f;
		}
		// Plain concatenation, so path must end in "/".
		return lib == null ? null : path + lib.getName();
	}

	public static e_game_version get_game_version (String path) {
		String name = new File(path).getName();
		for (e_game_version ver : e_game_version.values()) {
			// The match is on the file name only. A file that can't be read comes back as empty
			// bytes, and so counts as plain.
			if (name.equals(ver.lib_name))
				return indexOf(read(path), CLEO_LIB_NAME.getBytes()) < 0 ? ver : e_game_version.values()[ver.ordinal() + 1];
		}
		return e_game_version.VER_NONE;
	}

	public static int get_game_lib_size (String path) {
		// File.length() gives 0 for a missing file.
		return (int) new File(path).length();
	}

	/**
	 * A plain version gets the loader's name, NUL-padded, over the library that it loads; a patched
	 * one gets that library's name back, so an uninstall restores the bytes from before the install.
	 */
	public static boolean patch_file_using_ver (String path, e_game_version ver) {
		// The loader's name is padded to the library's length. "libOpenSLES.so" has 14 bytes and
		// "libcleo.so" has 10, so four NULs follow, and every other offset in the file stays where
		// it was.
		byte[] plain = ver.loaded_lib.getBytes();
		byte[] cleo = Arrays.copyOf(CLEO_LIB_NAME.getBytes(), plain.length);
		// Whether to install or undo is read from the constant's name, not from the file.
		boolean patched = ver.toString().endsWith("کلو");
		byte[] data = read(path);
		// Only the first occurrence is replaced.
		int at = indexOf(data, patched ? cleo : plain);
		// An engine that lacks the searched name, for example one holding just "engine", is left
		// untouched.
		if (at < 0) return false;
		System.arraycopy(patched ? plain : cleo, 0, data, at, plain.length);
		return write_file(path, data);
	}

	// remounts the folder's mount read-write only when it is read-only
	public static boolean try_remount_folder (String path) {
		// No mount found gives null, and writable(null) is false.
		String[] mount = find_mount(path);
		if (mount != null && !writable(mount)) {
			Superuser.runAsSu("mount -o remount,rw " + mount[1], "");
			remount_count++;
			// Read again so the result reflects the options after the remount.
			mount = find_mount(path);
		}
		return writable(mount);
	}

	private static boolean writable (String[] mount) {
		// The commas around both sides match rw only as a whole option, never as part of a longer
		// one.
		return mount != null && ("," + mount[2] + ",").contains(",rw,");
	}

	public static boolean chmod_all_possible_in_libs (String path, int mode) {
		// The int is printed in decimal, so mode 755 must be passed as 755; 0755 would print 493.
		// The trailing "/" makes the glob cover the folder's entries.
		Superuser.runAsSu("chmod " + mode + " " + Superuser.shellQuote(path) + "*", "");
		File[] files = new File(path).listFiles();
		// The result is whether every entry is now writable, not whether chmod succeeded.
		if (files == null) return false;
		for (File f : files) {
			if (!f.canWrite()) return false;
		}
		return true;
	}

	public static boolean write_loader_to_path (String LIBDIR, String path) {
		String src = LIBDIR + CLEO_LIB_NAME;
		String dst = path + CLEO_LIB_NAME;
		// The write's result is ignored and the hashes decide. An unreadable source reads as
		// empty, so it hashes 0 while the written copy hashes 1, which gives false.
		write_file(dst, read(src));
		return FileUtils.get_file_hash(dst) == FileUtils.get_file_hash(src);
	}

	public static boolean delete_loader_from_path (String path) {
		return Superuser.DeleteFile(path + CLEO_LIB_NAME);
	}

	// device, mount point and options of the last mount in /proc/mounts whose point holds the path
	private static String[] find_mount (String path) {
		// Each row holds the groups device, mount point and options, with the filesystem type
		// skipped.
		Vector<Vector<String>> mounts = Superuser.runAsSu("cat /proc/mounts", "(\\S+) (\\S+) \\S+ (\\S+) .*");
		String[] mount = null;
		if (mounts == null) return null;
		for (Vector<String> m : mounts) {
			// The "/" keeps a point like /data from matching a path under /database.
			String point = m.get(1).endsWith("/") ? m.get(1) : m.get(1) + "/";
			// The longest point wins, and >= lets a later line with an equal length replace an
			// earlier one.
			if (path.startsWith(point) && (mount == null || m.get(1).length() >= mount[1].length()))
				mount = m.toArray(new String[0]);
		}
		return mount;
	}

	// a plain write, or through su from a copy in the cache when that is refused
	private static boolean write_file (String path, byte[] bytes) {
		if (FileUtils.write_bytes_to_file(path, bytes)) return true;
		// The copy keeps the target's file name inside CACHEDIR.
		String tmp = CACHEDIR + new File(path).getName();
		if (!FileUtils.write_bytes_to_file(tmp, bytes)) return false;
		// a regex, not "NO_RW", so that cat has finished when runAsSu returns
		Superuser.runAsSu("cat " + Superuser.shellQuote(tmp) + " > " + Superuser.shellQuote(path), "");
		// Success is judged by comparing hashes, not by the shell's result.
		return FileUtils.get_file_hash(path) == Arrays.hashCode(bytes);
	}

	private static byte[] read (String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (Exception e) {
			// Empty bytes make indexOf return -1, so a read failure looks like "name not found".
			return new byte[0];
		}
	}

	// ISO-8859-1 maps each byte to one char, so the index is the byte offset
	private static int indexOf (byte[] data, byte[] what) {
		return new String(data, StandardCharsets.ISO_8859_1).indexOf(new String(what, StandardCharsets.ISO_8859_1));
	}
}
