/*
 * Shows one store item passed in by the launching Intent: it fills the text fields and the first
 * thumbnail from that item, fetches the browse count and the praise and criticize counts, and
 * turns taps into server calls or new screens. In onCreate the three init steps run in order,
 * because initDetailData and initOnClickListener dereference views and the picture list that
 * initView sets. The praise and criticize callbacks adjust the counts held on the shared store
 * object. The isPraising and isCriticizing flags stop a second request while one is pending. The
 * user-info callbacks fill creater before go2detail reads it.
 */
package com.fenvovan.hlj.ui.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMContactManager;
import com.velbetix.demo.image.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.view.SecondShareBoard;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantShowActivity extends BaseActivity implements
        OnClickListener {
    private LinearLayout ll_back;
    private LinearLayout ll_share;
    private LinearLayout ll_show_person;
    private Context context;
    /**
     * Item read from the "store" extra; every setup step and click handler reads it, and the vote
     * callbacks change its praise and criticize counts in place.
     */
    private StoreItemBean store;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView subject;
    private TextView prdtag;
    private TextView traplace;
    private TextView contacts;
    private TextView memo;
    private TextView createrShow;
    /**
     * Pictures of the item, taken from store in initView. Index 0 supplies the on-screen
     * thumbnail, and every entry becomes a page in the image pager.
     */
    private List<PicItem> picitems;
    private Button merchant_del_btn;
    private Button merchant_send_msg;
    private Button merchant_add_friend;
    private ImageView img;
    private ImageView morePicIcon;
    private CheckBox praise;
    private CheckBox criticize;
    private TextView reviewCount;
    /**
     * True from the tap until the praise callback returns. Together with disabling the checkbox,
     * it drops further taps so only one praise request is pending at a time.
     */
    private boolean isPraising = false;
    private boolean isCriticizing = false;
    /**
     * Creator's profile, parsed from the user-info response just before go2detail is called; null
     * until one of those callbacks succeeds.
     */
    private FriendBean creater;

    /**
     * Reads the item before building views so initView can take its pictures. Exactly one of the
     * three action buttons becomes visible: delete for the item's own creator, message when the
     * creator is already a contact, and add friend otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // getExtras() is dereferenced directly, so the activity must be started with a bundle
        // holding a StoreItemBean under "store".
        store = (StoreItemBean) getIntent().getExtras().getSerializable("store");
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.merchant_show);

        initView();
        initDetailData();
        initOnClickListener();
        // The ownership check comes first, so creators who appear in their own contact list still
        // get the delete button rather than the message button.
        if (BaseApplication.getAuser().getWkId().equals(store.getCreater())) {
            merchant_del_btn.setVisibility(View.VISIBLE);
        } else if (BaseApplication.getInstance().getContactList().containsKey(store.getCreater())) {
            merchant_send_msg.setVisibility(View.VISIBLE);
        } else {
            merchant_add_friend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view the screen uses and copies the picture list out of store.
     */
    private void initView() {
        ll_show_person = (LinearLayout) findViewById(R.id.ll_show_person);
        merchant_add_friend = (Button) findViewById(R.id.merchant_add_friend);

        merchant_del_btn = (Button) findViewById(R.id.merchant_del_btn);
        merchant_send_msg = (Button) findViewById(R.id.merchant_send_msg);
        // This id comes from com.fenvovan.hlj.R, while the other views use com.fenvovan.hzd.R. The
        // matching case in onClick must use the same class.
        ll_back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        subject = (TextView) findViewById(R.id.merchant_show_subject);
        reviewCount = (TextView) findViewById(R.id.merchant_show_reviewCount);
        prdtag = (TextView) findViewById(R.id.merchant_show_prdtag);
        traplace = (TextView) findViewById(R.id.merchant_show_traplace);
        contacts = (TextView) findViewById(R.id.merchant_show_contacts);
        memo = (TextView) findViewById(R.id.merchant_show_memo);
        createrShow = (TextView) findViewById(R.id.merchant_show_creater);
        img = (ImageView) findViewById(R.id.store_detail_img);
        morePicIcon = (ImageView) findViewById(R.id.store_detail_img_more_icon);
        picitems = store.getPics();
        praise = (CheckBox) findViewById(R.id.merchant_show_zan);
        criticize = (CheckBox) findViewById(R.id.merchant_show_cai);
    }

    /**
     * Sets the text fields straight from store, shows the first picture, and sends two requests:
     * one for the browse count and one for the vote counts together with the current user's own
     * votes.
     */
    private void initDetailData() {
        subject.setText(store.getSubject());
        StoreApi.getBrowseLogCount(context, store.getId(), new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response,
                                    int errorCode) {
                try {
                    // An errorCode of -1 marks a failed request, so response is read only for
                    // other codes.
                    if (errorCode != -1) {
                        String code = response.getString("errorcode");
                        if ("00".equals(code)) {
                            ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            // The count arrives in the msg field of the response, and "0" is used
                            // when the parsed errorcode is not "00".
                            reviewCount.setText(resp.getErrorcode().equals("00") ? resp.getMsg() : "0");
                            // The count is written back through udpateReviewCount, and then this
                            // visit is recorded. Both calls happen only after a successful count
                            // fetch, so a failed fetch records no browse.
                            StoreApi.udpateReviewCount(context, store.getId(), resp.getErrorcode().equals("00") ? resp.getMsg() : "0");
                            StoreApi.addBrowseLog(context, store.getId());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        prdtag.setText(store.getPrdTag());
        traplace.setText(store.getTraplace());
        contacts.setText(store.getContacts());
        memo.setText(store.getMemo());
        createrShow.setText(store.getCreaterName());
        // Only the first picture is shown. A thumbnail id without "http:" is turned into a display
        // URL through UrlUtil, and a full link is used as it is. For example, an item with two
        // pictures shows picture 0 and reveals morePicIcon.
        if (picitems.size() > 0) {
            String imglink = picitems.get(0).getThumbnailId();
            if (imglink.indexOf("http:") < 0) {
                imglink = UrlUtil.getImageDisplayUrl(context, picitems.get(0).getThumbnailId());
            }
            imageLoader.displayImage(imglink, img);
            if (picitems.size() > 1) {
                morePicIcon.setVisibility(View.VISIBLE);
            }
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                StoreApi.getPraiseAndCriticize(context, store, new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl,
                                            JSONObject response, int errorCode) {
                        // A missing key throws JSONException, which is caught. Any fields not yet
                        // set keep their layout defaults.
                        try {
                            // The counts go onto store as well as onto the checkboxes, so later
                            // taps adjust from the server's numbers. isPraiser and isCriticizer
                            // pre-check the boxes to show the user's earlier votes.
                            store.setPraiseCount(response.getInt("praiseCount"));
                            praise.setText(response.getString("praiseCount"));
                            store.setCriticizeCount(response
                                    .getInt("criticizeCount"));
                            criticize.setText(response
                                    .getString("criticizeCount"));
                            if (response.getBoolean("isPraiser")) {
                                praise.setChecked(true);
                            }
                            if (response.getBoolean("isCriticizer")) {
                                criticize.setChecked(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }).run();

    }

    /**
     * Sends every clickable view to the single onClick dispatcher in this class.
     */
    private void initOnClickListener() {
        ll_show_person.setOnClickListener(this);
        merchant_add_friend.setOnClickListener(this);
        merchant_del_btn.setOnClickListener(this);
        merchant_send_msg.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        img.setOnClickListener(this);
        praise.setOnClickListener(this);
        criticize.setOnClickListener(this);
    }

    /**
     * Sends a friend request for wkId through the chat SDK on a new thread, with a progress dialog
     * that outside touches do not close. Both outcomes switch back with runOnUiThread to dismiss
     * the dialog and show a toast, because views may only be touched on the UI thread.
     */
    public void addContact(final String wkId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(com.fenvovan.hlj.R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {

                try {
                    String s = getResources().getString(
                            com.fenvovan.hlj.R.string.Add_a_friend);
                    // The localized Add_a_friend text is passed as the request's reason string.
                    EMContactManager.getInstance().addContact(wkId, s);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(
                                    com.fenvovan.hlj.R.string.send_successful);
                            ToastUtil.showToast(context, s1);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(
                                    com.fenvovan.hlj.R.string.Request_add_buddy_failure);
                            // The failure toast adds the exception message after the localized
                            // prefix.
                            ToastUtil.showToast(context, s2 + e.getMessage());

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Picks a handler by view id. Handlers that call the server change the screen only in their
     * callbacks, after the response arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.fenvovan.hlj.R.id.ll_back:
                finish();
                break;

            case R.id.ll_share:
                ShareUtils.getShareInstance().configPlatforms(this);
                this.postShare();
                break;
            // A CheckBox has already toggled its checked state when onClick runs, so the new state
            // is the vote being sent. The third argument is 0 here and 1 in the criticize case.
            case R.id.merchant_show_zan:
                if (!isPraising) {
                    isPraising = true;
                    praise.setEnabled(false);
                    StoreApi.praiseAndCriticizeHandle(context, store, 0,
                            new IApiCallBack() {

                                @Override
                                public void onGetResult(String requestUrl,
                                                        JSONObject response, int errorCode) {
                                    isPraising = false;
                                    praise.setEnabled(true);
                                    // On failure the checkbox is flipped back, undoing the tap's
                                    // toggle, and the count is left unchanged.
                                    if (errorCode == -1) {
                                        praise.setChecked(!praise.isChecked());
                                        return;
                                    }
                                    // On success the local count moves by one toward the new
                                    // checked state instead of being fetched again. For example, 5
                                    // becomes 6 when the box is checked and 4 when it is
                                    // unchecked.
                                    if (praise.isChecked()) {
                                        store.setPraiseCount(store
                                                .getPraiseCount() + 1);
                                    } else {
                                        store.setPraiseCount(store
                                                .getPraiseCount() - 1);
                                    }
                                    praise.setText(String.valueOf(store
                                            .getPraiseCount()));
                                }
                            });
                }
                break;
            case R.id.merchant_show_cai:
                if (!isCriticizing) {
                    isCriticizing = true;
                    criticize.setEnabled(false);
                    StoreApi.praiseAndCriticizeHandle(context, store, 1,
                            new IApiCallBack() {

                                @Override
                                public void onGetResult(String requestUrl,
                                                        JSONObject response, int errorCode) {
                                    isCriticizing = false;
                                    criticize.setEnabled(true);
                                    // Same rollback as praise: a failed request restores the
                                    // earlier checked state and keeps the count.
                                    if (errorCode == -1) {
                                        criticize.setChecked(!criticize.isChecked());
                                        return;
                                    }
                                    // Checked adds one to the criticize count and unchecked
                                    // subtracts one, mirroring the praise case.
                                    if (criticize.isChecked()) {
                                        store.setCriticizeCount(store
                                                .getCriticizeCount() + 1);
                                    } else {
                                        store.setCriticizeCount(store
                                                .getCriticizeCount() - 1);
                                    }
                                    criticize.setText(String.valueOf(store
                                            .getCriticizeCount()));
                                }
                            });
                }
                break;
            case R.id.ll_show_person:
                // The creator id is wrapped in single quotes before being sent as the query value.
                GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + store.getCreater() + "'", new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            if (resp.getErrorcode().equals("00")) {
                                try {
                                    // The first element of response.item becomes the creator's
                                    // FriendBean. A missing key, an empty array or a parse error
                                    // ends in the catch, and no screen opens.
                                    creater = FastJsonUtil.parseObject(response.getJSONObject("response").getJSONArray("item").get(0).toString(), FriendBean.class);
                                    go2detail();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.store_detail_img:
                // The pager gets full-size links from getImgId, not the thumbnail ids shown here,
                // with the same "http:" check, and it opens at index 0. For example, three
                // pictures give a three-entry image_urls array.
                if (picitems.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", 0);
                    String[] urlList = new String[picitems.size()];
                    for (int i = 0; i < picitems.size() ; i++) {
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
            case R.id.merchant_del_btn:
                // The progress dialog stays up until the delete callback closes it, whatever the
                // result.
                DialogUtil.showProgressDialog(this, "正在删除...");
                StoreApi.deleteItem(context, store.getId(), new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        DialogUtil.closeProgressDialog();
                        if (errorCode != -1) {
                            ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                            if (resp.getErrorcode().equals("00")) {
                                // On success the activity returns result code 1 to its caller and
                                // closes. A server error shows msg and keeps the screen open. A
                                // failed request (-1) only closes the dialog.
                                setResult(1);
                                finish();
                            } else {
                                ToastUtil.showToast(context, resp.getMsg());
                            }
                        }
                    }
                });
                break;
            case R.id.merchant_send_msg:
                // Opens a chat with the creator, passing the creator's id and display name.
                startActivity(new Intent(this, ChatActivity.class).putExtra("userId", store.getCreater()).putExtra("showName", store.getCreaterName()));
                break;
            case R.id.merchant_add_friend:
                // Fetches the creator's profile in the same way as the ll_show_person case and
                // then opens the detail screen through go2detail.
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
                break;
            default:
                break;
        }
    }

    /**
     * Shows the share panel anchored to the bottom of the window's decor view; onClick configures
     * the share platforms just before this call.
     */
    private void postShare() {
        SecondShareBoard shareBoard = new SecondShareBoard(this);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,
                0);
    }

    /**
     * Passes results to the social SDK's SSO handler for this request code so single sign-on
     * authorization can finish. Request codes with no handler are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** SSO授权回调 */
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.fenvovan.hlj");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the neighbour detail screen with the creator's FriendBean under "user". creater must
     * be set before the call, and both user-info callbacks set it first.
     */
    public void go2detail() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("user", creater);
        IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
    }
}
