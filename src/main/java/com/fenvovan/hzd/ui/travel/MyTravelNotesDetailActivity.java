/*
 * Shows one travel note as a list whose header holds the author, title, cover, praise and view
 * counts, and whose footer holds the owner's delete and edit buttons. onCreate reads the intent
 * extras, builds the header and footer, and starts the detail request; its callback parses the
 * reply into the model, fills the header and builds the adapter from the note's content items,
 * numbering the image items. Share, author, edit and delete all act on item 0 of the loaded model
 * and do nothing until that load succeeds. Praise toggling flips local state before the server
 * answers, and deletion runs only after a confirmation activity returns RESULT_OK; both report
 * back to the caller through setResult.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.Travel.TravelNotesDetailAdapter;
import com.fenvovan.hlj.bean.chat.CardExt;
import com.fenvovan.hlj.bean.travel.TravelNotesDetailModel;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTravelNotesDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Header layout inflated in findView with the author, title, cover and counts; initView adds
     * it as the list header.
     */
    private  View view;
    /**
     * Footer layout holding the delete and edit bar, which is visible only when the current user
     * created the note.
     */
    private View footview;
    // 游记Id
    private String id;
    private ListView listView;
    private TextView textViewName, textViewLook, textViewTime, textViewTitle, textViewZan;
    private ImageView imageViewHead, imageViewZan, coverPhoto;
    private String headImage, coverPicUrl;

    private LinearLayout ll_back;
    private LinearLayout ll_share;
    private LinearLayout linearLayoutDelete;
    private Button buttonDelete, buttonEdit;
    private Context context;
    /**
     * Screen width in pixels, read once in onCreate and passed to the adapter when it is built.
     */
    private int phoneWith = 0;
    private Bundle bundle;
    /**
     * Display URLs of the note's images, in the same order as the picIndex values set in initData;
     * it stays null when the note has no image items.
     */
    private String[] urlList;
    /**
     * Praise total shown in textViewZan; it is seeded from the loaded item's Review_count and
     * moved by one on each successful toggle.
     */
    private int praise_count;
    /**
     * 0 means not praised and 1 means praised; any other value leaves the icon unchanged and makes
     * a praise click do nothing.
     */
    private int praise;
    /**
     * Id of the note's owner, compared with the current user's id to show or hide the footer bar;
     * initData replaces it with the creator from the server.
     */
    private String creater;
    private Gson gon = new Gson();
    /**
     * Starts empty and is replaced by the parsed reply; every read of item 0 is guarded by
     * isDetailLoaded.
     */
    private TravelNotesDetailModel travelNotesDetailModel = new TravelNotesDetailModel();
    private TravelNotesDetailAdapter travelNotesDetailAdapter;
    private ArrayList<TravelNotesDetailModel.DetailItem> detailItems = new ArrayList<TravelNotesDetailModel.DetailItem>();
    /**
     * Request code for the delete confirmation activity, matched in onActivityResult.
     */
    private final int EXIT_CODE = 100;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Number of image items found in initData; it is only ever incremented, and initData runs once
     * per onCreate.
     */
    private int picNumCount = 0;
    private List<String> picList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_travel_notes_detail);
        context = this;
        // The width comes from the default display, so it is the full screen width.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        phoneWith = wm.getDefaultDisplay().getWidth();
        // getBundle must run first because findView reads creater and praise from it, and findView
        // also starts the load through initData.
        getBundle();
        findView();
        initView();
    }

    /**
     * Reads the caller's extras into fields; with no extras at all, creater stays null, so the
     * footer bar is hidden until the load sets it.
     */
    private void getBundle() {

        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("creater")) {
                creater = bundle.getString("creater");
            } else {
                // Without a creater extra the note is assumed to belong to the current user, so
                // the delete and edit bar shows at once.
                creater = BaseApplication.getAuser().getWkId();
            }
            if (bundle.containsKey("praise")) {
                // The -1 default is returned only when the value cannot be read as an int; if the
                // key is absent, praise keeps its field default of 0.
                praise = getIntent().getIntExtra("praise", -1);
            }
            if (bundle.containsKey("id")) {
                id = getIntent().getStringExtra("id");
            }
            if (bundle.containsKey("headImage")) {
                headImage = getIntent().getStringExtra("headImage");
            }


        }


    }

    /**
     * Finds the activity views, inflates the header and footer and reads their child views, sets
     * the starting praise icon and footer visibility, then starts the detail request.
     */
    private void findView() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        listView = (ListView) findViewById(R.id.listView);
        view = LayoutInflater.from(this).inflate(R.layout.head_view_travel_notes_detail, null);
        footview = LayoutInflater.from(this).inflate(R.layout.my_travel_foot_layout, null);
        textViewName = (TextView) view.findViewById(R.id.textViewName);
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        imageViewHead = (ImageView) view.findViewById(R.id.imageViewHead);
        coverPhoto = (ImageView) view.findViewById(R.id.imageView);
        imageViewZan = (ImageView) view.findViewById(R.id.imageViewZan);
        imageViewZan.setOnClickListener(this);
        // Depends on praise already being set by getBundle.
        setImageResource();
        textViewZan = (TextView) view.findViewById(R.id.textViewZan);
        textViewLook = (TextView) view.findViewById(R.id.textViewLook);
        //foot
        linearLayoutDelete = (LinearLayout) footview.findViewById(R.id.linearLayoutDelete);
        buttonDelete = (Button) footview.findViewById(R.id.buttonDelete);
        buttonEdit = (Button) footview.findViewById(R.id.buttonEdit);

        // First visibility comes from the creater extra; initData sets it again from the server's
        // creator.
        if (BaseApplication.getAuser().getWkId().equals(creater)) {
            linearLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            linearLayoutDelete.setVisibility(View.GONE);
        }


        // The request is asynchronous, so initView still runs before its callback fills the views.
        initData();
    }

    private void initView() {
        ll_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonEdit.setOnClickListener(this);
        textViewName.setOnClickListener(this);
        imageViewHead.setOnClickListener(this);
        // Header and footer are added here, before the load callback calls setAdapter.
        listView.addHeaderView(view);
        listView.addFooterView(footview);
    }

    /**
     * Opens the image pager on the cover alone: a one-element URL array, image_index 1 and an
     * empty id.
     */
    private void lookCoverPhoto(){
        String[] url ={UrlUtil.getImageDisplayUrl(context,coverPicUrl)};
        Bundle bundle=new Bundle();
        bundle.putInt("image_index", 1);
        bundle.putStringArray("image_urls", url);
        bundle.putString("id", "");
        IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
    }

    /**
     * True only when the parsed reply has a response with at least one item, which every item 0
     * read relies on.
     */
    private boolean isDetailLoaded() {
        return travelNotesDetailModel != null && travelNotesDetailModel.getResponse() != null
                && travelNotesDetailModel.getResponse().getItem() != null
                && travelNotesDetailModel.getResponse().getItem().size() > 0;
    }

    /**
     * 设置图片样式
     *
     */
    private void setImageResource() {

        // Picks the icon from praise: 0 gives the off image, 1 the on image.
        if (praise == 0) {
            imageViewZan.setImageResource(R.drawable.zan_off_img);
        } else if (praise == 1) {
            imageViewZan.setImageResource(R.drawable.zan_on_img);
        }
    }

    /**
     * 处理顶一个踩一下
     */
    private void PraiseHandle(final int handle) {

        // handle 0 adds a praise and 1 removes one; the caller has already flipped praise, so
        // failure paths restore it by setting praise back to handle.
        TravelApi.handleTravelNotes(context, id, handle, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is taken as a failed request; otherwise the reply's errorcode
                // must be "00" for success.
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            // Example: with praise_count 5, a successful handle 0 shows 6 and
                            // handle 1 shows 4.
                            if (handle == 0) {
                                praise_count = praise_count + 1;
                            } else if (handle == 1) {
                                praise_count = praise_count - 1;
                            }
                            textViewZan.setText(String.valueOf(praise_count));
                            ToastUtil.showToast(context, response.getString("msg"));
                            // The icon changes only here, after success, so a failed toggle never
                            // changes what the user sees.
                            setImageResource();
                            Intent intent = new Intent();
                            // Hands the new praised state and count to the caller so its list can
                            // update without reloading.
                            intent.putExtra("has_praised", praise);
                            intent.putExtra("Review_count", praise_count);
                            setResult(RESULT_OK, intent);
                        } else {
                            // Restores the state from before the click, since handle equals the
                            // old praise value.
                            praise = handle;
                            ToastUtil.showToast(context, "操作失败，请稍后重试");
                        }

                    } catch (Exception e) {
                        praise = handle;
                        ToastUtil.showToast(context, "操作失败，请稍后重试");
                    }

                } else {
                    praise = handle;
                    ToastUtil.showToast(context, "操作失败，请稍后重试");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch that reads item 0 checks isDetailLoaded first and otherwise does nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_share:
                // Share, profile and edit all read item 0 of the loaded model, so they do nothing
                // until the detail load has succeeded.
                if (!isDetailLoaded()) {
                    break;
                }
                // Share card of type 3 carrying the note's title, id and thumbnail.
                CardExt cardExt = new CardExt();
                cardExt.setType(3);
                cardExt.setName(travelNotesDetailModel.getResponse().getItem().get(0).getTitle());
                cardExt.setObjId(id);
                cardExt.setPic(travelNotesDetailModel.getResponse().getItem().get(0).getThumbnail());
                ShareUtils.getShareInstance().postShare(this, "游记攻略详情",
                        travelNotesDetailModel != null ? travelNotesDetailModel.getResponse().getItem()
                                .get(0).getId() : "", cardExt, "游记");
                break;

            case R.id.imageView:
                lookCoverPhoto();
                break;

            case R.id.imageViewHead:
                if (!isDetailLoaded()) {
                    break;
                }
                PageJumplUtil.getInstance(this).toUserDetailActivity(
                        travelNotesDetailModel.getResponse().getItem().get(0).getCreater());
                break;

            case R.id.textViewName:
                if (!isDetailLoaded()) {
                    break;
                }
                PageJumplUtil.getInstance(this).toUserDetailActivity(
                        travelNotesDetailModel.getResponse().getItem().get(0).getCreater());
                break;

            case R.id.imageViewZan:

                // praise is flipped at once, before the reply; the callback sets it back if the
                // request fails.
                if (praise == 0) {
                    PraiseHandle(0);
                    praise = 1;
                } else if (praise == 1) {
                    PraiseHandle(1);
                    praise = 0;
                }
                break;

            case R.id.linearLayoutDelete:
                // Delete does not run here; it waits for the confirmation activity to return
                // RESULT_OK under EXIT_CODE.
                startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
                                .putExtra("msg", "确认是否删除？").putExtra("cancel", true),
                        EXIT_CODE);
                break;

            case R.id.buttonDelete:
                // Same confirmation as the bar itself; the actual delete happens in
                // onActivityResult.
                startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
                                .putExtra("msg", "确认是否删除？").putExtra("cancel", true),
                        EXIT_CODE);
                break;

            case R.id.buttonEdit:
                if (!isDetailLoaded()) {
                    break;
                }

                // Opens the editor in resubmit mode with the note id and the whole loaded model,
                // which must be Serializable for putSerializable.
                Intent intent = new Intent(this, CreateTravelActivity.class);
                // 创建一个Bundle对象
                Bundle bundle = new Bundle();
                bundle.putString("id", travelNotesDetailModel.getResponse().getItem().get(0)
                        .getId());
                bundle.putBoolean("isReCommit", true);
                bundle.putSerializable("travelNotesDetailModel", travelNotesDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Only RESULT_OK with EXIT_CODE triggers the delete; cancelling the confirmation does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int reslutCode, Intent data) {

        if (reslutCode == RESULT_OK) {
            switch (requestCode) {
                case EXIT_CODE: // 删除
                    if (!isDetailLoaded()) {
                        break;
                    }
                    // Deletes by the loaded item's id, so it needs the detail load to have
                    // succeeded.
                    TravelApi.deleteTravelNotes(this, travelNotesDetailModel.getResponse()
                            .getItem().get(0).getId(), new IApiCallBack() {

                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String code = response.getString("errorcode");
                                    if ("00".equals(code)) {
                                        Toast.makeText(MyTravelNotesDetailActivity.this, "删除成功", Toast.LENGTH_SHORT)
                                                .show();
                                        // This result carries no data and replaces any earlier
                                        // praise result, telling the caller the note is gone
                                        // before the activity closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Toast.makeText(MyTravelNotesDetailActivity.this, "删除失败", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    // A reply without errorcode only logs the exception; the user
                                    // sees no message.
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(MyTravelNotesDetailActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    });
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, reslutCode, data);
    }

    /**
     * Shows a progress dialog and requests the note by the id extra; every branch of the callback
     * closes the dialog.
     */
    private void initData() {
        DialogUtil.showProgressDialog(this, "加载中...");
        TravelApi.getTravelNotesDetail(this, getIntent().getStringExtra("id"), new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    // The whole JSON reply is mapped onto TravelNotesDetailModel by Gson.
                    travelNotesDetailModel = gon.fromJson(response.toString(),
                            new TypeToken<TravelNotesDetailModel>() {
                            }.getType());
                    // A reply without items counts as a failed load: the views keep their layout
                    // defaults and no adapter is set.
                    if (!isDetailLoaded()) {
                        Toast.makeText(MyTravelNotesDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                        if (DialogUtil.isProgressDialogShowing()) {
                            DialogUtil.closeProgressDialog();
                        }
                        return;
                    }

                    // The server's creator decides footer visibility from here on, overriding the
                    // creater extra.
                    creater = travelNotesDetailModel.getResponse().getItem().get(0).getCreater();
                    if (BaseApplication.getAuser().getWkId().equals(creater)) {
                        linearLayoutDelete.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutDelete.setVisibility(View.GONE);
                    }
                    headImage = travelNotesDetailModel.getResponse().getItem().get(0).getCreater_head();
                    ImageLoader.getInstance().displayImage(
                            UrlUtil.getImageDisplayUrl(context, headImage), imageViewHead, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, imageViewHead));
                    textViewTitle.setText(travelNotesDetailModel.getResponse().getItem().get(0).getTitle());
                    textViewName.setText(travelNotesDetailModel.getResponse().getItem().get(0).getCreater_cn());

                    //赞
                    praise_count = travelNotesDetailModel.getResponse().getItem().get(0).getReview_count();
                    // Review_count serves as the praise count, both on screen and in praise_count.
                    textViewZan.setText(String.valueOf(travelNotesDetailModel.getResponse().getItem().get(0).getReview_count()));
                    textViewLook.setText(String.valueOf(travelNotesDetailModel.getResponse().getItem().get(0).getBrowse_count()));

                    coverPicUrl = travelNotesDetailModel.getResponse().getItem().get(0).getThumbnail();
                    // With no thumbnail the cover view is hidden instead of left empty.
                    if (!TextUtils.isEmpty(coverPicUrl)){
                        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(MyTravelNotesDetailActivity.this, coverPicUrl), coverPhoto, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(MyTravelNotesDetailActivity.this, coverPhoto));
                        coverPhoto.setVisibility(View.VISIBLE);
                    }else{
                        coverPhoto.setVisibility(View.GONE);
                    }
                    // A non-empty from_where is shown as is; otherwise createtime is parsed as
                    // epoch milliseconds, so it must be a decimal number string.
                    if (travelNotesDetailModel.getResponse().getItem().get(0).getFrom_where() != null && !"".equals(travelNotesDetailModel.getResponse().getItem().get(0).getFrom_where()))
                        textViewTime.setText(travelNotesDetailModel.getResponse().getItem().get(0).getFrom_where());
                    else
                        textViewTime.setText(DateUtil.getDynamicFormateDateByDate(new Date(Long.parseLong(travelNotesDetailModel.getResponse().getItem().get(0).getCreatetime()))));

                    // Converts tourStrategyInfo to JSON and back to get a typed ArrayList of
                    // DetailItem for the adapter.
                    detailItems = gon.fromJson(
                            gon.toJson(travelNotesDetailModel.getResponse().getItem().get(0).getTourStrategyInfo()).toString(),
                            new TypeToken<ArrayList<TravelNotesDetailModel.DetailItem>>() {
                            }.getType());

                    //设置图片下标
                    int index = 0;
                    // Items whose type_sig is "1" are images; with types 0,1,0,1, item 1 gets
                    // picIndex 0 and item 3 gets picIndex 1, and picNumCount becomes 2.
                    for (int i = 0; i < detailItems.size(); i++) {
                        if ("1".equals(detailItems.get(i).getType_sig())) {
                            detailItems.get(i).setPicIndex(index);
                            index++;
                            picNumCount++;
                            picList.add(detailItems.get(i).getContent());//将图片url添加到集合中
                        }
                    }

                    // urlList stays in step with picList, so an item's picIndex is its position in
                    // urlList.
                    if (picList != null && picList.size() > 0) {
                        urlList = new String[picList.size()];
                        for (int i = 0; i < picList.size(); i++) {
                            urlList[i] = UrlUtil.getImageDisplayUrl(context, picList.get(i));
                        }
                    }
                    gon.toJson(travelNotesDetailModel.getResponse().getItem().get(0).getTourStrategyInfo()).toString();
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }
                    // The adapter gets the screen width, image count, image URLs and content
                    // items; the list shows nothing until this point.
                    travelNotesDetailAdapter = new TravelNotesDetailAdapter(MyTravelNotesDetailActivity.this, phoneWith, picNumCount, urlList, detailItems);
                    listView.setAdapter(travelNotesDetailAdapter);
                    travelNotesDetailAdapter.notifyDataSetInvalidated();

                } else {
                    // Reached when errorCode is -1; the header keeps its layout defaults.
                    Toast.makeText(MyTravelNotesDetailActivity.this, "网络异常，请检查您的网络", Toast.LENGTH_SHORT)
                            .show();
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }
                }

            }
        });

    }

}
