/*
 * Creates each directory along a path one level at a time, and fails when external storage is not
 * mounted or a level cannot be created.
 */
package com.torvonix.widget.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class DirectoryUtils {
	public static void createDirectories(String path) throws StorageUnavailableException,
			IOException {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new StorageUnavailableException();
		}

		String separator = File.separator;
		String[] items = path.split(separator);

		String base = "";
		for (String item : items) {
			// For "/sdcard/a", split gives "", "sdcard" and "a", and base becomes "/", then
			// "/sdcard", then "/sdcard/a".
			if (base.endsWith(separator)) {
				base += item;
			} else {
				base += separator + item;
			}

			File dir = new File(base);
			// A level that exists as a directory is skipped; a plain file at that path makes mkdir
			// fail and throws.
			if (!(dir.exists() && !dir.isFile()) && !dir.mkdir()) {
				throw new IOException(String.format("create %s failed", base));
			}
		}
	}
}
