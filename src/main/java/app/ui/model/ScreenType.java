/*
 * Screen kinds passed to AdHelper.loadAd; FeedArticleList is the only one.
 */
package app.ui.model;

public enum ScreenType {
	FeedArticleList
}
