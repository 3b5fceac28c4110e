/*
 * Shows a store item's detail page and, when the signed-in user created the item, lets them close
 * or delete it. onCreate reads the "store" extra, then binds views, fills data and wires clicks,
 * in that order. Close and delete first open an AlertDialog activity for confirmation under a
 * request code. onActivityResult then calls StoreApi.completeItem or deleteItem and, on errorcode
 * "00", finishes with result 1. Leaving through the title back button or the back key finishes
 * with RESULT_OK, so the caller can tell a changed item from a plain exit.
 */
package com.fenvovan.hlj.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.store.AddressBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 闲置详情页
 */
public class CommodityDetailSelfActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll_share, exchgType, ll_back;
    private LinearLayout myselfBtnLl;
    private Context context;

    private TextView yuanjia, subject, price, created, memo, traplace,
            reviewCount, store_detail_creater, t1;

    private Button closeButton, deleteButton;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView img, morePicIcon;

    private StoreItemBean store;
    List<PicItem> picitems;

    private final static int REQUEST_EDIT_ITEM = 0;
    /**
     * Request codes for the confirmation dialog; onActivityResult tells close from delete by these
     * values, so they must differ from each other.
     */
    private final static int REQUEST_CODE_DELETE = 2;
    private final static int REQUEST_CODE_CLOSE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read before initView, which takes the picture list from store; the window feature above
        // is requested before setContentView, as Android requires.
        store = (StoreItemBean) getIntent().getExtras().getSerializable("store");
        setContentView(R.layout.store_commodity_detail_self);
        initView();
        initDetailData();
        initOnClickListener();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.title_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);// 分享按钮
        t1 = (TextView) findViewById(R.id.store_detail_yuanjia);
        t1.getPaint().setFlags(t1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        myselfBtnLl = (LinearLayout) findViewById(R.id.myself_button_ll);
        closeButton = (Button) findViewById(R.id.detail_close);
        deleteButton = (Button) findViewById(R.id.detail_delete);
        yuanjia = (TextView) findViewById(R.id.store_detail_yuanjia);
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
    }

    private void initOnClickListener() {
        ll_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    private void initDetailData() {
        // The close/delete bar appears only for the creator, matched by wkId against the signed-in
        // user. An ended item (isEnded 1) hides the close button but keeps delete.
        if (store.getCreater().equals(BaseApplication.getAuser().getWkId())) {
            myselfBtnLl.setVisibility(View.VISIBLE);
        }
        if (store.getIsEnded() == 1) {
            closeButton.setVisibility(View.GONE);
        }
        subject.setText(store.getSubject());
        price.setText(store.getPrice().toString() + " 元");
        created.setText(store.getCreated_txt());
        StoreApi.addBrowseLog(context, store.getId());
        StoreApi.getBrowseLogCount(context, store.getId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The count comes from msg when errorcode is "00"; for any other code, 0 is shown.
                ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                reviewCount.setText("已有" + (resp.getErrorcode().equals("00") ? resp.getMsg() : "0") + "人浏览");
            }
        });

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

        // The header uses the thumbnail id, while the pager in onClick uses the full image id;
        // either one is resolved through UrlUtil when it lacks "http:". The more-pictures icon
        // shows only when there are at least two pictures.
        if (picitems.size() > 0) {
            String imglink = picitems.get(0).getThumbnailId();
            if (imglink.indexOf("http:") < 0) {
                imglink = UrlUtil.getImageDisplayUrl(context, picitems.get(0).getThumbnailId());
            }
            imageLoader.displayImage(imglink, img);
            if (picitems.size() == 1) {
                morePicIcon.setVisibility(View.GONE);
            } else {
                morePicIcon.setVisibility(View.VISIBLE);
            }
        }
        store_detail_creater.setText(store.getCreaterName());
        if (store.getExchgType() == 1) {
            exchgType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // RESULT_OK tells the caller the page closed without a change; a successful close
                // or delete finishes with 1 instead.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_share: // 分享按钮
                ShareUtils.getShareInstance().postShare(this);
                break;
            case R.id.store_detail_img:
                // Opens the pager at index 0 with all full-size images; with no pictures the tap
                // does nothing.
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
            case R.id.detail_close:
                // Both actions only ask for confirmation here; the server call is made in
                // onActivityResult once the dialog returns.
                String st1 = "是否关闭交易";
                emptyHistory(st1, REQUEST_CODE_CLOSE);
                break;
            case R.id.detail_delete:
                String st2 = "是否删除交易";
                emptyHistory(st2, REQUEST_CODE_DELETE);
                break;
        }
    }

    public void emptyHistory(String string, int requestcode) {
        // AlertDialog is started as an activity with a cancel option, so the user's answer arrives
        // in onActivityResult under requestcode.
        startActivityForResult(new Intent(this,
                AlertDialog.class).putExtra("titleIsCancel", true)
                .putExtra("msg", string).putExtra("cancel", true), requestcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO results from sharing are forwarded first; the request-code checks below run in every
        // case.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.fenvovan.hlj");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Deletion needs RESULT_OK and a non-null data intent from the dialog. On errorcode "00"
        // the page finishes with result 1, which differs from RESULT_OK (-1) and RESULT_CANCELED
        // (0); otherwise the server's msg is shown and the page stays open.
        if (requestCode == REQUEST_CODE_DELETE) {// 删除闲置
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    StoreApi.deleteItem(context, store.getId(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            if (resp.getErrorcode().equals("00")) {
                                ToastUtil.showToast(context, "本交易已删除");
                                setResult(1);
                                finish();
                            } else {
                                ToastUtil.showToast(context, resp.getMsg());
                            }
                        }
                    });
                }

            }
        } else if (requestCode == REQUEST_CODE_CLOSE) {// 关闭闲置
            // Closing follows the same rules as deletion but calls completeItem, and it reports
            // the same result 1 on success.
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    StoreApi.completeItem(context, store.getId(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            if (resp.getErrorcode().equals("00")) {
                                ToastUtil.showToast(context, "本交易已关闭");
                                setResult(1);
                                finish();
                            } else {
                                ToastUtil.showToast(context, resp.getMsg());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled. It reports RESULT_OK like the
        // title back button and returns true, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
