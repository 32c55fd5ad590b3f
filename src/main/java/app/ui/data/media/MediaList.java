/*
 * A mutable list of media items plus the one that is selected, which stays null until set.
 */
package app.ui.data.media;

import java.util.ArrayList;

public class MediaList {
	public final ArrayList<MediaItem> items = new ArrayList<>();
	public MediaItem selectedItem;
}
