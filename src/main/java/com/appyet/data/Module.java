/*
 * An immutable copy of a metadata module's Guid, Name and Layout; later edits to the
 * MetadataModule do not reach it.
 */
package com.appyet.data;

import com.appyet.metadata.MetadataModule;

public class Module {
	private final String guid;
	private final String name;
	private final String layout;

	public Module(MetadataModule metadataModule) {
		guid = metadataModule.Guid;
		name = metadataModule.Name;
		layout = metadataModule.Layout;
	}

	public String getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public String getLayout() {
		return layout;
	}
}
