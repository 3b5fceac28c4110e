/*
 * Tests writing and reading travel notes under Robolectric against the ServerTestBase test server.
 * They cover composing a note through the create, detail-editor and preview screens, publishing it
 * or saving it as a draft, viewing another user's note (likes, sharing, the image viewer, the
 * author's page), editing and deleting one's own, and the owner versus visitor view of a user's
 * note list. Helpers imported from TravelTabTest give the tab, its pages, list titles, a confirm
 * step and direct note writing. Each title composed here is also added to the static
 * TravelTabTest.written list, which is cleared before every test. open pairs with
 * startActivityForResult: it reads what the calling screen launched and builds that screen from
 * the same intent.
 */
package com.fenvovan.hzd.ui.travel;

import static com.fenvovan.hzd.ui.travel.TravelTabTest.confirm;
import static com.fenvovan.hzd.ui.travel.TravelTabTest.page;
import static com.fenvovan.hzd.ui.travel.TravelTabTest.titles;
import static com.fenvovan.hzd.ui.travel.TravelTabTest.travelTab;
import static com.fenvovan.hzd.ui.travel.TravelTabTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.MapActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.ui.me.myinfo.HZDEditActivity;
import com.fenvovan.hlj.util.DXDialogUtil;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velbetix.demo.image.ImagePagerActivity;
import com.zhy.imageloader.SelectPicMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A note's page, my notes and another's, and writing a note. */
public class TravelNoteTest extends ServerTestBase {

	@Before
	public void forgetWritten() {
		// written is static and shared with TravelTabTest, so it is emptied before each test;
		// otherwise titles from an earlier test would carry over.
		TravelTabTest.written.clear();
	}

	/** The screen that `from` has just started for a result, opened with what it was given. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		// This peeks at the launch request without consuming it, and the next line also removes
		// the same launch from the application's queue, so later checks of started activities only
		// see newer launches.
		IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
		// Robolectric does not launch the requested screen, so it is built and set up here with
		// the original intent and its extras.
		return Robolectric.buildActivity(screen, asked.intent).setup().get();
	}

	/** A JPEG taken at the West Lake (GPS in its EXIF). */
	static String photo() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		// The image is encoded on the JVM side with javax.imageio, giving a real JPEG file that
		// ExifInterface can then rewrite.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		// The GPS tags use ExifInterface's rational degree/minute/second form with N/E refs;
		// saveAttributes writes them back into the file.
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "30/1,14/1,33/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "120/1,8/1,55/1");
		exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
		exif.saveAttributes();
		return file.getPath();
	}

	/** From the travel tab's add: type 路书, a cover, a title, a text and a photo, up to the preview. */
	static CreateTravelPreviewActivity compose(MainActivity main, String title) throws Exception {
		main.findViewById(R.id.add_ll).performClick();
		CreateTravelActivity create = opened(CreateTravelActivity.class);
		create.findViewById(R.id.create_type).performClick();
		// The type prompt is answered with which=1 instead of tapping a dialog.
		answer(create, DXDialogUtil.class, Activity.RESULT_OK, new Intent().putExtra("which", 1));
		String photo = photo();
		create.findViewById(R.id.create_drive_top).performClick();
		answer(create, SelectPicMainActivity.class, Activity.RESULT_OK, picked(photo));
		((EditText) create.findViewById(R.id.et_item_name)).setText(title);
		// Each composed title is recorded in written for TravelTabTest's helpers.
		TravelTabTest.written.add(title);
		create.findViewById(R.id.drive_detail).performClick();
		// The detail editor is started for a result, so open is used here rather than opened.
		CreateTravelDetailActivity detail = open(create, CreateTravelDetailActivity.class);
		detail.findViewById(R.id.add_text).performClick();
		answer(detail, HZDEditActivity.class, Activity.RESULT_OK, new Intent().putExtra("value", "湖边走了一圈"));
		detail.findViewById(R.id.add_pic).performClick();
		answer(detail, SelectPicMainActivity.class, Activity.RESULT_OK, picked(photo));
		ListView parts = detail.findViewById(R.id.other_drag_list);
		// The wait for three rows lets the text and picture parts show up in the drag list before
		// the place is added.
		idleUntil(() -> parts.getAdapter().getCount() == 3);
		detail.findViewById(R.id.add_place).performClick();
		answer(detail, MapActivity.class, Activity.RESULT_OK, new Intent().putExtra("address", "断桥残雪"));
		detail.findViewById(R.id.save).performClick();
		// The detail screen's result reaches the form before tv_save is tapped;
		// createRefusesWithoutCoverTitleOrItinerary shows that saving without an itinerary is
		// refused.
		deliver(create, detail);
		create.findViewById(R.id.tv_save).performClick();
		return open(create, CreateTravelPreviewActivity.class);
	}

	static JSONObject detailOf(String id) throws Exception {
		Reply reply = new Reply();
		TravelApi.getTravelNotesDetail(RuntimeEnvironment.getApplication(), id, reply);
		// The org.json reply is reparsed as fastjson through its string form, so callers can use
		// getIntValue and getJSONArray.
		return JSONObject.parseObject(reply.get().toString());
	}

	@Test
	public void writtenNoteIsPublishedWithWhatWasEnteredAndShowsInMyNotes() throws Exception {
		JSONObject writer = server.neighbour("13900000101", "123456", "小写");
		MainActivity main = travelTab(writer);
		CreateTravelPreviewActivity preview = compose(main, "西湖边");
		preview.findViewById(R.id.btn_send).performClick();
		idleUntil(preview::isFinishing);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// After sending, the app moves on to the user's own notes screen.
		MyTravelNotesActivity mine = opened(MyTravelNotesActivity.class);
		View list = mine.findViewById(R.id.pullToRefreshListView);
		idleUntil(() -> titles(list).equals(List.of("西湖边")));
		// In this list the single note sits at adapter position 2, after the leading rows, and its
		// item gives the server id.
		String id = ((TravelNotesModel.Item) ((PullToRefreshListView) list).getRefreshableView().getAdapter().getItem(2)).getId();
		JSONObject note = detailOf(id).getJSONObject("response").getJSONArray("item").getJSONObject(0);
		// categary must be 1, the value sent back for the type picked in compose.
		assertEquals(1, note.getIntValue("categary"));
		assertTrue(note.getString("thumbnail").startsWith("http://" + server.address() + "/files/"));
		com.alibaba.fastjson.JSONArray parts = note.getJSONArray("tourStrategyInfo");
		// The parts are checked in order: the text, the picture (type_sig "1") stored under
		// /files, a location string, and the address returned by the map screen.
		assertEquals("湖边走了一圈", parts.getJSONObject(0).getString("content"));
		assertEquals("1", parts.getJSONObject(1).getString("type_sig"));
		assertTrue(parts.getJSONObject(1).getString("content").startsWith("http://" + server.address() + "/files/"));
		assertTrue(parts.getJSONObject(2).getString("content").startsWith("杭州市西湖区西湖[longitude]"));
		assertEquals("断桥残雪", parts.getJSONObject(3).getString("content"));
		// and in the road books page after a pull
		((PullToRefreshListView) page(main, 2)).setRefreshing();
		idleUntil(() -> titles(page(main, 2)).contains("西湖边"));
	}

	@Test
	public void draftIsKeptForItsAuthorOnly() throws Exception {
		JSONObject writer = server.neighbour("13900000111", "123456", "小草");
		MainActivity main = travelTab(writer);
		CreateTravelPreviewActivity preview = compose(main, "半成品");
		// The draft button saves without publishing, and it has its own success toast.
		preview.findViewById(R.id.btn_draft).performClick();
		idleUntil(preview::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		MyTravelNotesActivity mine = opened(MyTravelNotesActivity.class);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		idleUntil(() -> titles(list).equals(List.of("半成品")));
		// A draft row shows the color_draft marker in the author's own list.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.color_draft).getVisibility());
		((PullToRefreshListView) page(main, 2)).setRefreshing();
		// The wait for refreshing to end keeps the emptiness check from running before the reload
		// has finished; the public page must not list the draft.
		idleUntil(() -> !((PullToRefreshListView) page(main, 2)).isRefreshing());
		assertTrue(titles(page(main, 2)).isEmpty());
		// another neighbour's page of this author shows nothing
		signIn(server.neighbour("13900000112", "123456", "邻居"));
		Reply theirs = new Reply();
		// The friend list request is made by the second user for the author's wkId and must count
		// zero notes.
		TravelApi.getFriendTravelNotesList(RuntimeEnvironment.getApplication(), writer.getString("wkId"), theirs);
		assertEquals(0, theirs.get().getJSONObject("response").getInt("count"));
	}

	@Test
	public void notePageShowsItsPartsAndLikesFollowBackToTheList() throws Exception {
		JSONObject author = server.neighbour("13900000121", "123456", "作者");
		signIn(author);
		String picture = "http://" + server.address() + "/files/p1.jpg";
		// The photo's bytes are stored under p1.jpg in the server's file store, so the picture URL
		// in the note resolves.
		server.store.files.put("p1.jpg", java.nio.file.Files.readAllBytes(new File(photo()).toPath()));
		write("苏堤春晓", 0, 1, "柳树", picture, "桃花");
		MainActivity main = travelTab(server.neighbour("13900000122", "123456", "读者"));
		idleUntil(() -> titles(page(main, 1)).contains("苏堤春晓"));
		((PullToRefreshListView) page(main, 1)).getRefreshableView().performItemClick(null, 1, 0);
		TravelNotesDetailActivity note = open(main, TravelNotesDetailActivity.class);
		ListView parts = note.findViewById(R.id.listView);
		// The adapter is set once the detail loads, so it is null until then; five rows make up
		// the loaded note.
		idleUntil(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 5);
		assertEquals("苏堤春晓", ((TextView) note.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals("作者", ((TextView) note.findViewById(R.id.textViewName)).getText().toString());
		// The view count reads 1 after this single open, and the delete area stays hidden from a
		// reader who is not the author.
		assertEquals("1", ((TextView) note.findViewById(R.id.textViewLook)).getText().toString());
		assertEquals(View.GONE, note.findViewById(R.id.linearLayoutDelete).getVisibility());
		// the picture loads, its row takes the picture's height and the page lays out again
		idleUntil(() -> {
			for (int i = 0; i < parts.getChildCount(); i++) {
				ImageView image = parts.getChildAt(i).findViewById(R.id.netWorkImageView);
				// A visible image whose layout params have become RelativeLayout.LayoutParams
				// marks the row that has been resized to the picture.
				if (image != null && image.getVisibility() == View.VISIBLE && image.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					return true;
				}
			}
			return false;
		});
		// A further 100 ms lets the layout pass that follows the resize run before the picture is
		// clicked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// the picture opens the viewer
		parts.getAdapter().getView(2, null, parts).findViewById(R.id.netWorkImageView).performClick();
		// The viewer is started for a result; the plain-start entry is removed too, so the share
		// intent is the next one seen.
		Intent viewer = shadowOf(note).getNextStartedActivityForResult().intent;
		shadowOf(note).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(picture, viewer.getStringArrayExtra("image_urls")[0]);
		// share hands the title on; the name opens the author's page
		note.findViewById(R.id.ll_share).performClick();
		// Sharing starts a chooser, and the actual share intent is wrapped in its EXTRA_INTENT.
		Intent share = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("游记攻略详情【游记】苏堤春晓", share.getStringExtra(Intent.EXTRA_TEXT));
		note.findViewById(R.id.textViewName).performClick();
		idleUntil(() -> shadowOf(note).peekNextStartedActivity() != null);
		Intent page = shadowOf(note).getNextStartedActivity();
		assertEquals(NeighborDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(author.getString("wkId"), ((FriendBean) page.getSerializableExtra("user")).getWkId());
		// like, and the count follows
		note.findViewById(R.id.imageViewZan).performClick();
		idleUntil(() -> "1".equals(((TextView) note.findViewById(R.id.textViewZan)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		note.findViewById(R.id.ll_back).performClick();
		// After back, the note screen's result is handed to main, and the list row must then show
		// has_praised 1 and review_count 1.
		deliver(main, note);
		TravelNotesModel.Item row = (TravelNotesModel.Item) ((PullToRefreshListView) page(main, 1)).getRefreshableView().getAdapter().getItem(1);
		assertEquals(1, row.getHas_praised());
		assertEquals(1, row.getReview_count());
		// open again: liked; take it back
		((PullToRefreshListView) page(main, 1)).getRefreshableView().performItemClick(null, 1, 0);
		TravelNotesDetailActivity again = open(main, TravelNotesDetailActivity.class);
		// On reopening, the like has persisted, so the count starts at 1; clicking again takes it
		// back to 0.
		idleUntil(() -> "1".equals(((TextView) again.findViewById(R.id.textViewZan)).getText().toString()));
		again.findViewById(R.id.imageViewZan).performClick();
		idleUntil(() -> "0".equals(((TextView) again.findViewById(R.id.textViewZan)).getText().toString()));
		assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void authorEditsAndDeletesHisNote() throws Exception {
		JSONObject author = server.neighbour("13900000131", "123456", "作者");
		MainActivity main = travelTab(author);
		// The note is written directly for the author, so a pull is needed before the list shows
		// it.
		write("旧标题", 0, 1, "内容");
		((PullToRefreshListView) page(main, 1)).setRefreshing();
		idleUntil(() -> titles(page(main, 1)).equals(List.of("旧标题")));
		((PullToRefreshListView) page(main, 1)).getRefreshableView().performItemClick(null, 1, 0);
		TravelNotesDetailActivity note = open(main, TravelNotesDetailActivity.class);
		idleUntil(() -> "旧标题".contentEquals(((TextView) note.findViewById(R.id.textViewTitle)).getText()));
		// The author sees the delete area on their own note, and the edit button reopens the
		// create form filled with the note.
		assertEquals(View.VISIBLE, note.findViewById(R.id.linearLayoutDelete).getVisibility());
		note.findViewById(R.id.buttonEdit).performClick();
		CreateTravelActivity edit = opened(CreateTravelActivity.class);
		assertEquals("旧标题", ((EditText) edit.findViewById(R.id.et_item_name)).getText().toString());
		((EditText) edit.findViewById(R.id.et_item_name)).setText("新标题");
		// The new title replaces the old one in the list after publishing, so it is recorded in
		// written as well.
		TravelTabTest.written.add("新标题");
		edit.findViewById(R.id.tv_save).performClick();
		CreateTravelPreviewActivity preview = open(edit, CreateTravelPreviewActivity.class);
		preview.findViewById(R.id.btn_send).performClick();
		idleUntil(preview::isFinishing);
		((PullToRefreshListView) page(main, 1)).setRefreshing();
		idleUntil(() -> titles(page(main, 1)).equals(List.of("新标题")));
		// delete, confirmed: the row goes
		note.findViewById(R.id.buttonDelete).performClick();
		// Deleting asks for confirmation, which confirm answers; after the screen finishes, its
		// result reaches main and the row is gone.
		confirm(note);
		idleUntil(note::isFinishing);
		deliver(main, note);
		assertTrue(titles(page(main, 1)).isEmpty());
	}

	@Test
	public void myNotesShowDraftsToMeAndNotToOthers() throws Exception {
		JSONObject author = server.neighbour("13900000141", "123456", "作者");
		MainActivity main = signIn(author);
		// Three notes are written: one public and two drafts (second argument 0); the own list
		// shows them newest first.
		write("公开的", 0, 1, "一");
		write("草稿的", 2, 0, "二");
		write("另一篇草稿", 1, 0, "三");
		main.findViewById(R.id.btn_me).performClick();
		// Idling lets the me tab show before its travel-notes entry is clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_travel_notes).performClick();
		MyTravelNotesActivity mine = opened(MyTravelNotesActivity.class);
		idleUntil(() -> titles(mine.findViewById(R.id.pullToRefreshListView)).equals(List.of("另一篇草稿", "草稿的", "公开的")));
		assertEquals("我的世界", ((TextView) mine.findViewById(R.id.textViewTitle)).getText().toString());
		// The search hint counts all three notes, drafts included, in the author's own view.
		assertEquals("在3篇游记中搜索", ((EditText) mine.findViewById(R.id.query)).getHint().toString());
		// my note's page: I delete the draft and the list follows
		((PullToRefreshListView) mine.findViewById(R.id.pullToRefreshListView)).getRefreshableView().performItemClick(null, 3, 0);
		MyTravelNotesDetailActivity draft = open(mine, MyTravelNotesDetailActivity.class);
		idleUntil(() -> "草稿的".contentEquals(((TextView) draft.findViewById(R.id.textViewTitle)).getText()));
		assertEquals(View.VISIBLE, draft.findViewById(R.id.linearLayoutDelete).getVisibility());
		draft.findViewById(R.id.buttonDelete).performClick();
		confirm(draft);
		idleUntil(draft::isFinishing);
		deliver(mine, draft);
		idleUntil(() -> titles(mine.findViewById(R.id.pullToRefreshListView)).equals(List.of("另一篇草稿", "公开的")));
		// as a neighbour's page opens it
		signIn(server.neighbour("13900000142", "123456", "邻居"));
		// Passing another user's wkId as creater opens the list as a visitor: only the public
		// note, the other-user title and no add button.
		MyTravelNotesActivity theirs = Robolectric.buildActivity(MyTravelNotesActivity.class,
				new Intent().putExtra("creater", author.getString("wkId"))).setup().get();
		idleUntil(() -> titles(theirs.findViewById(R.id.pullToRefreshListView)).equals(List.of("公开的")));
		assertEquals("TA的世界", ((TextView) theirs.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(View.GONE, theirs.findViewById(R.id.ll_add).getVisibility());
	}

	@Test
	public void createRefusesWithoutCoverTitleOrItinerary() {
		signIn(server.neighbour("13900000151", "123456", "小写"));
		CreateTravelActivity create = Robolectric.buildActivity(CreateTravelActivity.class).setup().get();
		// The checks run in order (cover, then title, then itinerary), and each refusal is checked
		// before the next field is filled in.
		create.findViewById(R.id.tv_save).performClick();
		assertEquals("请上传封面图片！", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_drive_top).performClick();
		answer(create, SelectPicMainActivity.class, Activity.RESULT_OK, picked("/tmp/cover.jpg"));
		create.findViewById(R.id.tv_save).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_item_name)).setText("标题");
		create.findViewById(R.id.tv_save).performClick();
		assertEquals("行程不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
