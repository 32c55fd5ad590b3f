package common.view.util;

import android.content.Context;

public class DimensionUtils {
	/**
	 * Pixels at the display's density.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
