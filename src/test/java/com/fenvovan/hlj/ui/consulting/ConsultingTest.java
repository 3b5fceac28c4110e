/*
 * Exercises the consulting screens against the stub server: users become experts by sending the
 * app's identity application with type 5, 6 or 7, then tests open consulting from the home tab and
 * check the three tab lists, an expert's page, search, editing one's own intro and the locally
 * kept lists. The lists are pull-to-refresh views whose positions include header rows, so helpers
 * subtract the header and footer counts and find experts by name, because the server also holds
 * other tests' experts.
 */
package com.fenvovan.hlj.ui.consulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.db.consulting.ConsultingDBHelper;
import com.fenvovan.hlj.http.apply.ApplyApi;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ConsultingTest extends ServerTestBase {

	/** The user applies for an identity (5 opinion leader, 6 lawyer, 7 agency) as the app sends it. */
	private static void expert(Activity app, JSONObject user, int type, String agency, String intro) {
		Reply applied = new Reply();
		// The mobile comes from the user's JSON and the picture list is empty; agency is filled
		// only for type 7 in these tests.
		ApplyApi.SendApply(app, user.getString("wkId"), type, user.getString("mobile"), intro, "1", agency, new ArrayList<>(), applied);
		// errorcode 00 is taken as the application being accepted; any other code fails the test
		// here.
		assertEquals("00", applied.get().optString("errorcode"));
	}

	/** Opens consulting from the home tab's tile. */
	private static ConsultingActivity openConsulting(MainActivity main) {
		main.findViewById(R.id.btn_homeland).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.consulting).performClick();
		return opened(ConsultingActivity.class);
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts as 0 rows; otherwise the pull header and footer rows
		// are subtracted.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** where the expert stands in a pull list (the server keeps the other tests' experts too), or -1 */
	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < rows(list); i++) {
			// getItemAtPosition takes the full list position, so the header count is added to the
			// header-free index i.
			if (name.equals(((ConsultingBean) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps an expert in a pull list and opens their page. */
	private static ConsultingResumeActivity open(ListView list, String name) {
		idleUntil(() -> indexOf(list, name) >= 0);
		// The index is looked up again after the wait, since the list may have changed while
		// loading.
		list.performItemClick(null, list.getHeaderViewsCount() + indexOf(list, name), 0);
		return opened(ConsultingResumeActivity.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void threeTabsListExpertsByTypeAndAFriendExpertIsMessaged() {
		JSONObject me = neighbour("小周"), zhang = neighbour("张律师"), li = neighbour("李律师");
		// The friendship is made before sign-in, so the expert's page offers a message instead of
		// a friend request.
		befriend(zhang, me);
		MainActivity main = signInWithFriends(me, zhang);
		expert(main, neighbour("老刘"), 5, "", "社区热心人");
		expert(main, zhang, 6, "", "婚姻家事");
		expert(main, li, 6, "", "物业纠纷");
		expert(main, neighbour("王经理"), 7, "幸福物业", "");
		ConsultingActivity consulting = openConsulting(main);
		ListView opinion = list(consulting, R.id.lv_opinion), law = list(consulting, R.id.lv_law), service = list(consulting, R.id.lv_service);
		idleUntil(() -> indexOf(opinion, "老刘") >= 0 && indexOf(law, "张律师") >= 0 && indexOf(service, "幸福物业") >= 0);
		// the newest expert first
		assertEquals(indexOf(law, "张律师") - 1, indexOf(law, "李律师"));
		// An identity of type 5 never appears in the law tab.
		assertEquals(-1, indexOf(law, "老刘"));

		ConsultingResumeActivity page = open(law, "张律师");
		assertEquals("张律师", text(page, R.id.name));
		assertEquals("婚姻家事", text(page, R.id.resume));
		// The intro label arrives from the page's own request, so the test waits for it.
		idleUntil(() -> "个人简介".equals(text(page, R.id.show_tv)));
		page.findViewById(R.id.ll_person).performClick();
		NeighborDetailActivity person = opened(NeighborDetailActivity.class);
		// The person page receives the expert as a FriendBean carrying his wkId.
		assertEquals(zhang.getString("wkId"), ((FriendBean) person.getIntent().getSerializableExtra("user")).getWkId());
		assertEquals("发送消息", text(page, R.id.btn));
		page.findViewById(R.id.btn).performClick();
		assertEquals(zhang.getString("wkId"), opened(ChatActivity.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void anExpertWhoIsNoFriendIsAskedAndReported() {
		JSONObject me = neighbour("小吴"), zhou = neighbour("周律师");
		MainActivity main = signIn(me);
		expert(main, zhou, 6, "", "物业纠纷");
		ConsultingResumeActivity page = open(list(openConsulting(main), R.id.lv_law), "周律师");
		// For an expert who is no friend, the button asks for friendship.
		assertEquals("加为好友", text(page, R.id.btn));
		page.findViewById(R.id.btn).performClick();
		ConsultingAddFriend ask = opened(ConsultingAddFriend.class);
		((EditText) ask.findViewById(R.id.validation_message)).setText("想咨询物业问题");
		ask.findViewById(R.id.send).performClick();
		idleUntilToast(page.getString(R.string.send_successful));

		page.findViewById(R.id.title_more).performClick();
		ConsultingSettingActivity more = opened(ConsultingSettingActivity.class);
		// The edit item is hidden on another user's page.
		assertEquals(View.GONE, more.findViewById(R.id.edit).getVisibility());
		more.findViewById(R.id.report).performClick();
		ConsultingReportActivity report = opened(ConsultingReportActivity.class);
		assertEquals(zhou.getString("wkId"), report.getIntent().getStringExtra("userId"));
		((CheckBox) report.findViewById(R.id.cb_guanggao)).setChecked(true);
		report.findViewById(R.id.btn_report).performClick();
		idleUntil(report::isFinishing);
	}

	@Test
	public void searchFindsExpertsInEveryGroupAndMoreShowsAllOfOne() {
		MainActivity main = signIn(neighbour("小郑"));
		// Four lawyers match the query: the search group shows three with a more button, and the
		// full list shows all four.
		for (String name : new String[] { "维权甲", "维权乙", "维权丙", "维权丁" }) {
			expert(main, neighbour(name), 6, "", "");
		}
		expert(main, neighbour("钱多多"), 5, "", "帮邻居维权");
		expert(main, neighbour("孙经理"), 7, "安心物业", "");
		openConsulting(main).findViewById(R.id.query).performClick();
		ConsultingSearchAllActivity search = opened(ConsultingSearchAllActivity.class);
		// the page first shows what the consulting lists hold (filtered on another thread); then the search
		idleUntil(() -> search.findViewById(R.id.no_search).getVisibility() == View.VISIBLE
				|| search.findViewById(R.id.ll_opinion).getVisibility() == View.VISIBLE
				|| search.findViewById(R.id.ll_law).getVisibility() == View.VISIBLE
				|| search.findViewById(R.id.ll_service).getVisibility() == View.VISIBLE);
		((EditText) search.findViewById(R.id.query)).setText("维权");
		ListView law = search.findViewById(R.id.list_law), opinion = search.findViewById(R.id.list_opinion);
		// each group's answer replaces what the page showed before (the consulting lists may hold the same)
		idleUntil(() -> law.getCount() == 3 && opinion.getCount() == 1
				&& search.findViewById(R.id.ll_service).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, search.findViewById(R.id.law_more).getVisibility());

		search.findViewById(R.id.law_more).performClick();
		ConsultingSearchClassifyActivity all = opened(ConsultingSearchClassifyActivity.class);
		assertEquals("法律咨询", text(all, R.id.tv_classify));
		ListView lawyers = list(all, R.id.list);
		idleUntil(() -> rows(lawyers) == 4);
		// The full list is newest first, so the first lawyer made sits last, at index 3.
		assertEquals(3, indexOf(lawyers, "维权甲"));

		((EditText) search.findViewById(R.id.query)).setText("没有这个人");
		idleUntil(() -> search.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
	}

	@Test
	public void ownIntroIsEditedAndABlankOneRefused() {
		JSONObject me = neighbour("老陈");
		MainActivity main = signIn(me);
		expert(main, me, 5, "", "旧介绍");
		ConsultingResumeActivity page = open(list(openConsulting(main), R.id.lv_opinion), "老陈");
		// On one's own page the action buttons are hidden.
		assertEquals(View.GONE, page.findViewById(R.id.ll_btn).getVisibility());
		page.findViewById(R.id.title_more).performClick();
		ConsultingSettingActivity more = opened(ConsultingSettingActivity.class);
		assertEquals("编辑个人介绍", text(more, R.id.showTv));
		more.findViewById(R.id.edit).performClick();
		ConsultingEditActivity edit = opened(ConsultingEditActivity.class);
		assertEquals("旧介绍", text(edit, R.id.edit));
		((EditText) edit.findViewById(R.id.edit)).setText("  ");
		edit.findViewById(R.id.title_save).performClick();
		assertEquals("个人介绍不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.edit)).setText("调解邻里纠纷");
		edit.findViewById(R.id.title_save).performClick();
		idleUntil(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The edit hands the updated expert back in the result intent.
		assertEquals("调解邻里纠纷", ((ConsultingBean) shadowOf(edit).getResultIntent().getSerializableExtra("user")).getDoc());
		Reply fresh = new Reply();
		// A fresh read from the server confirms the new intro was stored, not only returned to the
		// caller.
		ConsultingApi.getResume(main, 5, me.getString("wkId"), 1, fresh);
		assertEquals("调解邻里纠纷", fresh.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("doc"));
	}

	/** the tabs keep what they load, and show it by the identity's label when the server is away */
	@Test
	public void loadedExpertsAreKeptUnderTheirTabsLabel() throws Exception {
		MainActivity main = signIn(neighbour("小韩"));
		expert(main, neighbour("吴律师"), 6, "", "劳动纠纷");
		expert(main, neighbour("严经理"), 7, "平安家政", "");
		ConsultingActivity consulting = openConsulting(main);
		idleUntil(() -> indexOf(list(consulting, R.id.lv_law), "吴律师") >= 0 && indexOf(list(consulting, R.id.lv_service), "平安家政") >= 0);
		// The local store keys each tab's experts by the identity's label, not by its type number.
		assertTrue(ConsultingDBHelper.getInstance(main).getList("律师").stream().anyMatch(e -> "吴律师".equals(e.getName())));
		assertTrue(ConsultingDBHelper.getInstance(main).getList("服务机构").stream().anyMatch(e -> "平安家政".equals(e.getName())));
	}
}
