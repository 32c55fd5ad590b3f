package com.appyet.context;

import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric runs it: Robolectric gives it no native library directory, so SoLoader
 * is told to look in none before the image pipeline starts.
 */
public class TestApplicationContext extends ApplicationContext {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
