/*
 * Wraps file reads and writes so that failures become return values: a content hash used to
 * compare two files, and a whole-file write.
 */
package com.tordenia.cleocmn;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class FileUtils {

	// hash of the file's bytes; 0 when it can't be read
	public static int get_file_hash (String path) {
		try {
			// Arrays.hashCode of an empty array is 1, so an empty readable file differs from an
			// unreadable one, which gives 0.
			return Arrays.hashCode(Files.readAllBytes(Paths.get(path)));
		} catch (Exception e) {
			return 0;
		}
	}

	// false, not a throw, for null bytes or a place that can't be written
	public static boolean write_bytes_to_file (String path, byte[] bytes) {
		if (bytes == null) return false;
		// The stream creates or truncates the file and is closed on every path.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(bytes);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
