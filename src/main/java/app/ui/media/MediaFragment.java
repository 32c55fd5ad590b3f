/*
 * Shows one module's media (images, video, audio) as a three-column grid with Fresco thumbnails,
 * an ad area, swipe-to-refresh and a toolbar that hides on scroll. onCreate caches the application
 * context and main activity and sizes thumbnails from the screen width. onViewCreated finds the
 * module's metadata and builds the item list. onActivityCreated then wires the views and builds an
 * adapter over that list, so it relies on both earlier callbacks having run. Tapping an item opens
 * its media link through an ACTION_VIEW intent whose MIME type comes from the item's type.
 */
package app.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.appyet.metadata.MetadataModule;
import com.appyet.metadata.MetadataModuleMedia;
import com.appyet.view.MultiSwipeRefreshLayout;
import com.appyet.view.ObservableHeaderGridView;
import com.appyet.view.observablescrollview.ObservableScrollViewCallbacks;
import com.appyet.view.observablescrollview.ScrollState;
import com.crunchbase.browser.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.base.BackPressHandler;
import app.ui.data.media.MediaItem;
import app.ui.data.media.MediaList;
import app.ui.helper.AdHelper;
import app.ui.helper.ImageHelper;
import app.ui.helper.ModuleHolder;
import app.ui.helper.ThemeHelper;
import app.ui.model.ScreenType;
import app.ui.util.ErrorLogger;
import common.view.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class MediaFragment extends Fragment implements ObservableScrollViewCallbacks, BackPressHandler, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shown when an item has no http image link or when building its thumbnail request throws.
	 */
	public static final Uri placeholderUri = Uri.parse("assets://html/pixel.png");

	public MetadataModule metadataModule;
	public com.appyet.data.Module moduleDbData;
	public MediaList mediaData;
	public ErrorView errorView;
	public ObservableHeaderGridView gridView;
	public ViewGroup adContainer;
	public MediaAdapter adapter;
	public long moduleId;
	public MainActivity mainActivity;
	public MultiSwipeRefreshLayout swipeRefresh;
	public ApplicationContext appContext;
	public final Handler handler = new Handler();
	public AdHelper adHelper;
	/**
	 * Both flags are written in onSaveInstanceState and read back in onActivityCreated; fling
	 * defaults to true, scroll to false.
	 */
	public boolean pauseOnScroll = false;
	public boolean pauseOnFling = true;
	/**
	 * Stays -1 until onActivityCreated records the current orientation.
	 */
	public int lastOrientation = -1;

	public ArrayList<MediaItem> items;

	/**
	 * Decode size for grid thumbnails, set in onCreate; a 1080 px wide screen gives 360x360 in the
	 * default layout.
	 */
	public ResizeOptions thumbnailSize;

	/**
	 * Blank grid header sized to the action bar, so the first row starts below the overlaid
	 * toolbar.
	 */
	public View headerView;

	public static interface ArticleSelectionListener {
	}

	/**
	 * Only ends the refresh spinner; no data is reloaded.
	 */
	private final class RefreshRunnable implements Runnable {

		private RefreshRunnable(MediaFragment mediaFragment) {
			
		}

		public void run() {
			swipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * Requires the hosting activity to implement ArticleSelectionListener; a failed cast is
	 * rethrown with a message built from the activity's toString.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			ArticleSelectionListener dummy = (ArticleSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}

	}

	/**
	 * Reads the theme's actionBarSize in pixels; a new TypedValue has data 0, so the attribute is
	 * resolved against the activity's own theme, and -1 is returned if it is not set.
	 */
	public int getActionBarHeight() {
		TypedValue tv = new TypedValue();
		int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
		TypedArray a = getActivity().obtainStyledAttributes(tv.data, actionBarSizeAttr);
		int actionBarHeight = a.getDimensionPixelSize(0, -1);
		// The TypedArray must be recycled after reading so it can be reused.
		a.recycle();
		return actionBarHeight;
	}

	/**
	 * Any exception is logged and swallowed, so a failure midway leaves the remaining views
	 * unwired.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {

			View view = getView();
			errorView = view.findViewById(R.id.error_view);
			gridView = view.findViewById(R.id.media_grid);


			headerView = new View(getActivity());
			// Layout height is the action bar height minus 8 dp; with a 56 dp bar at density 2
			// that is 112 - 16 = 96 px.
			headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getActionBarHeight() - DimensionUtils.dpToPx(appContext, 8.0F)));
			headerView.setMinimumHeight(getActionBarHeight());
			headerView.setClickable(true);
			gridView.addHeaderView(headerView);

			// Scroll gestures reach onUpOrCancelMotionEvent through these callbacks.
			gridView.setScrollViewCallbacks(this);

			gridView.setVerticalFadingEdgeEnabled(false);
			gridView.setVisibility(View.VISIBLE);
			gridView.setNumColumns(3);
			// The theme's background setting picks the subtitle colour here and the row layout
			// below.
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				errorView.setSubtitleColor(getResources().getColor(R.color.theme_dark_footer));
			} else {
				errorView.setSubtitleColor(getResources().getColor(R.color.theme_light_footer));
			}
			gridView.setCacheColorHint(Color.TRANSPARENT);

			swipeRefresh = view.findViewById(R.id.swipe_container);
			swipeRefresh.setOnRefreshListener(this);
			swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
			final int swipeStartOffset = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_start_margin);
			final int swipeEndOffset = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_end_margin);
			int actionBarHeight = getActionBarHeight();
			// Both progress offsets are pushed down by the action bar height, so the spinner
			// appears below the toolbar.
			swipeRefresh.setProgressViewOffset(false, swipeStartOffset + actionBarHeight, swipeEndOffset + actionBarHeight);

			// Add the swipeable children
			swipeRefresh.setSwipeableChildren(R.id.media_grid, R.id.media_empty_container);

			// Each flag is restored only when its key exists, so the field defaults stay in place
			// on first launch.
			if (savedInstanceState != null && savedInstanceState.containsKey("STATE_PAUSE_ON_SCROLL")) {
				pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL", false);
			}
			if (savedInstanceState != null && savedInstanceState.containsKey("STATE_PAUSE_ON_FLING")) {
				pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING", true);
			}

			// A grid holds a single item click listener, so the MediaClickListener set later
			// replaces this one.
			gridView.setOnItemClickListener(new ArticleClickListener(this));
			registerForContextMenu(gridView);

			appContext.analytics.trackScreen("FeedArticleList");
			lastOrientation = getActivity().getResources().getConfiguration().orientation;

			adContainer = getView().findViewById(R.id.admob_media);
			// The previous helper is destroyed before a new one loads, so a repeated call does not
			// leave an earlier ad running.
			if (adHelper != null) {
				adHelper.destroy();
			}
			adHelper = new AdHelper(getActivity());
			adHelper.loadAd(adContainer, ScreenType.FeedArticleList);
			// items and the adapter share the same list object built in onViewCreated.
			items = mediaData.items;
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				adapter = new MediaAdapter(getContext(), R.layout.media, mediaData.items, R.layout.media_grid_item2_dark);
			} else {
				adapter = new MediaAdapter(getContext(), R.layout.media, mediaData.items, R.layout.media_grid_item2_light);
			}

			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new MediaClickListener());

			errorView.setVisibility(View.GONE);

		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}

	/**
	 * Reapplies the theme and resizes the header to the action bar height for the new
	 * configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(getActivity());

		// Checks the orientation of the screen
		if (newConfig.orientation != lastOrientation) {
			lastOrientation = newConfig.orientation;
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			headerView.getLayoutParams().height = getActionBarHeight() - DimensionUtils.dpToPx(appContext, 8.0F);
			headerView.setMinimumHeight(getActionBarHeight());
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			headerView.getLayoutParams().height = getActionBarHeight() - DimensionUtils.dpToPx(appContext, 8.0F);
			headerView.setMinimumHeight(getActionBarHeight());
		}
	}


	/**
	 * The application context and main activity cached here are used by every later callback.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = (ApplicationContext) getActivity().getApplicationContext();
		mainActivity = (MainActivity) getActivity();
		setHasOptionsMenu(true);

		WindowManager windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int screenWidthInPixels = metrics.widthPixels;

		// The CARD_MAGAZINE layout decodes full-width squares; any other layout uses a third of
		// the width to match three columns.
		if (appContext.moduleState.currentModule != null && appContext.moduleState.currentModule.getLayout() != null && appContext.moduleState.currentModule.getLayout().equals("CARD_MAGAZINE")) {
			// thumbnail size for grid view
			thumbnailSize = new ResizeOptions(screenWidthInPixels, screenWidthInPixels);
		} else {

			// thumbnail size for grid view
			thumbnailSize = new ResizeOptions(screenWidthInPixels / 3, screenWidthInPixels / 3);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the fragment framework attaches the returned view.
		return inflater.inflate(R.layout.media, null);
	}

	/**
	 * Subtracts the grid's column count from offset; for example, 7 with 3 columns gives 4.
	 */
	public static int columnsOffset(MediaFragment mediaFragment, int offset) {
		return offset - mediaFragment.gridView.getNumColumns();
	}

	/**
	 * Frees the ad helper and detaches the adapter so the grid drops its rows.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {

			if (adHelper != null) {
				adHelper.destroy();
			}

			if (gridView != null) {
				gridView.setAdapter(null);
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Pauses ads and clears the application-wide foreground flag.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (adHelper != null) {
			adHelper.pause();
		}
		appContext.inForeground = false;

		if (appContext.moduleMediaData.selectedItem != null) {
			int index = gridView.getFirstVisiblePosition();
			if (gridView != null && index > 0) {
				// Keeps get(index) inside the shared module media list; index 0 is already
				// excluded by the check above.
				if (appContext.moduleMediaData.items != null && appContext.moduleMediaData.items.size() > 0 && index < appContext.moduleMediaData.items.size()) {

					MediaItem currentItem = appContext.moduleMediaData.items.get(index);
					return;
				}
			}
		}
	}

	/**
	 * A fresh scroll listener is installed on every resume, replacing any earlier one.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mainActivity.shouldResetToolbar()) {
			mainActivity.resetToolbar(null, false);
		}

		gridView.setOnScrollListener(new ScrollListener());

	}

	/**
	 * Stores the two flags that onActivityCreated restores.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

	/**
	 * Ad start and stop follow the fragment's start and stop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (adHelper != null) {
			adHelper.start();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (adHelper != null) {
			adHelper.stop();
		}
	}

	/**
	 * Requires a ModuleId argument and a matching repository row; the guid search takes the first
	 * metadata match, and with no match the list stays empty.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		moduleId = getArguments().getLong("ModuleId");

		moduleDbData = appContext.moduleRepository.getById(moduleId);

		// Find the metadata module with the same guid
		ModuleHolder moduleHolder = appContext.moduleHolder;
		String guid = moduleDbData.getGuid();
		MetadataModule foundModule = null;
		for (MetadataModule candidate : moduleHolder.appContext.metadata.MetadataModules) {
			if (candidate.Guid.equals(guid)) {
				foundModule = candidate;
				break;
			}
		}
		metadataModule = foundModule;

		// Title
		mainActivity.getSupportActionBar().setTitle(moduleDbData.getName());

		MediaList mediaDataLocal = new MediaList();

		if (metadataModule != null) {
			// Scans all metadata media and keeps those whose ModuleId equals the module's Id; the
			// codes I, V and A become the MIME top-level types image, video and audio.
			for (MetadataModuleMedia media : appContext.metadata.MetadataModuleMedias) {
				if (metadataModule.Id == media.ModuleId) {
					MediaItem mediaItem = new MediaItem();
					mediaItem.imageLink = media.ImgLink;
					mediaItem.mediaLink = media.MediaLink;
					mediaItem.title = media.Title;
					if (media.Type != null) {
						if (media.Type.equals("I")) {  // Image
							mediaItem.type = "image";
							// An image item uses its media link as its own thumbnail.
							mediaItem.imageLink = mediaItem.mediaLink;
						} else if (media.Type.equals("V")) { // Video
							mediaItem.type = "video";
						} else if (media.Type.equals("A")) { // Audio
							mediaItem.type = "audio";
						}
					}
					mediaDataLocal.items.add(mediaItem);
				}

			}
		}

		// The field is assigned only after the list is fully built.
		this.mediaData = mediaDataLocal;

	}

	/**
	 * An upward scroll hides the toolbar and a downward one shows it; any other state leaves it
	 * unchanged.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		if (scrollState == ScrollState.UP) {
			if (mainActivity.isToolbarShown()) {
				mainActivity.hideToolbar(null);
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!mainActivity.isToolbarShown()) {
				mainActivity.showToolbar(null);
			}
		}
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}


	/**
	 * Posts a RefreshRunnable on the main-thread handler that stops the spinner after 1000 ms.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}


	/**
	 * Stored as the row view's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public SimpleDraweeView thumb;
		public TextView title;
	}

	/**
	 * The resource passed to super is not used for rows; getView inflates rowLayout instead.
	 */
	public class MediaAdapter extends ArrayAdapter<MediaItem> {
		public ApplicationContext appContext;

		public LayoutInflater inflater;

		public int layoutRes;

		public MediaAdapter(Context context, int resource, List<MediaItem> objects, int rowLayout) {
			super(context, resource, objects);
			appContext = (ApplicationContext) context.getApplicationContext();
			layoutRes = rowLayout;
			inflater = (LayoutInflater) appContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			DimensionUtils.dpToPx(context, 6.0F);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				ViewHolder holder;
				// A null convertView means a new row is inflated; otherwise the holder is taken
				// from the recycled row's tag.
				if (v == null) {
					v = inflater.inflate(layoutRes, null, false);
					holder = new ViewHolder();
					holder.thumb = v.findViewById(R.id.media_item_thumb);
					holder.title = v.findViewById(R.id.media_item_title);
					v.setTag(holder);
				} else {
					holder = (ViewHolder) v.getTag();
				}

				MediaItem item = getItem(position);
				try {

					holder.thumb.setVisibility(View.VISIBLE);
					// Only links starting with http load remotely; anything else, including null,
					// shows the placeholder.
					if (item.imageLink != null && item.imageLink.startsWith("http")) {
						Uri retrieveUri = Uri.parse(item.imageLink);

						// Add virtual cache URL
						ImageHelper imageHelper = appContext.imageHelper;
						// The cache key is derived once from a hash of the image link and stored
						// on the item for later binds.
						if (item.cacheKey == null) {
							if (item.imageLink != null) {
								item.cacheKey = ErrorLogger.hash(item.imageLink);
							}
						}

						// The first request reads the image helper's cached copy; the second
						// fetches the original link.
						Uri cacheUri = imageHelper.getCacheUri(item.cacheKey);
						ImageRequestBuilder cacheRequestBuilder = ImageRequestBuilder.newBuilderWithSource(cacheUri);
						cacheRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
						cacheRequestBuilder.setProgressiveRenderingEnabled(false);
						cacheRequestBuilder.setResizeOptions(thumbnailSize);

						ImageRequest cacheRequest = cacheRequestBuilder.build();

						ImageRequestBuilder retrieveRequestBuilder = ImageRequestBuilder.newBuilderWithSource(retrieveUri);
						retrieveRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
						retrieveRequestBuilder.setProgressiveRenderingEnabled(false);
						retrieveRequestBuilder.setResizeOptions(thumbnailSize);

						ImageRequest retrieveRequest = retrieveRequestBuilder.build();
						PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
						// Fresco shows the first of these requests that can supply an image, so a
						// cached copy avoids a network fetch.
						controllerBuilder.setFirstAvailableImageRequests(new ImageRequest[]{cacheRequest, retrieveRequest});
						controllerBuilder.setAutoPlayAnimations(true);
						// Passing the row's current controller lets Fresco reuse it when the row
						// is recycled.
						controllerBuilder.setOldController(holder.thumb.getController());
						AbstractDraweeController controller = controllerBuilder.build();
						holder.thumb.setController(controller);

					} else {
						holder.thumb.setImageURI(placeholderUri);
					}

				} catch (Exception ex) {
					// Display default photo
					holder.thumb.setImageURI(placeholderUri);
					ErrorLogger.log(ex);
				}

				// The title is bound even when the thumbnail setup failed.
				bindView(appContext, layoutRes, position, holder, item);

			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return v;
		}
	}

	/**
	 * Sets only the row's title text from the item.
	 */
	public void bindView(ApplicationContext appContext, int layoutId, int position, ViewHolder holder, MediaItem item) {
		// Title
		holder.title.setText(item.title);
	}

	// Class Item Click Listener for GridView
	protected class MediaClickListener implements OnItemClickListener {
		public MediaClickListener() {
		}

		/**
		 * The item comes from the parent's adapter at the clicked position; a null media link does
		 * nothing.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			MediaItem mediaItem = (MediaItem) parent.getAdapter().getItem(position);
			String link = mediaItem.mediaLink;

			if (link != null) {
				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				Uri data = Uri.parse(link);
				mediaIntent.setDataAndType(data, (mediaItem.type != null ? mediaItem.type : "video") + "/*");
				startActivity(mediaIntent);
			}
		}
	}

	private class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only allow swipe-to-refresh when the grid is scrolled to the very top
			int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
			// Refresh is allowed only when the first item is visible and the top row is not
			// scrolled above the grid edge.
			swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
		}
	}

	/**
	 * Forwards to the ad helper and returns false, so the back press is not consumed here.
	 */
	@Override
	public boolean handleBackPressed() {
		adHelper.onBackPressed();
		return false;
	}

	public final void onScrollPosition(int index) {
	}

}
