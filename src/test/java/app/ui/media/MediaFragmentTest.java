/*
 * Robolectric tests that start MainActivity, take the MediaFragment it adds to the content frame,
 * and check the grid built from the app's metadata. They cover module choice, theming, the header
 * row, toolbar hiding on drags, refresh, taps that open media, back, rotation and recreation, and
 * thumbnail requests. Real views are driven by dispatching touch events and idling the main
 * looper. Fragment fields are read directly, so the tests must sit in the fragment's package.
 */
package app.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.crunchbase.browser.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.data.media.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

	/**
	 * Robolectric gives each test a fresh application, so a test that edits metadata or the theme
	 * does not affect the others.
	 */
	private final ApplicationContext appContext = (ApplicationContext) RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through create, start and resume and makes it visible; a null
	 * intent carries no ModuleId, so the first metadata module opens.
	 */
	private static ActivityController<MainActivity> start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static MediaFragment fragment(ActivityController<MainActivity> controller) {
		// MainActivity adds the fragment into android.R.id.content, so it is found by that id.
		return (MediaFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static String titleAt(MediaFragment fragment, int position) {
		// getChildAt counts from the first visible child, so the index equals the adapter position
		// only while the grid is at its top, as it is right after start.
		return ((TextView) fragment.gridView.getChildAt(position).findViewById(R.id.media_item_title)).getText().toString();
	}

	@Test
	public void startOpensFirstModuleWithItsMediaInFileOrder() {
		ActivityController<MainActivity> controller = start(null);
		MediaFragment fragment = fragment(controller);

		assertEquals("Gallery", controller.get().getSupportActionBar().getTitle());
		// A count of 7 is one header row of 3 cells plus the module's 4 media, so the items start
		// at position 3.
		assertEquals(7, fragment.gridView.getAdapter().getCount());
		String[] titles = {"Photo", "Clip", "Song", "Note"};
		String[] types = {"image", "video", "audio", null};
		for (int i = 0; i < titles.length; i++) {
			MediaItem item = (MediaItem) fragment.gridView.getAdapter().getItem(3 + i);
			assertEquals(titles[i], item.title);
			assertEquals(types[i], item.type);
			assertEquals(titles[i], titleAt(fragment, 3 + i));
		}
		// items holds the media without the header offset, so index 0 is grid position 3.
		assertEquals("http://example.com/photo.jpg", fragment.items.get(0).imageLink);
		assertEquals("http://example.com/clip.jpg", fragment.items.get(1).imageLink);
	}

	@Test
	public void moduleIdExtraOpensThatModuleAndUnknownGuidGivesEmptyGrid() {
		// The extra selects module 2, which has one item, Talk, at position 3 and an expected
		// thumbnail width of 320.
		MediaFragment second = fragment(start(new Intent().putExtra("ModuleId", 2L)));
		assertEquals(1, second.items.size());
		assertEquals("Talk", titleAt(second, 3));
		assertEquals(320, second.thumbnailSize.width);

		// After the first metadata module's Guid changes, the next activity built must show an
		// empty list for it.
		appContext.metadata.MetadataModules.get(0).Guid = "elsewhere";
		assertTrue(fragment(start(null)).items.isEmpty());
	}

	@Test
	public void themeChoosesRowLayoutAndFooterColour() {
		MediaFragment light = fragment(start(null));
		assertEquals(R.layout.media_grid_item2_light, light.adapter.layoutRes);
		assertEquals(appContext.getResources().getColor(R.color.theme_light_footer), light.errorView.getSubtitleColor());

		// ThemeHelper reads the colour in onCreate, so only activities created after this edit
		// turn dark.
		appContext.themeManager.theme.PrimaryBgColor = "DARK";
		MediaFragment dark = fragment(start(null));
		assertEquals(R.layout.media_grid_item2_dark, dark.adapter.layoutRes);
		assertEquals(appContext.getResources().getColor(R.color.theme_dark_footer), dark.errorView.getSubtitleColor());
	}

	@Test
	public void firstRowIsSpacerUnderToolbar() {
		MediaFragment fragment = fragment(start(null));
		// The header is itself child 0; the blank cells of its row share its height of 56 - 8 =
		// 48.
		assertSame(fragment.headerView, fragment.gridView.getChildAt(0));
		assertEquals(56 - 8, fragment.headerView.getHeight());
		assertEquals(56 - 8, fragment.gridView.getChildAt(2).getHeight());
		// Position 2 is below the 3 header cells, so it is disabled, and position 3 is the first
		// item.
		assertFalse(fragment.gridView.getAdapter().isEnabled(2));
		assertSame(fragment.items.get(0), fragment.gridView.getAdapter().getItem(3));
	}

	@Test
	public void attachingToAnotherActivityThrowsNamingIt() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		try {
			// commitNow attaches at once, so the exception is thrown inside this try; fail()
			// catches the case where nothing is thrown.
			activity.getSupportFragmentManager().beginTransaction().add(new MediaFragment(), null).commitNow();
			fail();
		} catch (ClassCastException e) {
			assertTrue(e.getMessage().startsWith(activity.toString()));
		}
	}

	/**
	 * Sends a down, one move and an up at a fixed x, then runs the main looper for one second so
	 * posted work and toolbar changes finish; fromY above toY means an upward drag.
	 */
	private static void drag(AbsListView view, float x, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, toY, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static void tap(AbsListView view, int position) {
		View cell = view.getChildAt(position);
		// A tap is a drag with no vertical movement at the cell centre, so it reports STOP and the
		// grid sees a click.
		drag(view, cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2, cell.getTop() + cell.getHeight() / 2);
	}

	@Test
	public void draggingHidesAndShowsToolbarAndResumeResetsIt() {
		ActivityController<MainActivity> controller = start(null);
		MediaFragment fragment = fragment(controller);
		MainActivity activity = controller.get();

		// From 300 up to 100 gives moved -200 and UP, which hides the bar; a second upward drag
		// keeps it hidden, and 100 to 300 gives DOWN, which shows it.
		drag(fragment.gridView, 100, 300, 100);
		assertFalse(activity.isToolbarShown());
		drag(fragment.gridView, 100, 300, 100);
		assertFalse(activity.isToolbarShown());
		drag(fragment.gridView, 100, 100, 300);
		assertTrue(activity.isToolbarShown());

		drag(fragment.gridView, 100, 300, 100);
		// The bar is hidden first, and it is expected to be shown again after pause and resume.
		controller.pause().resume();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(activity.isToolbarShown());
	}

	@Test
	public void refreshStopsAfterOneSecondAndPullOnlyAtTop() {
		MediaFragment fragment = fragment(start(null));
		// Refreshing is set by hand because no pull gesture happens here.
		fragment.swipeRefresh.setRefreshing(true);
		fragment.onRefresh();
		// Still refreshing at 999 ms and stopped at exactly 1000 ms, so the stop is posted one
		// second later on the main looper.
		ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
		assertTrue(fragment.swipeRefresh.isRefreshing());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertFalse(fragment.swipeRefresh.isRefreshing());

		AbsListView.OnScrollListener scrollListener = shadowOf(fragment.gridView).getOnScrollListener();
		// First visible 3 of 7 means not at the top, so the pull is disabled; first visible 0
		// enables it again.
		scrollListener.onScroll(fragment.gridView, 3, 4, 7);
		assertFalse(fragment.swipeRefresh.isEnabled());
		scrollListener.onScroll(fragment.gridView, 0, 7, 7);
		assertTrue(fragment.swipeRefresh.isEnabled());
	}

	@Test
	public void tappingItemOpensItsMediaLink() {
		ActivityController<MainActivity> controller = start(null);
		MediaFragment fragment = fragment(controller);

		tap(fragment.gridView, 4);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/clip.mp4"), intent.getData());
		assertEquals("video/*", intent.getType());
		tap(fragment.gridView, 3);
		assertEquals("image/*", shadowOf(controller.get()).getNextStartedActivity().getType());
		tap(fragment.gridView, 5);
		assertEquals("audio/*", shadowOf(controller.get()).getNextStartedActivity().getType());

		// Position 6 has a null type and position 1 is a disabled header cell; neither starts an
		// activity, so the queue stays empty.
		tap(fragment.gridView, 6);
		tap(fragment.gridView, 1);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void backGoesThroughFragmentAndFinishes() {
		MainActivity activity = start(null).get();
		// The fragment does not consume this press, so the default handling finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationKeepsActivityAndResizesSpacerAndRecreationKeepsState() {
		ActivityController<MainActivity> controller = start(null);
		MediaFragment fragment = fragment(controller);
		MainActivity activity = controller.get();

		// The same activity instance must survive the landscape change, and the header height
		// becomes 48 - 8 = 40.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(appContext.getResources().getConfiguration());
		assertSame(activity, controller.get());
		assertEquals(48 - 8, fragment.headerView.getLayoutParams().height);

		// These flags must survive recreate, which rebuilds the activity and fragment from saved
		// state.
		fragment.pauseOnScroll = true;
		fragment.pauseOnFling = false;
		controller.recreate();
		MediaFragment recreated = fragment(controller);
		// Exactly one fragment, because MainActivity adds one only when savedInstanceState is
		// null.
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
		assertTrue(recreated.pauseOnScroll);
		assertFalse(recreated.pauseOnFling);
	}

	@Test
	public void httpThumbnailGetsCacheThenNetworkRequestOtherLinksThePlaceholder() {
		MediaFragment fragment = fragment(start(null));
		MediaItem photo = fragment.items.get(0);
		SimpleDraweeView thumb = (SimpleDraweeView) fragment.gridView.getChildAt(3).findViewById(R.id.media_item_thumb);

		// The photo's cacheKey is expected to be this fixed 32-digit hex string.
		assertEquals("04b6c4a21bdc471f8a4f93cdad0fdcd8", photo.cacheKey);
		// The controller lists its requests in the order they are tried.
		String requests = thumb.getController().toString();
		// The cache file URI must appear before the network URI; the trailing comma keeps a longer
		// uri from matching.
		int cache = requests.indexOf("uri=" + Uri.fromFile(new File(appContext.getCacheDir(), photo.cacheKey)) + ",");
		int network = requests.indexOf("uri=http://example.com/photo.jpg,");
		assertTrue(cache >= 0 && cache < network);
		// The first module's thumbnails are requested resized to 106x106.
		assertTrue(requests.contains("resizeOptions=106x106"));

		// Position 5, Song, has a link that is not http, so it gets the bundled asset image
		// instead.
		SimpleDraweeView placeholder = (SimpleDraweeView) fragment.gridView.getChildAt(5).findViewById(R.id.media_item_thumb);
		assertTrue(placeholder.getController().toString().contains("uri=assets://html/pixel.png,"));
	}
}
