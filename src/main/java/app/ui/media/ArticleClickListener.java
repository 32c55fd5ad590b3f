package app.ui.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Hands a click on to the fragment's MediaClickListener, which replaces this listener.
 */
public class ArticleClickListener implements OnItemClickListener {
	private final MediaFragment mediaFragment;

	public ArticleClickListener(MediaFragment mediaFragment) {
		this.mediaFragment = mediaFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mediaFragment.new MediaClickListener().onItemClick(parent, view, position, id);
	}
}
