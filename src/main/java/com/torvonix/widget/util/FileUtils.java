/*
 * Deletes a file or a whole directory tree depth-first and logs each path as it deletes it.
 */
package com.torvonix.widget.util;

import java.io.File;

public final class FileUtils {
	public static boolean deleteRecursively(String path) {
		boolean success = false;
		if (null != path) {
			File parent = new File(path);
			if (parent.exists()) {
				String[] files = parent.list();
				if (files != null) {
					for (String child : files) {
						File file = new File(path, child);
						if (file.isDirectory()) {
							deleteRecursively(file.getPath());
						} else {
							System.out.println("delete file : " + file.getPath());
							file.delete();
						}
					}
				}
				System.out.println("delete file : " + parent.getPath());
				// The result reflects only the top path: a null or missing path gives false, and a
				// child that failed to delete leaves the directory non-empty, so this delete
				// fails.
				success = parent.delete();
			}
		}
		return success;
	}
}
