/*
 * Shows one supermarket product and lets the user change its quantity in the cart. onCreate reads
 * the goodsId and count extras as integers, finds the views, then issues two SupermarketApi
 * requests. The detail response fills the text fields, the main image and the detail image array.
 * The cart-list response updates the cart badge and copies every returned item into
 * TheCartDBHelper. The add and reduce buttons send a +1 or -1 cart update; only after the server
 * answers "00" do they change num, redraw it and reload the cart. Leaving by the back button or
 * back key returns RESULT_OK, and a RESULT_OK coming back from a child screen reloads the cart.
 */
package com.fenvovan.hlj.ui.supermarket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.supermarket.GoodsDetailsImgAdapter;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.bean.supermarket.TheCartResponseBean;
import com.fenvovan.hlj.db.supermarket.TheCartDBHelper;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 商品详情
 */
public class GoodsDetailsActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private TextView subject;  //商品名
    private TextView price;    //价格
    private TextView brand;    //品牌
    private TextView unit;     //单位
    private TextView origin;   //产地
    private TextView memo;     //描述
    private FrameLayout img_f; //详情大图
    private TextView cart_count;  //当前购物车数量
    private ImageView goods_reduce;//减少
    private ImageView goods_add;  //添加
    private FrameLayout bom_cart_img; //购物车图标
    private LinearLayout ll_lin; //展开
    private String goodsId; //商品Id
    private String count;   //数量
    /**
     * goodsId parsed to an int in onCreate; it is the product id sent to GetDetailById and to
     * every UpdateToCart call.
     */
    private int id;
    /**
     * Starts as the parsed count extra and changes only inside a successful update callback, so it
     * follows the quantity the server has accepted.
     */
    private int num;
    private Context context;
    private ProgressDialog dialog;
    private NoScrollListView img_list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView goods_detail_img;//显示图片
    private TextView goods_count;      //显示数量
    /**
     * Stays null until the detail response arrives; the expand click passes whatever it holds to
     * GoodsDetailsImgAdapter.
     */
    private JSONArray imglist;         //详情图片列表
    private GoodsDetailsImgAdapter adapter;
    public static int ISOK = 0;

    /**
     * First item's "img" URL; it feeds both the main ImageView and the one-image pager opened by
     * tapping img_f.
     */
    String imgUrl;

    ArrayList<Map<String, Object>> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.goodsdetails_layout);
        context = this;
        goodsId = getIntent().getStringExtra("goodsId");
        count = getIntent().getStringExtra("count");
        // Both extras must be decimal integer strings: a missing or non-numeric value makes
        // Integer.valueOf throw, and onCreate fails.
        id = Integer.valueOf(goodsId);
        num = Integer.valueOf(count);
        // intView must come first, because setListener and both request callbacks write to the
        // fields it fills.
        intView();
        getCartData();
        intData();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void intView() {
        ll_lin = (LinearLayout) findViewById(R.id.ll_lin);
        back = (LinearLayout) findViewById(R.id.ll_back);
        subject = (TextView) findViewById(R.id.subject);
        price = (TextView) findViewById(R.id.price);
        brand = (TextView) findViewById(R.id.brand);
        unit = (TextView) findViewById(R.id.unit);
        origin = (TextView) findViewById(R.id.origin);
        memo = (TextView) findViewById(R.id.memo);
        img_f = (FrameLayout) findViewById(R.id.img_f);
        img_list = (NoScrollListView) findViewById(R.id.img_list);
        cart_count = (TextView) findViewById(R.id.cart_count);
        goods_reduce = (ImageView) findViewById(R.id.goods_reduce);
        goods_add = (ImageView) findViewById(R.id.goods_add);
        goods_count = (TextView) findViewById(R.id.goods_count);
        // Until the first successful add or reduce, this shows the raw count string from the
        // intent.
        goods_count.setText(count);
        goods_detail_img = (ImageView) findViewById(R.id.goods_detail_img);
        bom_cart_img = (FrameLayout) findViewById(R.id.bom_cart_img);
    }

    /**
     * 获取购物车信息
     */
    private void getCartData() {
        SupermarketApi.GetCartList(context, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
                // An errorCode of -1 is treated as a failed request and ignored; otherwise only a
                // JSON "errorcode" of "00" counts as success.
                if (errorCode != -1) {
                    try {
                        String code = responseString.getString("errorcode");
                        if ("00".equals(code)) {
                            TheCartResponseBean theCartResponseBean = FastJsonUtil.parseObject(responseString.toString(), TheCartResponseBean.class);
                            if (theCartResponseBean.isSuccess()) {
                                if (theCartResponseBean != null) {
                                    List<TheCartItemBean> marketList = theCartResponseBean.getResponse().getItem();
                                    if (marketList != null) {
                                        int count = theCartResponseBean.getResponse().getCount();
                                        // A cart total of 0 hides the badge; a total of 3, for
                                        // example, shows "3".
                                        if (count == 0) {
                                            cart_count.setVisibility(View.GONE);
                                        } else {
                                            cart_count.setVisibility(View.VISIBLE);
                                            cart_count.setText(String.valueOf(count));
                                        }
                                        // Writes each returned cart item to the local cart table;
                                        // a SQLException on one item is printed and the loop goes
                                        // on with the next.
                                        for (TheCartItemBean uItem : marketList) {
                                            try {
                                                TheCartDBHelper.getInstance(context).insertIdCount(
                                                        uItem
                                                );
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key or a wrong type stops the parse here, and the badge and
                        // the local table keep whatever they held before.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void intData() {
        SupermarketApi.GetDetailById(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
                if (errorCode != -1) {
                    try {
                        String code = responseString.getString("errorcode");
                        if ("00".equals(code)) {
                            JSONObject response = responseString.getJSONObject("response");
                            JSONArray List = response.getJSONArray("item");
                            // Only the first element of "item" is used; an empty array leaves
                            // every field blank and imglist null.
                            if (List.length() > 0) {
                                imgUrl = List.getJSONObject(0).getString("img");
                                imageLoader.displayImage(
                                        imgUrl, goods_detail_img,
                                        RoundedBitmapDisplayerUtil.getDisplayImageOptions()
                                );
                                subject.setText(List.getJSONObject(0).getString("subject"));
                                // The price is read as a double and appended after the yuan sign,
                                // so 12.5 shows "￥12.5" and 12 shows "￥12.0".
                                price.setText(String.valueOf("￥" + List.getJSONObject(0).getDouble("price")));
                                brand.setText(List.getJSONObject(0).getString("brand"));
                                unit.setText(List.getJSONObject(0).getString("unit"));
                                origin.setText(List.getJSONObject(0).getString("origin"));
                                memo.setText(List.getJSONObject(0).getString("memo"));
                                imglist = List.getJSONObject(0).getJSONArray("detail_imgs_arr");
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
     * 设置点击事件监听
     */
    private void setListener() {
        ll_lin.setOnClickListener(this);
        back.setOnClickListener(this);
        img_f.setOnClickListener(this);
        goods_reduce.setOnClickListener(this);
        goods_add.setOnClickListener(this);
        bom_cart_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_f:
                //图片放大显示
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", 0);
                String[] urlList = {imgUrl};
                bundle.putStringArray("image_urls", urlList);
                IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                break;
            case R.id.ll_lin:
                // A new adapter is built on every click, including clicks that hide the list; the
                // click then flips the list between shown and hidden.
                adapter = new GoodsDetailsImgAdapter(context, imglist);
                img_list.setAdapter(adapter);
                // isShown is true only when the list and all of its ancestors are visible.
                if (img_list.isShown()) {
                    img_list.setVisibility(View.GONE);
                } else {
                    img_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.goods_reduce: //减少数量
                // At 0 no request is sent. Otherwise the server applies the -1 first; the callback
                // then lowers num and reloads the cart so the badge and the local table match.
                if (num != 0) {
                    SupermarketApi.UpdateToCart(context, id, -1, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String code = responseString.getString("errorcode");
                                    if ("00".equals(code)) {
                                        num--;
                                        goods_count.setText(String.valueOf(num));
                                        getCartData();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.goods_add:
                // Adding has no upper limit here. On success num goes up by one and the cart is
                // reloaded, as for reduce.
                SupermarketApi.UpdateToCart(context, id, 1, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject responseString, int errorCode) {
                        if (errorCode != -1) {
                            try {
                                String code = responseString.getString("errorcode");
                                if ("00".equals(code)) {
                                    num++;
                                    goods_count.setText(String.valueOf(num));
                                    getCartData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case R.id.bom_cart_img:
                // Opens the cart with request code 1; the RESULT_OK it returns leads to a cart
                // reload in onActivityResult.
                IntentUtil.startActivityForResult(context, ShoppingCarActivity.class, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the back key is handled, and it returns RESULT_OK like the back button. Every other
        // key returns false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            flag = true;
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so a RESULT_OK from any request code reloads the cart badge
        // and the local table.
        switch (resultCode) {
            case RESULT_OK:
                getCartData();
                break;
        }
    }
}
