/*
 * Application that reads assets/metadata.json once at start and holds the state every screen
 * shares: the parsed metadata, its theme, a repository of its modules, the current module and the
 * media list. Activities reach it by casting getApplicationContext().
 */
package com.appyet.context;

import android.app.Application;

import com.appyet.data.Module;
import com.appyet.data.ModuleRepository;
import com.appyet.metadata.Metadata;
import com.appyet.metadata.MetadataTheme;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import app.ui.data.media.MediaList;
import app.ui.helper.ImageHelper;
import app.ui.helper.ModuleHolder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class ApplicationContext extends Application {

	public static class ThemeManager {
		public MetadataTheme theme;
	}

	public static class ModuleState {
		public Module currentModule;
	}

	public Metadata metadata;
	public final ThemeManager themeManager = new ThemeManager();
	public ModuleRepository moduleRepository;
	public final ModuleState moduleState = new ModuleState();
	/**
	 * These helpers receive this during construction, before onCreate has run.
	 */
	public final ModuleHolder moduleHolder = new ModuleHolder(this);
	public final MediaList moduleMediaData = new MediaList();
	public final ImageHelper imageHelper = new ImageHelper(this);
	public final Analytics analytics = new Analytics();
	public boolean inForeground;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fresco must be initialised before any drawee view is inflated.
		Fresco.initialize(this);
		// A missing or unreadable file becomes an IllegalStateException, so the app cannot start
		// without metadata.
		try (Reader reader = new InputStreamReader(getAssets().open("metadata.json"), "UTF-8")) {
			metadata = new Gson().fromJson(reader, Metadata.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		themeManager.theme = metadata.Theme;
		moduleRepository = new ModuleRepository(metadata.MetadataModules);
	}
}
