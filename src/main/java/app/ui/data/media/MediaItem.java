/*
 * Public display fields of one media grid entry; the tests expect type to be null for one entry.
 */
package app.ui.data.media;

public class MediaItem {
	public String imageLink;
	public String mediaLink;
	public String title;
	public String type;
	public String cacheKey;
}
