/*
 * Shows a list of supermarket goods for the communities of the logged-in user, with a cart badge
 * and a picker for the delivery mall. On creation it fetches the cart, updates the badge and
 * stores each cart item in the local cart database. It then looks up the malls for all of the
 * user's community ids, and that lookup's callback loads the goods of the selected mall. The mall
 * lookup callback, the picker dialog and the goods load share the fields i, org_id, OrgId, OrgName
 * and code. The goods reload when a mall is picked in the dialog, or when any started activity
 * returns RESULT_OK.
 */
package com.fenvovan.hlj.ui.supermarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.supermarket.SupermarketAdapter;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.supermarket.MarketItemBean;
import com.fenvovan.hlj.bean.supermarket.MarketResponseBean;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.bean.supermarket.TheCartResponseBean;
import com.fenvovan.hlj.db.supermarket.TheCartDBHelper;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupermarketActivity extends Activity implements View.OnClickListener {

    private Context context;
    private LinearLayout back; // 返回
    private FrameLayout img_top_right; // 购物车
    private TextView cart_count; // 购物车数量
    private ListView listView;
    private CheckBox place_cb; // 配送地址选择
    private ProgressDialog dialog;
    /**
     * Public and static, so it is shared by every instance; onDestroy clears it only while this
     * activity's list still shows it.
     */
    public static SupermarketAdapter adapter;
    /**
     * Backing list for the adapter; intData clears and refills it on each load and wraps it in a
     * new adapter.
     */
    private List<MarketItemBean> marList = new ArrayList<MarketItemBean>();
    /**
     * Index of the selected mall in OrgId/OrgName, -1 until the lookup returns at least one mall;
     * it is passed as the checked item of the picker, where -1 checks nothing.
     */
    private int i = -1;
    /**
     * Stays -1 when the user's communities have no mall; the goods load waits for the mall lookup.
     */
    private int org_id = -1;
    private String deptId[]; // 存放当前用户所拥有的 小区id
    private String deptName[]; // 存放当前用户所拥有的 小区名称
    /**
     * Filled in the order of the lookup's item array; PlaceChoose pairs OrgName[k] with
     * deptName[k] by index.
     */
    private int OrgId[]; // 存放商城id
    private String OrgName[]; // 存放商城名称
    /**
     * Stays 0 unless the mall lookup fails at request level (errorCode -1), which sets it to -1 so
     * PlaceChoose can report a network problem instead of a missing mall.
     */
    private int code = 0;
    private Activity activity;
    private static Boolean isFirst = true;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.supermarket_layout);
        activity = this;
        context = SupermarketActivity.this;
        // intData shows this dialog and dismisses it when goods arrive; a touch outside also
        // cancels it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载...");
        dialog.setCanceledOnTouchOutside(true);
        // Views must be bound before setListener attaches to them and before the two network
        // callbacks below write to cart_count, place_cb and listView.
        intView();
        setListener();
        getCartData();
        intDept();
    }

    /**
     * On errorcode "00" the badge shows the response's count, not the list size, and is hidden at
     * 0; a failed database insert is logged and the loop moves on to the next item.
     */
    public void getCartData(){
        SupermarketApi.GetCartList(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorCode -1 marks a failed request; such results change nothing, so the badge
                // keeps its last state.
                if (errorCode != -1) {
                    try {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            TheCartResponseBean theCartResponseBean = FastJsonUtil.parseObject(response.toString(),
                                    TheCartResponseBean.class);
                            if (theCartResponseBean.isSuccess() && (theCartResponseBean != null)) {
                                List<TheCartItemBean> marketList = theCartResponseBean.getResponse().getItem();
                                if (marketList != null) {
                                    int count = theCartResponseBean.getResponse().getCount();
                                    if (count == 0) {
                                        cart_count.setVisibility(View.GONE);
                                    }else {
                                        cart_count.setVisibility(View.VISIBLE);
                                        cart_count.setText(String.valueOf(count));
                                    }
                                    for (TheCartItemBean uItem : marketList) {
                                        try {
                                            TheCartDBHelper.getInstance(context).insertIdCount(uItem);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies the user's community ids and names into deptId/deptName, then asks for the malls of
     * all ids in one call; with no communities, the single null slot makes the check below skip
     * the lookup and load goods with org_id -1.
     */
    private void intDept() {
        int size = BaseApplication.getAuser().getUdept().size();
        if (size > 0) {
            deptId = new String[size];
            deptName = new String[size];
            for (int j = 0; j < size; j++) {
                UDeptBean uDeptBean = BaseApplication.getAuser().getUdept().get(j);
                deptId[j] = uDeptBean.getDeptId();
                deptName[j] = uDeptBean.getDeptName();
            }
        } else {
            // One empty slot keeps deptId[0] readable for the null check below.
            deptId = new String[1];
            deptName = new String[1];
        }
        if (deptId[0] != null) {
            SupermarketApi.GetOrgIdByDeptId(context, deptId, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    if (errorCode != -1) {
                        try {
                            String code = response.getString("errorcode");
                            if ("00".equals(code)) {
                                JSONArray list = response.getJSONObject("response").getJSONArray("item");
                                int size = list.length();
                                // The arrays are replaced on each response and sized to its item
                                // count; for example, items {id 7, "A"} and {id 9, "B"} give OrgId
                                // {7, 9}, org_id 7 and the label "配送至：A".
                                OrgId = new int[size];
                                OrgName = new String[size];
                                for (int i = 0; i < size; i++) {
                                    OrgId[i] = list.getJSONObject(i).getInt("id");
                                    OrgName[i] = list.getJSONObject(i).getString("name");
                                }
                                if (size > 0) {
                                    // Defaults to the first mall and pre-checks it in the dialog.
                                    i = 0;
                                    org_id = OrgId[0];
                                    place_cb.setText("配送至：" + OrgName[0].toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Marks the failure for PlaceChoose; org_id stays -1, so the goods load
                        // below runs without a mall.
                        code = -1;
                        ToastUtil.showToast(context, "请检查网络！");
                    }
                    // The goods of the mall found, or none (org_id -1) without one.
                    intData();
                }
            });
        } else {
            intData();
        }
    }

    private void intView() {
        cart_count = (TextView) findViewById(R.id.cart_count);
        img_top_right = (FrameLayout) findViewById(R.id.img_top_right);
        back = (LinearLayout) findViewById(R.id.ll_back);
        place_cb = (CheckBox) findViewById(R.id.place_cb);
        Drawable drble = getResources().getDrawable(R.drawable.store_category_selector);
        // setCompoundDrawables draws with the bounds as set, so the icon needs explicit 25×25
        // bounds to appear.
        drble.setBounds(0, 0, 25, 25);
        place_cb.setCompoundDrawables(null, null, drble, null);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The goods id and count come from the clicked row's text views, not from marList;
                // request code 1 brings the result back to onActivityResult.
                TextView id = (TextView) view.findViewById(R.id.id);
                TextView goods_count = (TextView) view.findViewById(R.id.goods_count);
                String goodsId = id.getText().toString();
                String count = goods_count.getText().toString();

                Bundle bundle = new Bundle();
                bundle.putString("goodsId", goodsId);
                bundle.putString("count", count);
                IntentUtil.startActivityForResult(context, GoodsDetailsActivity.class, 1, bundle);

            }
        });
    }

    private void setListener() {
        back.setOnClickListener(this);
        img_top_right.setOnClickListener(this);
        place_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking opens the picker; the dialog's handler unchecks the box again, so
                // the next tap can reopen it.
                if (isChecked) {
                    PlaceChoose();
                }
            }
        });
    }


    // 初始化数据
    private void intData() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // org_id is -1 here when no mall has been found or selected.
        SupermarketApi.GetListByOrgId(context, org_id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            MarketResponseBean marketResponseBean = FastJsonUtil.parseObject(response.toString(),
                                    MarketResponseBean.class);
                            if (marketResponseBean.isSuccess() && (marketResponseBean != null)) {
                                List<MarketItemBean> marketList = marketResponseBean.getResponse().getItem();
                                if (marketList != null && marketList.size() > 0) {
                                    marList.clear();
                                    marList.addAll(marketList);
                                    adapter = new SupermarketAdapter(context, marList);
                                    listView.setAdapter(adapter);
                                    dialog.dismiss();
                                } else {
                                    marList.clear();
                                    if (marketList != null) {
                                        marList.addAll(marketList);
                                    }
                                    adapter = new SupermarketAdapter(context, marList);
                                    listView.setAdapter(adapter);
                                    dialog.dismiss();
                                    ToastUtil.showToast(context, "该配送地址还不在配送范围");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both targets use request code 1, so their results come back to onActivityResult.
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.img_top_right:
                IntentUtil.startActivityForResult(context, ShoppingCarActivity.class, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check leaves the shared adapter in place if another instance has replaced
        // it.
        if (adapter != null && listView.getAdapter() == adapter) {
            adapter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, whatever the requestCode; RESULT_OK refetches both the cart
        // badge and the goods of the current org_id.
        switch (resultCode) {
            case RESULT_OK:
                getCartData();
                intData();
                break;
        }
    }

    private void PlaceChoose() {
        // With code 0, OrgName is null when the lookup has not answered or was skipped, which
        // gives the "no community or mall" toast. An empty OrgName from a successful lookup falls
        // through to the length check and gets the "no mall" toast instead.
        if ( code == 0 && (OrgName == null || (OrgName.length > 0 && OrgName[0] == null))) {
            ToastUtil.showToast(context, "你还未选择默认小区或者该小区无商城");
        } else if (code == -1) {
            ToastUtil.showToast(context, "请检查网络是否已连接");
        } else {
            int length = OrgId.length;
            if (length > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                String[] s = new String[length];
                for (int i = 0; i < length; i++) {
                    // Each entry reads community name, "——", then mall name, matched by index.
                    s[i] = deptName[i] + "——" + OrgName[i];
                }
                // Passing i pre-checks the current mall, or nothing when i is -1.
                builder.setSingleChoiceItems(s, i, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice updates org_id and i, relabels the box, unchecks it and
                        // reloads the goods for the new mall.
                        org_id = OrgId[which];
                        i = which;
                        place_cb.setText("配送至：" + OrgName[which].toString());
                        dialog.dismiss();
                        place_cb.setChecked(false);
                        intData();
                    }
                });
                builder.create().show();
            } else {
                ToastUtil.showToast(context, "您所在小区还没有商城！");
            }
        }
    }
}
