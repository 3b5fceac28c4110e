/*
 * Drives the neighbour-circle screens end to end under Robolectric against a stub server: tests
 * create neighbours, post as the app does, sign a user in and walk the screens (home tab tile,
 * list, detail, report, the me tab), waiting on the main looper for server answers. The helpers
 * read rows from the pull-to-refresh list's wrapped adapter, so the pull rows never count as
 * posts. The server keeps the posts of every test, so list checks look only at the newest rows.
 * ask swaps the app's user for one request and then restores it, letting a test act as another
 * neighbour without leaving the screen it holds.
 */
package com.fenvovan.hlj.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.http.district.FaanApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.FriendSettingActivity;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.imageloader.SelectPicMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class CircleTest extends ServerTestBase {

	/** Signs in and opens the circle from the home tab's circle tile. */
	private static CircleMainActivity openCircle(JSONObject user) {
		// signIn returns the home screen, which the overload below walks to the circle.
		return openCircle(signIn(user));
	}

	private static CircleMainActivity openCircle(MainActivity main) {
		main.findViewById(R.id.btn_homeland).performClick();
		// Runs the work the tab switch queued on the main looper, so the tile clicked next belongs
		// to the shown tab.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.homeland_neighbor_layout).performClick();
		return opened(CircleMainActivity.class);
	}

	private static ListView list(Activity screen) {
		// The pull-to-refresh widget wraps a plain ListView; item clicks, header counts and the
		// adapter all come from that inner view.
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** the screen's rows (the list adds the pull rows around them) */
	private static ListAdapter rows(Activity screen) {
		// The pull rows make the inner list's adapter a HeaderViewListAdapter; unwrapping it gives
		// the screen's own adapter, whose index 0 is the newest post.
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
	}

	private static NeighborCircleBean row(Activity screen, int i) {
		return (NeighborCircleBean) rows(screen).getItem(i);
	}

	private static List<String> contents(Activity screen) {
		List<String> texts = new ArrayList<>();
		// rows(screen) is read again on each pass, so the count and the items come from the live
		// adapter.
		for (int i = 0; i < rows(screen).getCount(); i++) {
			texts.add(row(screen, i).getContent());
		}
		return texts;
	}

	/** The newest rows (the circle also holds the posts of the other tests' neighbours). */
	private static void showsTop(Activity screen, String... texts) {
		// Polls until the first texts.length rows equal texts in order. For example, showsTop(s,
		// "A", "B") passes for rows A, B, C but not for B, A or for a list holding only A. The
		// size check keeps subList from throwing while the list is still loading.
		idleUntil(() -> contents(screen).size() >= texts.length
				&& contents(screen).subList(0, texts.length).equals(Arrays.asList(texts)));
	}

	/** The text a row shows: that of its visible text views, in order. */
	private static String shown(View view) {
		// A view that is not visible adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		// The instanceof test sits in the loop condition, so a leaf that is neither a TextView nor
		// a ViewGroup yields "". Child texts are joined with no separator, so a name view and a
		// body view read as one string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(shown(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	/** A post sent as the app sends it (the author needs not be signed in); returns its id. */
	private static String post(JSONObject author, String text, int power) throws Exception {
		Reply reply = new Reply();
		// A random UUID fills the first URL argument, power is the post's visibility (0 public,
		// and 1 is treated as friends only in the rules test), and the picture list is empty. The
		// author's wkId comes from the JSON, so no sign-in is needed.
		FaanApi.sendDynamic(RuntimeEnvironment.getApplication(), UrlUtil.sendDynamicUrl(RuntimeEnvironment.getApplication(),
				UUID.randomUUID().toString(), power, author.getString("wkId"), text), Collections.emptyList(), reply);
		// The new post's id is read from response.id; a missing key throws JSONException, which
		// the throws clause passes on.
		return reply.get().getJSONObject("response").getString("id");
	}

	/** Opens the newest post, which must be the one with this text. */
	private static CircleDetailActivity openDetail(Activity list, String text) {
		// Waits until this text is the newest row, so the click below opens that post and not an
		// older one.
		showsTop(list, text);
		// Positions of the inner list include the pull header, so the header count is the position
		// of wrapped row 0.
		list(list).performItemClick(null, list(list).getHeaderViewsCount(), 0);
		return opened(CircleDetailActivity.class);
	}

	@Test
	public void postWithTextAndPictureShowsToTheNeighbours() throws Exception {
		JSONObject author = neighbour("老王");
		CircleMainActivity circle = openCircle(author);
		circle.findViewById(R.id.tv_publish).performClick();
		GridView pics = circle.findViewById(R.id.image_gridview);
		// The test treats the last grid cell as the add-picture cell; the picker it starts is then
		// answered with RESULT_OK and the picked path.
		pics.performItemClick(null, pics.getCount() - 1, 0);
		File picture = new File(circle.getCacheDir(), "flower.jpg");
		// The file's bytes are arbitrary: the test checks only that the picture was uploaded and
		// that its link points at the stub server.
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		answer(circle, SelectPicMainActivity.class, Activity.RESULT_OK, picked(picture.getPath()));
		((EditText) circle.findViewById(R.id.et_content)).setText("院子里的花开了");
		circle.findViewById(R.id.btn_send).performClick();
		showsTop(circle, "院子里的花开了");

		// A second neighbour sees the post, so it was stored on the server and not only added to
		// the author's list.
		CircleMainActivity other = openCircle(neighbour("小李"));
		showsTop(other, "院子里的花开了");
		assertEquals("老王", row(other, 0).getName());
		String link = row(other, 0).getNeighborCircleContents().get(0).getPicUrl();
		// The link is the assertion message, so a failure prints the actual URL.
		assertTrue(link, link.startsWith("http://" + server.address() + "/files/"));
	}

	@Test
	public void circleListsPostsNewestFirstWithPraisesAndCommentsAndPullsNewer() throws Exception {
		JSONObject a = neighbour("阿明"), b = neighbour("阿芳");
		// b posts after a, so the evening post is newer and listed first below.
		String first = post(a, "早上好", 0);
		post(b, "晚上好", 0);
		MainActivity main = signIn(b);
		Reply praised = new Reply(), commented = new Reply();
		// The praise and the comment are sent together, and both answers are awaited before the
		// reply, so the circle opened afterwards holds all three.
		CircleApi.CirclePraise(main, first, praised);
		CircleApi.CircleComments(main, first, "早", commented);
		praised.get();
		commented.get();
		Reply replied = new Reply();
		CircleApi.CircleReplyComment(main, a.getString("wkId"), first, "你也早", replied);
		replied.get();
		CircleMainActivity circle = openCircle(main);
		showsTop(circle, "晚上好", "早上好");
		// Row 1 is the older post; its view is built straight from the wrapped adapter, so no
		// scrolling is needed.
		View older = rows(circle).getView(1, null, list(circle));
		// One praise gives one face image in the row's grid.
		assertEquals(1, ((GridView) older.findViewById(R.id.gridView_face_imgs)).getAdapter().getCount());
		ListView comments = older.findViewById(R.id.nlv_comment_list);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("阿芳：早", shown(comments.getAdapter().getView(0, null, comments)));
		assertEquals("阿芳回复阿明：你也早", shown(comments.getAdapter().getView(1, null, comments)));

		// This post is made after the circle has loaded; setRefreshing starts the pull-down load,
		// which must put it on top.
		post(a, "中午好", 0);
		((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list)).setRefreshing();
		showsTop(circle, "中午好", "晚上好", "早上好");
	}

	@Test
	public void detailCommentsRepliesAndPraisesAndTheOwnerIsTold() throws Exception {
		JSONObject owner = neighbour("老张"), me = neighbour("小赵");
		String id = post(owner, "今天天气好", 0);
		CircleMainActivity circle = openCircle(me);
		showsTop(circle, "今天天气好");
		// the owner comments after my circle kept the post, so only the detail's own request shows it;
		// that reply replaces what the screen holds, so it must come before my comment
		ask(owner, r -> CircleApi.CircleComments(circle, id, "欢迎评论", r));
		CircleDetailActivity detail = openDetail(circle, "今天天气好");
		ListView comments = detail.findViewById(R.id.nlv_comment_list);
		// Waits for the detail's own request to bring the owner's comment, the only row at this
		// point.
		idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);

		// a reply begun and left for the comment button: what is sent is a comment
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.ll_relay_item).performClick();
		detail.findViewById(R.id.tv_comment).performClick();
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText("确实不错");
		detail.findViewById(R.id.btn_send).performClick();
		idleUntil(() -> comments.getAdapter().getCount() == 2);
		assertEquals(View.GONE, comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_replay_name).getVisibility());
		// Tapping the owner's comment and sending straight away makes a reply, so the new third
		// row shows the owner as the replied-to name.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.ll_relay_item).performClick();
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText("一起去公园");
		detail.findViewById(R.id.btn_send).performClick();
		idleUntil(() -> comments.getAdapter().getCount() == 3);
		View reply = comments.getAdapter().getView(2, null, comments);
		assertEquals("老张", ((TextView) reply.findViewById(R.id.tv_replay_name)).getText().toString());

		TextView praise = detail.findViewById(R.id.tv_praise);
		praise.performClick();
		// The praise label toggles between the cancel and the praise text once each click's answer
		// arrives.
		idleUntil(() -> "取消".contentEquals(praise.getText()));
		praise.performClick();
		idleUntil(() -> "赞".contentEquals(praise.getText()));

		// my own comment: delete it
		comments.getAdapter().getView(1, null, comments).findViewById(R.id.ll_relay_item).performClick();
		// Row 1 is my comment; dialog item 1 is taken as delete, after which two rows are left.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idleUntil(() -> comments.getAdapter().getCount() == 2);

		// comment, reply and praise are waiting for the owner
		MainActivity main = signIn(owner);
		main.findViewById(R.id.btn_homeland).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = main.findViewById(R.id.unread_msg_number_circle);
		// The unread count arrives from the server, so the test polls for it instead of reading it
		// once.
		idleUntil(() -> "3".contentEquals(badge.getText()));
		assertTrue(badge.isShown());
	}

	/** A praise told while the detail of a post the phone does not keep is loading shows once it has loaded. */
	@Test
	public void praiseToldWhileAnUnkeptPostsDetailLoads() throws Exception {
		JSONObject owner = neighbour("老刘"), fan = neighbour("小刘");
		String id = post(owner, "新来的", 0);
		signIn(owner);
		CountDownLatch told = new CountDownLatch(1);
		// The original handler is kept, so the wrapper can delegate to it and the test can restore
		// it at the end.
		StubServer.Action circles = server.action("NeighborCircle");
		// Holds the detail request until the praise has been told, for up to 20 seconds; the
		// await's result is ignored, so after the timeout the request goes on anyway.
		server.on("NeighborCircle", (content, head) -> {
			if ("getDynamicsDetails".equals(content.getString("action"))) {
				told.await(20, TimeUnit.SECONDS);
			}
			return circles.handle(content, head);
		});
		// The detail is built directly from the dynamicId extra, so the signed-in owner's circle
		// never held this post.
		CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
				new Intent().putExtra("dynamicId", id)).setup().get();
		ask(fan, r -> CircleApi.CirclePraise(detail, id, r));
		// Lets the main looper handle the praise notice while the detail request is still held.
		shadowOf(Looper.getMainLooper()).idle();
		told.countDown();
		GridView praises = detail.findViewById(R.id.gridView_face_imgs);
		idleUntil(() -> praises.getAdapter() != null && praises.getAdapter().getCount() == 1);
		// Puts the original handler back, so later detail requests are no longer held.
		server.on("NeighborCircle", circles);
	}

	@Test
	public void ownerDeletesOwnPost() throws Exception {
		JSONObject owner = neighbour("老孙");
		String id = post(owner, "要删的", 0);
		CircleMainActivity circle = openCircle(owner);
		CircleDetailActivity detail = openDetail(circle, "要删的");
		// The delete button is shown only once the detail has loaded the owner's post.
		idleUntil(() -> detail.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_delete).performClick();
		// The confirm button lives in the dialog's own layout, reached through its window.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit).performClick();
		idleUntil(detail::isFinishing);
		Reply gone = new Reply();
		CircleApi.getCircleDetail(circle, id, gone);
		// After the delete the server answers a detail request with its deleted-post message.
		assertEquals("该动态已删除", gone.get().getString("msg"));
	}

	@Test
	public void myPostsFromTheMeTab() throws Exception {
		JSONObject me = neighbour("小钱");
		post(me, "我的一", 0);
		post(neighbour("别人"), "别人的", 0);
		// A post with power 1 is still listed on its author's own page.
		post(me, "我的二", 1);
		MainActivity main = signIn(me);
		main.findViewById(R.id.btn_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_share).performClick();
		Activity mine = opened(CircleMyDynamicActivity.class);
		showsTop(mine, "我的二", "我的一");
		// Exactly two rows: the other neighbour's post is not on this page.
		assertEquals(2, rows(mine).getCount());
	}

	@Test
	public void reportAPostFromItsDetail() throws Exception {
		post(neighbour("老吴"), "广告", 0);
		CircleDetailActivity detail = openDetail(openCircle(neighbour("小郑")), "广告");
		idleUntil(() -> "广告".contentEquals(((TextView) detail.findViewById(R.id.tv_content)).getText()));
		detail.findViewById(R.id.tv_content).performLongClick();
		// The long click opens a dialog, and item 1 is taken as report.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		CircleJuBaoAcitivity report = opened(CircleJuBaoAcitivity.class);
		RadioGroup reasons = report.findViewById(R.id.jubao_reason);
		((RadioButton) reasons.getChildAt(0)).setChecked(true);
		report.findViewById(R.id.jubao_submit).performClick();
		idleUntil(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNeighbourHiddenFromNoLongerSeesThePosts() throws Exception {
		JSONObject me = neighbour("小冯"), him = neighbour("老陈");
		post(me, "不给老陈看", 0);
		post(him, "老陈的", 0);
		// Before hiding, he sees his own post first and hers next.
		showsTop(openCircle(him), "老陈的", "不给老陈看");
		signIn(me);
		FriendSettingActivity settings = Robolectric.buildActivity(FriendSettingActivity.class,
				new Intent().putExtra("userId", him.getString("wkId"))).setup().get();
		// Clicking the checkbox sends the hide setting, confirmed by the toast.
		settings.findViewById(R.id.obj_my_cb).performClick();
		idleUntilToast("设置成功");
		CircleMainActivity circle = openCircle(him);
		// His own post must still lead while hers is gone.
		idleUntil(() -> contents(circle).indexOf("老陈的") == 0 && !contents(circle).contains("不给老陈看"));
	}

	/** Sends a request as this user (from his phone); whoever is signed in here stays so while it is answered. */
	private static org.json.JSONObject ask(JSONObject user, Consumer<Reply> request) {
		// The signed-in user is kept, and a bare Auser with only this wkId is installed while the
		// request is built.
		Auser signedIn = BaseApplication.getAuser();
		Auser auser = new Auser();
		auser.setWkId(user.getString("wkId"));
		BaseApplication.setAuser(auser);
		Reply reply = new Reply();
		request.accept(reply);
		// The user is restored as soon as the request is sent, before its answer is read; if
		// request.accept throws, the restore is skipped.
		BaseApplication.setAuser(signedIn);
		return reply.get();
	}

	private static String msg(org.json.JSONObject reply) throws Exception {
		// optString gives "" for a missing msg, so a reply reads like "00 " followed by its
		// message.
		return reply.getString("errorcode") + " " + reply.optString("msg");
	}

	@Test
	public void rulesOfPraiseDeletingVisibilityAndPages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		JSONObject a = neighbour("甲"), b = neighbour("乙");
		String id = post(a, "甲的", 0);
		assertEquals("00 点赞成功", msg(ask(b, r -> CircleApi.CirclePraise(app, id, r))));
		// A second praise by the same user is refused.
		assertEquals("01 已经赞过了", msg(ask(b, r -> CircleApi.CirclePraise(app, id, r))));
		// CircleDel type 2 with no comment id removes a praise, which the author never gave.
		assertEquals("01 还没有赞过", msg(ask(a, r -> CircleApi.CircleDel(app, id, 2, "", r))));
		String com = ask(a, r -> CircleApi.CircleComments(app, id, "甲自己评", r)).getJSONObject("response").getString("id");
		// A comment can be deleted only by its writer.
		assertEquals("01 只能删除自己的评论", msg(ask(b, r -> CircleApi.CircleDel(app, id, 1, com, r))));
		// deleteAction by another neighbour on the author's post is refused.
		assertEquals("01 只能删除自己的动态", msg(ask(b, r -> CircleApi.deleteAction(app, b.getString("wkId"), id, 0, r))));

		// friends only: not shown to a neighbour who is no friend
		String secret = post(a, "仅好友", 1);
		// To a neighbour who is no friend, the friends-only post answers as if deleted.
		assertEquals("01 该动态已删除", msg(ask(b, r -> CircleApi.getCircleDetail(app, secret, r))));
		org.json.JSONObject newest = ask(b, r -> CircleApi.getPersonNewDetail(app, b.getString("wkId"), a.getString("wkId"), r));
		assertEquals("甲的", newest.getJSONObject("response").getString("content"));
		// Only the public post counts, so the total is 1 although two posts exist.
		assertEquals("1", newest.getString("totalCout"));

		// one who chose not to see 甲's posts: gone from the circle, still on 甲's own page
		ask(b, r -> CircleApi.batchPullCircleBlack(app, b.getString("wkId"), Collections.singletonList(a.getString("wkId")), 1, r));
		assertEquals("1", ask(b, r -> CircleApi.getBlackDetail(app, b.getString("wkId"), a.getString("wkId"), r))
				.getJSONObject("response").getJSONArray("item").getJSONObject(0).getString("type"));
		org.json.JSONObject circle = ask(b, r -> FaanApi.getNeighborCircleList(app, b.getString("wkId"), 0, 0, "getDynamics", 1, r));
		assertFalse(circle.toString().contains("甲的"));

		// pages of 15, newest first, the next page before the last one's time
		for (int i = 1; i <= 15; i++) {
			post(a, "第" + i + "条", 0);
		}
		org.json.JSONArray page = ask(b, r -> FaanApi.getMyNeighborCircleList(app, b.getString("wkId"), 0, 1, "getDynamics", 1,
				a.getString("wkId"), r)).getJSONObject("response").getJSONArray("item");
		assertEquals(15, page.length());
		assertEquals("第15条", page.getJSONObject(0).getString("content"));
		long last = page.getJSONObject(14).getLong("createTime");
		page = ask(b, r -> FaanApi.getMyNeighborCircleList(app, b.getString("wkId"), last, 1, "getDynamics", 2,
				a.getString("wkId"), r)).getJSONObject("response").getJSONArray("item");
		assertEquals(1, page.length());
		assertEquals("甲的", page.getJSONObject(0).getString("content"));
	}
}
