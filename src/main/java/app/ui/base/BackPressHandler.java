package app.ui.base;

public interface BackPressHandler {
	/**
	 * True when the back press was handled and the activity should not go on.
	 */
	boolean handleBackPressed();
}
