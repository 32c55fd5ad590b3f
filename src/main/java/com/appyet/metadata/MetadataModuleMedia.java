/*
 * One media entry from metadata, tied to a module through ModuleId.
 */
package com.appyet.metadata;

public class MetadataModuleMedia {
	public long ModuleId;
	public String Title;
	public String Type;
	public String ImgLink;
	public String MediaLink;
}
