/*
 * Lists the user's cart so selected items can be deleted together. intData loads the cart through
 * GetCartList into the static cartList, which ManageCartAdapter displays, and sets the static
 * count and the label "删除（n）". Items are marked by their isCheck flag; select-all sets every flag
 * to 1. Deleting collects the ids of marked items into itemId and opens a confirmation
 * AlertDialog. A RESULT_OK from it sends DeleteCartItem, removes those ids from the local cart
 * table, notifies SupermarketActivity.adapter and reloads. The static view fields are cleared in
 * onDestroy.
 */
package com.fenvovan.hlj.ui.supermarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.supermarket.ManageCartAdapter;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.bean.supermarket.TheCartResponseBean;
import com.fenvovan.hlj.db.supermarket.TheCartDBHelper;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:管理购物车
 */
public class ManageShoppingCar extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private ListView listView;      //显示列表
    private LinearLayout delete_ll;
    private static final int REQUEST_CODE_DELETE = 1;
    /**
     * Public and static so code outside this class can update the label; it is nulled in onDestroy
     * when it belongs to the instance being destroyed.
     */
    public static TextView count_tv;//数量显示
    public static CheckBox all_check;
    private Context context;
    /**
     * One shared list instance: loads use clear and addAll on it, so an adapter built from it sees
     * new contents after notifyDataSetChanged.
     */
    public static List<TheCartItemBean> cartList = new ArrayList<>();
    private ManageCartAdapter adapter;
    /**
     * Set to the server's cart total on each load and to the list size by select-all.
     */
    public static int count;
    /**
     * Ids marked at the last delete click; they must survive until the dialog returns, because the
     * delete request and the local removals both read them.
     */
    private ArrayList<Integer> itemId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.manage_shopping_car_layout);
        context = this;
        intView();
        intData();
        setListener();
    }


    public void intData(){
        SupermarketApi.GetCartList(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
                if (errorCode != -1) {
                    try {
                        String code = responseString.getString("errorcode");
                        if ("00".equals(code)) {
                            TheCartResponseBean theCartResponseBean = FastJsonUtil.parseObject(responseString.toString(), TheCartResponseBean.class);
                            // The count and label are set before isSuccess is checked; a total of
                            // 4, for example, shows "删除（4）".
                            count = theCartResponseBean.getResponse().getCount();
                            if (count_tv != null) {
                                count_tv.setText(("删除（" + String.valueOf(count) + "）"));
                            }
                            if (theCartResponseBean.isSuccess()) {
                                if (theCartResponseBean != null) {
                                    List<TheCartItemBean> marketList = theCartResponseBean.getResponse().getItem();
                                    // A non-empty list reuses the existing adapter or creates the
                                    // first one. An empty or null list always gets a new adapter
                                    // over the emptied list and a "nothing added yet" toast.
                                    if (marketList != null && marketList.size() > 0) {
                                        cartList.clear();
                                        cartList.addAll(marketList);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            adapter = new ManageCartAdapter(context, cartList);
                                            listView.setAdapter(adapter);
                                        }
                                    }else {
                                        cartList.clear();
                                        if (marketList != null) {
                                            cartList.addAll(marketList);
                                        }
                                        adapter = new ManageCartAdapter(context, cartList);
                                        listView.setAdapter(adapter);
                                        ToastUtil.showToast(context,"还未添加商品");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only errorCode -1 shows the network toast; other failures, such as a
                    // non-"00" code, show nothing.
                    ToastUtil.showToast(context, "请检查网络！");
                }
            }
        });
    }

    private void intView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        delete_ll = (LinearLayout) findViewById(R.id.delete_ll);
        listView = (ListView) findViewById(R.id.manage_cart_lv);//显示列表
        count_tv = (TextView) findViewById(R.id.count_tv);
        all_check = (CheckBox) findViewById(R.id.all_check);

        all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the checked direction is handled, so unticking the box leaves every flag as
                // it is.
                if(all_check.isChecked()){
                    for(int i=0;i<cartList.size();i++){
                        if(cartList.get(i).getIsCheck() == 0){
                            cartList.get(i).setIsCheck(1);
                        }
                    // The label and count update once, on the last index. With 3 items the label
                    // becomes "删除（3）"; an empty list skips the loop and changes nothing.
                    if(i==cartList.size()-1){
                        count_tv.setText("删除（"+String.valueOf(cartList.size())+"）");
                        count = cartList.size();
                        adapter.notifyDataSetChanged();
                    }
                    }
                }
            }
        });
    }


    private void setListener() {
        delete_ll.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A static view would keep this destroyed Activity reachable; the context check leaves a
        // view that another instance has since stored untouched.
        if (count_tv != null && count_tv.getContext() == this) {
            count_tv = null;
        }
        if (all_check != null && all_check.getContext() == this) {
            all_check = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            flag = true;
        }
        return flag;
    }


    /**
     * 提示弹窗
     *
     * @param emptyToast
     */
    public void emptyHistory(String emptyToast, int REQUESTCODE) {
        // Starts the AlertDialog activity with the message and the given request code; the user's
        // choice comes back through onActivityResult.
        startActivityForResult((new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", emptyToast).putExtra("cancel", true)), REQUESTCODE);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.delete_ll:
                if (itemId != null) {
                    // Drops the ids from any earlier attempt, so only items marked now are
                    // deleted.
                    itemId.clear();
                }
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getIsCheck() == 1) {
                        int id = cartList.get(i).getId();
                        itemId.add(id);
                    }
                }

                // For example, two marked items show "确定删除这2项吗？"; with none marked, only a toast
                // appears.
                if (itemId.size() != 0) {
                    String count = String.valueOf(itemId.size());
                    emptyHistory("确定删除这" + count + "项吗？", REQUEST_CODE_DELETE);
                } else {
                    ToastUtil.showToast(context, "您未选择商品!");
                }
                break;
        }
    }

    /**
     * 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete goes ahead only for this request code with RESULT_OK and a non-null result
        // intent; otherwise nothing is sent.
        if (requestCode == REQUEST_CODE_DELETE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    SupermarketApi.DeleteCartItem(context, itemId, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String code = responseString.getString("errorcode");
                                    if ("00".equals(code)) {
                                        ToastUtil.showToast(context, "删除成功！");
                                        // Removes each confirmed id from the local cart table and
                                        // notifies SupermarketActivity's adapter; a SQLException
                                        // for one id is printed and the loop continues.
                                        for (int i = 0; i < itemId.size(); i++) {
                                            try {
                                                int id = itemId.get(i);
                                                TheCartDBHelper.getInstance(context)
                                                        .deleteById(id);
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                            if (SupermarketActivity.adapter != null) {
                                                SupermarketActivity.adapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Reloads from the server so the list, the flags and the
                                        // "删除（n）" label show the cart after deletion.
                                        intData();
                                    } else {
                                        ToastUtil.showToast(context, "删除失败，请稍后重试!");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
