/*
 * Stores images as files in a cache subfolder, so they can be shown again without a new download.
 * Each method builds the file path from the folder and the given name, and the folder is created
 * only by the first save. No method here removes or renames a file.
 */
package com.abc.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File cache of downloaded images, in the folder "images" of the app's cache; files are named by
 * their cache key.
 */
public class FileUtils {

	private File dir;

	public FileUtils(Context context) {
		// Only the path is made here; the folder itself is created by the first save.
		dir = new File(context.getCacheDir(), "images");
	}

	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		// A null bitmap writes no file, so isFileExists stays false for that name.
		if (bitmap == null) {
			return;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			// JPEG at quality 100 keeps the most detail but loses any transparency; a file with
			// the same name is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// Closed in finally, so a failed compress or flush does not leave the file open.
			out.close();
		}
	}

	public boolean isFileExists(String fileName) {
		return new File(dir, fileName).exists();
	}

	public long getFileSize(String fileName) {
		// File.length() gives 0 for a file that does not exist.
		return new File(dir, fileName).length();
	}

	public Bitmap getBitmap(String fileName) {
		// BitmapFactory.decodeFile gives null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(new File(dir, fileName).getPath());
	}
}
