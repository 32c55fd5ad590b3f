package app.ui.helper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ImageHelper {
	private final Context context;

	public ImageHelper(Context context) {
		this.context = context;
	}

	/**
	 * The file URI of the key in the app's cache directory.
	 */
	public Uri getCacheUri(String key) {
		return Uri.fromFile(new File(context.getCacheDir(), key));
	}
}
