/*
 * Hosts one MediaFragment for the module chosen by the ModuleId extra and lets that fragment show
 * or hide the support action bar through the toolbar methods. onCreate applies the theme first,
 * records the current module in the shared application state, and then adds the fragment. Back
 * presses go to the fragment before the default handling.
 */
package com.appyet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.appyet.context.ApplicationContext;
import com.appyet.view.observablescrollview.Scrollable;

import app.ui.base.BackPressHandler;
import app.ui.helper.ThemeHelper;
import app.ui.media.MediaFragment;

public class MainActivity extends AppCompatActivity implements MediaFragment.ArticleSelectionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the views are inflated with it.
		ThemeHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		// With no extra it uses the first metadata module's Id; an empty module list throws here.
		long moduleId = getIntent().getLongExtra("ModuleId", appContext.metadata.MetadataModules.get(0).Id);
		// getById gives null for an unknown id, so currentModule can be null.
		appContext.moduleState.currentModule = appContext.moduleRepository.getById(moduleId);
		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would leave two.
		if (savedInstanceState == null) {
			MediaFragment fragment = new MediaFragment();
			Bundle args = new Bundle();
			args.putLong("ModuleId", moduleId);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public boolean isToolbarShown() {
		return getSupportActionBar().isShowing();
	}

	public void hideToolbar(Scrollable scrollable) {
		getSupportActionBar().hide();
	}

	public void showToolbar(Scrollable scrollable) {
		getSupportActionBar().show();
	}

	/**
	 * A reset is needed only while the bar is hidden.
	 */
	public boolean shouldResetToolbar() {
		return !isToolbarShown();
	}

	public void resetToolbar(Scrollable scrollable, boolean animate) {
		showToolbar(scrollable);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Only a fragment that implements BackPressHandler is asked; true stops the default
		// handling, which would finish the activity.
		if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
