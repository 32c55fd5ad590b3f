// Stand-in for the ad service: it loads no ad network and shows nothing in the container.
package app.ui.helper;

import android.app.Activity;
import android.view.ViewGroup;

import app.ui.model.ScreenType;

public class AdHelper {
	public AdHelper(Activity activity) {
	}

	public void loadAd(ViewGroup container, ScreenType screenType) {
	}

	public void start() {
	}

	public void pause() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void onBackPressed() {
	}
}
