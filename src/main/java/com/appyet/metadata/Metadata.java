/*
 * Gson fills these public fields by their exact names; the lists start empty, so a missing key
 * gives an empty list.
 */
package com.appyet.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's metadata, read from assets/metadata.json.
 */
public class Metadata {
	public MetadataTheme Theme;
	public List<MetadataModule> MetadataModules = new ArrayList<>();
	public List<MetadataModuleMedia> MetadataModuleMedias = new ArrayList<>();
}
