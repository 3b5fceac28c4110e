/*
 * Shows the detail page for one store item received as the serializable "store" extra, and lets
 * the viewer reach the item's creator. onCreate reads the item, then initView binds views and
 * picks the message button label, initDetailData fills the text, image and browse count, and
 * initOnClickListener routes taps to onClick. The creator's profile is fetched on first need
 * through GetUserInfosApi, cached in creater, and opened by go2detail. The send-message button
 * instead opens ChatActivity when the creator is already in the application's contact list.
 * onActivityResult hands results to the Umeng SSO handler used by sharing.
 */
package com.fenvovan.hlj.ui.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.store.AddressBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租邻详情页
 */
public class CommodityDetailNeighborActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout ll_share, exchgType, ll_back;
    private LinearLayout sendMsgBtnLy;
    private Context context;

    private TextView yuanjia, subject, price, created, memo, traplace,
            reviewCount, store_detail_creater;

    private Button sendMsgBtn;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView img, morePicIcon;

    /**
     * Item being shown; it is set once in onCreate before any view code runs, because initView,
     * initDetailData and every click path read it.
     */
    private StoreItemBean store;
    /**
     * Pictures of the item, taken from store.getPics() in initView; both the header image and the
     * image pager read this list, and an empty list disables both.
     */
    private List<PicItem> picitems;

    /**
     * Creator's profile, null until the first successful GetUserInfosApi lookup; once it is set,
     * later taps open the profile without another request.
     */
    private FriendBean creater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Read before initView, which calls store.getPics() and checks store.getCreater().
        store = (StoreItemBean) getIntent().getExtras().getSerializable("store");
        // Android requires requestWindowFeature before setContentView and throws if the feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.store_commodity_detail_neighbor);
        initView();
        initDetailData();
        initOnClickListener();
    }

    private void initView() {
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        sendMsgBtnLy = (LinearLayout) findViewById(R.id.store_detail_sendMsg_ly);
        sendMsgBtn = (Button) sendMsgBtnLy.findViewById(R.id.store_detail_sendMsg);
        yuanjia = (TextView) findViewById(R.id.store_detail_yuanjia);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and draws the original
        // price crossed out.
        yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        subject = (TextView) findViewById(R.id.store_detail_subject);
        price = (TextView) findViewById(R.id.store_detail_price);
        created = (TextView) findViewById(R.id.store_detail_created);
        reviewCount = (TextView) findViewById(R.id.store_detail_reviewCount);
        traplace = (TextView) findViewById(R.id.store_detail_traplace);
        memo = (TextView) findViewById(R.id.store_detail_memo);
        exchgType = (LinearLayout) findViewById(R.id.store_detail_itemexchgType);
        img = (ImageView) findViewById(R.id.store_detail_img);
        morePicIcon = (ImageView) findViewById(R.id.store_detail_img_more_icon);
        store_detail_creater = (TextView) findViewById(R.id.store_detail_creater);
        picitems = store.getPics();
        // Creators outside the contact list get a view-profile label; onClick repeats this same
        // containsKey test to choose between chat and profile, so the label matches the action.
        if (!BaseApplication.getInstance().getContactList().containsKey(store.getCreater())) {
            sendMsgBtn.setText("查看TA的资料");
        }
    }

    private void initDetailData() {
        subject.setText(store.getSubject());
        price.setText(store.getPrice().toString() + " 元");
        created.setText(store.getCreated_txt());
        // Logs this visit for the item id, then separately requests the total browse count for the
        // same id.
        StoreApi.addBrowseLog(context, store.getId());
        StoreApi.getBrowseLogCount(context, store.getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // errorCode -1 marks a failed request and leaves the count text as it was.
                    // Otherwise, a response with errorcode "00" and msg "12" shows 已有12人浏览.
                    if (errorCode != -1) {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            reviewCount.setText("已有" + (resp.getErrorcode().equals("00") ? resp.getMsg() : "0") + "人浏览");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the first address is shown, formatted by R.string.place_name with the parent city
        // and then the city; a null or empty list clears the text.
        if (store.getAddress() != null
                && store.getAddress().size() > 0) {

            AddressBean address = store.getAddress().get(0);
            traplace.setText(String.format(
                    context.getString(R.string.place_name),
                    address.getCityParent(),
                    address.getCity()));
        } else {
            traplace.setText("");
        }
        memo.setText(store.getMemo());
        yuanjia.setText(store.getPrePrice().toString() + " 元");

        // The first picture fills the header image; an imgId without "http:" is treated as an id
        // and turned into a URL by UrlUtil.getImageDisplayUrl. The more-pictures icon shows only
        // for two or more pictures, and with none both views keep their layout state.
        if (picitems.size() > 0) {
            String imglink = picitems.get(0).getImgId();
            if (imglink.indexOf("http:") < 0) {
                imglink = UrlUtil.getImageDisplayUrl(context, picitems.get(0).getImgId());
            }
            imageLoader.displayImage(imglink, img);
            if (picitems.size() == 1) {
                morePicIcon.setVisibility(View.GONE);
            } else {
                morePicIcon.setVisibility(View.VISIBLE);
            }
        }
        store_detail_creater.setText(store.getCreaterName());
        // An exchgType of 1 reveals the exchange badge; any other value leaves the layout's
        // visibility unchanged.
        if (store.getExchgType() == 1) {
            exchgType.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClickListener() {
        ll_share.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
        img.setOnClickListener(this);
        store_detail_creater.setOnClickListener(this);
    }

    /**
     * 添加contact
     *
     * @param wkId
     */
    public void addContact(final String wkId) {
        // Shows a progress dialog that an outside touch cannot close, then sends the friend
        // request on a new thread. Both the success path and the failure path return to the UI
        // thread through runOnUiThread to dismiss the dialog and show a toast; the failure toast
        // appends the exception message.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // demo写死了个reason，实际应该让用户手动填入
                    String s = getResources().getString(R.string.Add_a_friend);
                    EMContactManager.getInstance().addContact(wkId, s);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            ToastUtil.showToast(context, s1);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            ToastUtil.showToast(context, s2 + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Every view registered in initOnClickListener is dispatched here by its id.
        switch (v.getId()) {
            case R.id.ll_share: // 分享按钮
                ShareUtils.getShareInstance().postShare(this);
                break;
            case R.id.ll_back:// 返回按键
                finish();
                break;
            case R.id.store_detail_img:
                // Opens the pager at index 0 with every picture, resolving each id that lacks
                // "http:" to a URL the same way as the header image; with no pictures the tap does
                // nothing.
                if (picitems.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", 0);
                    String[] urlList = new String[picitems.size()];
                    for (int i = 0; i < picitems.size(); i++) {
                        String imglink = picitems.get(i).getImgId();
                        if (imglink.indexOf("http:") < 0) {
                            imglink = UrlUtil.getImageDisplayUrl(context, picitems.get(i).getImgId());
                        }
                        urlList[i] = imglink;
                    }
                    bundle.putStringArray("image_urls", urlList);
                    IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                }
                break;
            case R.id.store_detail_creater:
                // A cached creator opens at once. Otherwise the creator id, wrapped in single
                // quotes, is sent as the PersonalInfo query, and the first element of
                // response.item is parsed into a FriendBean, cached and opened. A failed request,
                // a non-"00" errorcode or a parse error (for example an empty item array) opens
                // nothing.
                if (creater != null) {
                    go2detail();
                } else {
                    GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + store.getCreater() + "'", new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                                if (resp.getErrorcode().equals("00")) {
                                    try {
                                        creater = FastJsonUtil.parseObject(response.getJSONObject("response").getJSONArray("item").get(0).toString(), FriendBean.class);
                                        go2detail();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.store_detail_sendMsg:
                // Creators in the contact list open ChatActivity with their id and the item's
                // contacts as the display name; others go through the same cached-or-fetched
                // profile lookup as a tap on the creator name.
                if (BaseApplication.getInstance().getContactList().containsKey(store.getCreater())) {
                    startActivity(new Intent(this, ChatActivity.class).putExtra("userId", store.getCreater()).
                            putExtra("showName", store.getContacts()));
                } else {
                    if (creater != null) {
                        go2detail();
                    } else {
                        GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + store.getCreater() + "'", new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                if (errorCode != -1) {
                                    ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                                    if (resp.getErrorcode().equals("00")) {
                                        try {
                                            creater = FastJsonUtil.parseObject(response.getJSONObject("response").getJSONArray("item").get(0).toString(), FriendBean.class);
                                            go2detail();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sharing can start an SSO login whose result returns here; the handler matching
        // requestCode, if there is one, completes that authorization.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.fenvovan.hlj");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void go2detail() {
        // Each caller checks or assigns creater first, so the profile page receives the creator
        // under the "user" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", creater);
        IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
    }
}
