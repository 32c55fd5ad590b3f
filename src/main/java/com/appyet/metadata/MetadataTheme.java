/*
 * Theme entry from metadata; ThemeHelper reads PrimaryBgColor to choose dark or light.
 */
package com.appyet.metadata;

public class MetadataTheme {
	public String PrimaryBgColor;
}
