package com.abc.fjoa.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Picture pickers of a form: each request code remembers the ImageView that shows the picture
 * chosen for it.
 */
public class ImageUtil {

	private static final Map<Integer, ImageView> targets = new HashMap<Integer, ImageView>();

	/** Lets the user choose a picture (title on the chooser); the result goes to resultActivity. */
	public static void paozhao(Activity activity, String title, ImageView imageView, int requestCode) {
		targets.put(requestCode, imageView);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(pick, title), requestCode);
	}

	/** Shows the chosen picture in the ImageView of requestCode; a cancelled choice changes nothing. */
	public static void resultActivity(int requestCode, int resultCode, Intent data) {
		ImageView imageView = targets.remove(requestCode);
		if (imageView != null && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			imageView.setImageURI(data.getData());
		}
	}
}
