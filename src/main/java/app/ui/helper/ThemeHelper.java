/*
 * Sets an activity's theme from the metadata theme. It gives dark AppCompat only when
 * PrimaryBgColor equals DARK exactly, and light with a dark action bar otherwise. Call it before
 * super.onCreate.
 */
package app.ui.helper;

import android.app.Activity;

import com.appyet.context.ApplicationContext;
import com.crunchbase.browser.R;

public class ThemeHelper {
	public static void applyTheme(Activity activity) {
		ApplicationContext appContext = (ApplicationContext) activity.getApplicationContext();
		// Putting the literal first lets a null colour fall to the light theme, as does lowercase
		// dark.
		if ("DARK".equals(appContext.themeManager.theme.PrimaryBgColor)) {
			activity.setTheme(R.style.Theme_AppCompat);
		} else {
			activity.setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
		}
	}
}
