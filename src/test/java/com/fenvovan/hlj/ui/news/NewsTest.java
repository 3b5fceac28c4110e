/*
 * Tests the news pages reached from the home tab: subscribing to a category's sources, and seeing
 * my news show the newest item per source. It also covers a source's column with paging, opening
 * an article, unsubscribing, and the cached news shown when the server cannot be reached. The
 * helpers follow the user's path: openNews from the home tab, sources through the category screen,
 * tick for each source box, backToNews to return and pullUp to load the next page. categories is
 * shared between sources and backToNews, so backToNews works only after sources. Pull lists carry
 * header and footer rows, which rows and row leave out.
 */
package com.fenvovan.hlj.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.news.NewsCateGary;
import com.fenvovan.hlj.bean.news.NewsLinkInfo;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.view.PublicWebViewActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NewsTest extends ServerTestBase {
	/** the category screen that my news opened last */
	private static NewsCategarySelectActivity categories;

	private static MainActivity signInNew() {
		return signIn(neighbour("读者"));
	}

	/** Opens my news from the home tab's news tile. */
	static MyNewsCategaryActivity openNews(MainActivity main) {
		main.findViewById(R.id.btn_homeland).performClick();
		// Runs the tab switch so the home tab's news tile exists before it is looked up on the
		// main screen.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_news).performClick();
		return opened(MyNewsCategaryActivity.class);
	}

	static ListView list(Activity screen) {
		// The plain ListView inside the pull list, which holds the news rows along with the header
		// and footer views.
		return ((PullToRefreshListView) screen.findViewById(R.id.news_categary_list)).getRefreshableView();
	}

	/** the rows of a pull list (without its loading rows) */
	static int rows(Activity screen) {
		// For example, a count of 4 with one header and one footer gives 2 news rows.
		return list(screen).getCount() - list(screen).getHeaderViewsCount() - list(screen).getFooterViewsCount();
	}

	static NewsLinkInfo row(Activity screen, int i) {
		// List positions count the headers first, so item i sits after them.
		return (NewsLinkInfo) list(screen).getItemAtPosition(list(screen).getHeaderViewsCount() + i);
	}

	/** Picks a category in the category screen that my news opened, and opens its sources. */
	static NewsFromSrcSelectActivity sources(MyNewsCategaryActivity news, String categary) {
		news.findViewById(R.id.news_categary_add).performClick();
		categories = opened(NewsCategarySelectActivity.class);
		ListView list = categories.findViewById(R.id.news_categary_list);
		// Taps every item whose category name matches; the sources screen opens from that tap.
		for (int i = 0; i < list.getCount(); i++) {
			if (categary.equals(((NewsCateGary) list.getItemAtPosition(i)).getCategary())) {
				list.performItemClick(null, i, 0);
			}
		}
		NewsFromSrcSelectActivity sources = opened(NewsFromSrcSelectActivity.class);
		ListView srcs = sources.findViewById(R.id.news_from_list);
		idleUntil(() -> srcs.getAdapter() != null);
		return sources;
	}

	/** Ticks or unticks a source's box and waits for the server's answer. */
	static void tick(NewsFromSrcSelectActivity sources, int i) {
		ListView srcs = sources.findViewById(R.id.news_from_list);
		// Uses a fresh row view from the adapter; tapping its box starts the request.
		srcs.getAdapter().getView(i, null, srcs).findViewById(R.id.news_from_selection).performClick();
		// The latest dialog closing is taken as the server's answer.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Leaves the category screen by its back button, which tells my news to reload. */
	static void backToNews(MyNewsCategaryActivity news) {
		categories.findViewById(R.id.title_back).performClick();
		// The back tap sets the category screen's result; handing it to my news here is what makes
		// it reload.
		shadowOf(news).receiveResult(categories.getIntent(), shadowOf(categories).getResultCode(), null);
	}

	/** Scrolls the list to its end and pulls it up past the threshold, as a finger would. */
	static void pullUp(PullToRefreshListView view) {
		// A scroll of 10000 pixels reaches the list's end.
		view.getRefreshableView().scrollListBy(10000);
		// Down at y 600, a move to y 100 and up there make a 500-pixel upward drag over 20 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void subscribedSourcesShowTheirNewestNewsAndAColumnPagesAndOpensAnArticle() throws Exception {
		MyNewsCategaryActivity news = openNews(signInNew());
		NewsFromSrcSelectActivity sources = sources(news, "新闻");
		assertEquals("新闻", ((TextView) sources.findViewById(R.id.text_type)).getText().toString());
		ListView srcs = sources.findViewById(R.id.news_from_list);
		// The "新闻" category has three sources, and the first two are ticked.
		assertEquals(3, srcs.getAdapter().getCount());
		tick(sources, 0);
		tick(sources, 1);
		backToNews(news);
		// Two subscribed sources give two rows in my news, one per source.
		idleUntil(() -> rows(news) == 2);
		assertEquals("搜狐新闻", row(news, 0).getFromSrc());
		assertEquals("地铁新线路今日开通", row(news, 0).getTitle());
		assertEquals("新浪新闻", row(news, 1).getFromSrc());

		// Taps the first news row after the headers, which opens that source's column.
		list(news).performItemClick(null, list(news).getHeaderViewsCount(), 0);
		MyNewsListActivity column = opened(MyNewsListActivity.class);
		assertEquals("搜狐新闻-新闻", ((TextView) column.findViewById(R.id.news_page_tit)).getText().toString());
		// The column's first page has five items; pulling up loads a sixth.
		idleUntil(() -> rows(column) == 5);
		pullUp((PullToRefreshListView) column.findViewById(R.id.news_categary_list));
		idleUntil(() -> rows(column) == 6);
		assertEquals("图书馆新增自助借还机", row(column, 5).getTitle());

		// Opens the second article and fetches its page from the url extra to check its content.
		list(column).performItemClick(null, list(column).getHeaderViewsCount() + 1, 0);
		PublicWebViewActivity web = opened(PublicWebViewActivity.class);
		String url = web.getIntent().getStringExtra("url");
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("本周末将有降雨"));
		}
	}

	@Test
	public void untickedSourceLeavesMyNewsAndCachedNewsShowWhenTheServerIsAway() {
		MyNewsCategaryActivity news = openNews(signInNew());
		NewsFromSrcSelectActivity sources = sources(news, "财经");
		tick(sources, 0);
		tick(sources, 1);
		// The third tap unticks source 0 again, leaving only source 1 subscribed.
		tick(sources, 0);
		backToNews(news);
		idleUntil(() -> rows(news) == 1);
		assertEquals("腾讯财经", row(news, 0).getFromSrc());
		// the box shows what the server keeps when the sources are opened again
		NewsFromSrcSelectActivity again = sources(news, "财经");
		ListView srcs = again.findViewById(R.id.news_from_list);
		assertFalse(((NewsCateGary) srcs.getItemAtPosition(0)).getIsSelect());
		assertTrue(((NewsCateGary) srcs.getItemAtPosition(1)).getIsSelect());

		// Points the app at a loopback port where no server is expected to answer, so the news
		// must come from what was cached.
		System.setProperty("hzd.address", "127.0.0.1:1");
		try {
			MyNewsCategaryActivity offline = Robolectric.buildActivity(MyNewsCategaryActivity.class).setup().get();
			idleUntil(() -> rows(offline) > 0);
			boolean found = false;
			for (int i = 0; i < rows(offline); i++) {
				// Looks through every row for the cached title.
				found |= "物业费调整听证会召开".equals(row(offline, i).getTitle());
			}
			assertTrue(found);
		} finally {
			// Restores the test server's address for later tests, even if the checks fail.
			System.setProperty("hzd.address", server.address());
		}
	}
}
