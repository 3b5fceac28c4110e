/*
 * Shows the current user's committee proposals in the shared module list layout. Once
 * MoudulesDistrict.findComId gives the committee id, one request fetches the list and parses the
 * reply into ProposalResponse. Each proposal becomes an adapter row of type "4" with its subject,
 * situation text and creation time.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.committee.HomeNoticeAdapter;
import com.fenvovan.hlj.bean.committee.HomeNoticeBean;
import com.fenvovan.hlj.bean.committee.ProposalBean;
import com.fenvovan.hlj.bean.committee.ProposalResponse;
import com.fenvovan.hlj.http.committee.proposal.CommitteeProposealApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 小区的提案（DistrictItem 的“提案”）：当前用户所在业委会的提案列表（GetproposalLists），
 * 每行是题目和现状。
 */
public class Proposal extends Activity {
	private TextView empty;
	private List<HomeNoticeBean> list = new ArrayList<HomeNoticeBean>();
	private HomeNoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.district_module_list);
		empty = MoudulesDistrict.initTitle(this, "提案");
		adapter = new HomeNoticeAdapter(this, list);
		((ListView) findViewById(R.id.module_list)).setAdapter(adapter);
		MoudulesDistrict.findComId(this, new MoudulesDistrict.ComIdCallback() {

			@Override
			public void onComId(String comId) {
				CommitteeProposealApi.getProposealList(Proposal.this, BaseApplication.getAuser().getWkId(), null, 1,
						comId, new IApiCallBack() {

							@Override
							public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
								// Cleared before the reply is checked, so a failure shows the
								// empty text rather than stale rows.
								list.clear();
								if (errorCode != -1 && response != null) {
									ProposalResponse bean = FastJsonUtil.parseObject(response.toString(), ProposalResponse.class);
									if (bean != null && bean.isSuccess() && bean.getResponse() != null
											&& bean.getResponse().getItem() != null) {
										for (ProposalBean p : bean.getResponse().getItem()) {
											list.add(MoudulesDistrict.row("4", p.getId(), p.getSubject(),
													p.getSituationTxt(), p.getCreateTime()));
										}
									}
								}
								// Runs on every outcome, so the empty text always matches the
								// list.
								MoudulesDistrict.show(adapter, empty, list);
							}
						});
			}
		});
	}
}
