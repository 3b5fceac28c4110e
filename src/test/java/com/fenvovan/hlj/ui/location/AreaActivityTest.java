/*
 * Robolectric tests of adding a home place through AreaActivity, CommunityActivity, DeptActivity
 * and SearchDeptActivity, against the test server. pick and row find a list row by name. They read
 * a CommunityBean's or DeptBean's name and otherwise compare the item itself, so one helper serves
 * the region, community and department lists. Results are checked in the server store's udept
 * array for the user's mobile number. The first test also hands results back up the screen chain
 * by hand.
 */
package com.fenvovan.hlj.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.location.CommunityBean;
import com.fenvovan.hlj.bean.location.DeptBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Adding a home place (AreaActivity, opened from the list of one's places): region, community, department. */
public class AreaActivityTest extends ServerTestBase {

	/** Taps the row of that name, waiting for the list. */
	private static void pick(ListView list, String name) {
		idleUntil(() -> row(list, name) >= 0);
		int i = row(list, name);
		// row returns raw list positions, the kind performItemClick takes, and the same value is
		// passed as the id.
		list.performItemClick(null, i, i);
	}

	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Items that are neither bean are compared to the name as they are.
			if (name.equals(item instanceof CommunityBean ? ((CommunityBean) item).getName()
					: item instanceof DeptBean ? ((DeptBean) item).getName() : item)) {
				return i;
			}
		}
		return -1;
	}

	private static ListView pulled(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Province, city, district and street lead to the street's communities, then a community's departments; the tapped one joins the user's places. */
	@Test
	public void departmentOfACommunityIsAdded() {
		JSONObject me = server.neighbour("13900000051", "secret1", "孙八");
		signIn(me);
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
		ListView regions = area.findViewById(R.id.list);
		// All four region levels are picked in the same list, each tap bringing up the next level.
		for (String name : new String[] { "广东省", "深圳市", "南山区", "南头街道" }) {
			pick(regions, name);
		}
		// The request that opened the community screen is kept so its result can be handed back
		// later.
		Intent toCommunity = shadowOf(area).peekNextStartedActivityForResult().intent;
		CommunityActivity community = opened(CommunityActivity.class);
		// Waiting for a known community makes sure the list has loaded before a different one is
		// tapped.
		idleUntil(() -> row(pulled(community), "阳光花园") >= 0);
		pick(pulled(community), "幸福小区");
		Intent toDept = shadowOf(community).peekNextStartedActivityForResult().intent;
		DeptActivity dept = opened(DeptActivity.class);
		idleUntil(() -> row(pulled(dept), "1号楼") >= 0 && row(pulled(dept), "物业服务中心") >= 0);
		pick(pulled(dept), "2号楼");
		// Tapping a department adds it and finishes the department screen.
		idleUntil(dept::isFinishing);

		JSONArray places = server.store.userByMobile("13900000051").getJSONArray("udept");
		// Two places: the one the user already had, plus the new one at index 1.
		assertEquals(2, places.size());
		assertEquals("2", places.getJSONObject(1).getString("deptId"));
		assertEquals("幸福小区", places.getJSONObject(1).getString("parentName"));
		// The signed-in user's local copy holds both places too.
		assertEquals(2, BaseApplication.getAuser().getUdept().size());
		// Results go back by hand, department to community and then community to area, so both
		// screens close and area ends with RESULT_OK.
		shadowOf(community).receiveResult(toDept, shadowOf(dept).getResultCode(), null);
		shadowOf(area).receiveResult(toCommunity, shadowOf(community).getResultCode(), null);
		assertTrue(community.isFinishing() && area.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
	}

	/** The community search finds by name; a community without departments is added at once. */
	@Test
	public void searchedCommunityIsAdded() {
		signIn(server.neighbour("13900000052", "secret1", "周九"));
		Bundle street = new Bundle();
		com.fenvovan.hlj.bean.location.AreaBean bean = new com.fenvovan.hlj.bean.location.AreaBean();
		// Only the street's code is set, so the community screen starts straight from it without
		// the region steps.
		bean.setCode("440305001");
		street.putSerializable("bean", bean);
		CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, new Intent().putExtras(street)).setup().get();
		community.findViewById(R.id.query).performClick();
		SearchDeptActivity search = opened(SearchDeptActivity.class);
		((EditText) search.findViewById(R.id.query)).setText("花园");
		search.findViewById(R.id.search).performClick();
		pick(search.findViewById(R.id.list), "阳光花园");
		idleUntil(search::isFinishing);
		JSONArray places = server.store.userByMobile("13900000052").getJSONArray("udept");
		assertEquals("阳光花园", places.getJSONObject(1).getString("deptName"));
		// The community is added without a department step, and its parent is the street.
		assertEquals("南头街道", places.getJSONObject(1).getString("parentName"));
	}
}
