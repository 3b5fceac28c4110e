/*
 * Collects a cover image, title, category and an ordered list of text and image entries for a
 * travel post, then hands them to a preview screen. If the intent carries a serialized
 * TravelNotesDetailModel, findView prefills the fields from its first item; otherwise the screen
 * starts empty. Each piece is edited on a separate screen opened with startActivityForResult, and
 * onActivityResult writes what comes back into the shared fields picList, mData, saveBean and
 * which. Saving checks those fields and opens the preview. When the preview returns OK, this
 * screen also reports OK and finishes.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.other.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforDetailsBean;
import com.fenvovan.hlj.bean.travel.TravelNotesDetailModel;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.util.DXDialogUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建，编辑旅游攻略
 */
public class CreateTravelActivity extends Activity implements View.OnClickListener {
    private Context context;
    private TextView textViewTitle;
    private EditText et_item_name;// 标题
    private ImageView coverPhoto;
    private ImageView coverEmpty;
    private LinearLayout ll_back; // 返回
    private LinearLayout create_drive_top; // 封面
    private LinearLayout drive_detail; // 行程
    private TextView firstText;
    private ImageView firstView;
    private TextView tv_save;
    /**
     * Holds the cover as a local path or remote URL. Only index 0 is used, and an empty list
     * blocks saving.
     */
    private List<String> picList = new ArrayList<>();
    private String title, id;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Request codes let onActivityResult tell apart the screens it launched, so each must differ
     * from the others.
     */
    private final int DRIVE_DETAIL = 500;
    private final int GP_TO_TRAVEL_PREVIEW = 2;
    private static final int REQUESTCODE = 101;
    private static final int REQUEST_CODE_EXIT_WINDOW = 1;
    /**
     * Wraps the itinerary so it can be sent back to the detail editor for further editing. It
     * stays null until a model is loaded or the editor returns.
     */
    private InforDetailsBean saveBean;
    /**
     * Ordered itinerary entries: type 0 holds text content, and type 1 holds an image path or URL,
     * as setTravelDetailFirstView reads them.
     */
    private List<EditDetailBean> mData = new ArrayList<>();
    /**
     * The image entries of mData, rebuilt by setTravelDetailFirstView. exitWindow reads it to
     * decide whether anything was entered.
     */
    private List<String> picListDetail = new ArrayList<>();
    private Bundle bundle;
    private LinearLayout create_type;
    private static final int SELECT_TYPE_CODE = 1000;
    /**
     * Category labels indexed by which. The loaded categary values 0 to 2 map to these positions.
     */
    private String[] items = {"游记", "路书", "直播"};
    private TextView type_text;
    /**
     * Index of the selected category in items, sent to the preview under the key "categary".
     */
    private int which = 0;
    private int categary = 0;
    private TravelNotesDetailModel travelNotesDetailModel = new TravelNotesDetailModel();
    private Boolean isReCommit = false;
    private Boolean isMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_travel);
        context = this;
        // getBundle must run before findView, because findView reads isReCommit to choose the
        // header text.
        getBundle();
        findView();
        initView();

    }

    /**
     * 判断是否是编辑或者重新提交
     */
    private void getBundle() {
        bundle = getIntent().getExtras();
        Intent intent = getIntent();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                // Reads the same extras through the intent. It stays null when creating a new post
                // and is forwarded to the preview unchanged.
                id = intent.getStringExtra("id");
            }
            if (bundle.containsKey("isReCommit")) {
                isReCommit = bundle.getBoolean("isReCommit");
            }
            if (bundle.containsKey("isMain")) {
                isMain = bundle.getBoolean("isMain");
            }
        }
    }

    /**
     * Maps the first item's categary to a label and index. An unknown value such as 5 falls back
     * to index 0, the same as categary 0.
     */
    private void setType() {
        // Throws if the response or its item list is empty. It is called only inside findView's
        // try block, so a throw there skips the rest of the prefill.
        categary = travelNotesDetailModel.getResponse().getItem().get(0).getCategary();
        if (categary == 0) {
            type_text.setText(items[0]);
            which = 0;
        } else if (categary == 1) {
            type_text.setText(items[1]);
            which = 1;
        } else if (categary == 2) {
            type_text.setText(items[2]);
            which = 2;
        } else {
            type_text.setText(items[0]);
            which = 0;
        }
    }

    private void findView() {
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);// 标题
        ll_back = (LinearLayout) findViewById(R.id.ll_back); // 返回
        et_item_name = (EditText) findViewById(R.id.et_item_name);// 标题输入
        create_drive_top = (LinearLayout) findViewById(R.id.create_drive_top);// 封面
        coverPhoto = (ImageView) findViewById(R.id.cover_photo);
        coverEmpty = (ImageView) findViewById(R.id.empty_img);
        drive_detail = (LinearLayout) findViewById(R.id.drive_detail);// 行程
        firstText = (TextView) findViewById(R.id.first_text);
        firstView = (ImageView) findViewById(R.id.first_img);
        tv_save = (TextView) findViewById(R.id.tv_save);
        create_type = (LinearLayout) findViewById(R.id.create_type);
        type_text = (TextView) findViewById(R.id.type_text);


        if (isReCommit) {
            textViewTitle.setText("编辑");
        } else {
            textViewTitle.setText("创建");
        }
        /**
         * 传递有值  编辑
         */
        if (getIntent().getSerializableExtra("travelNotesDetailModel") != null) {
            // Any exception in this block, such as a model with no items or a non-numeric
            // type_sig, ends the prefill, keeping whatever fields were already filled.
            try {
                travelNotesDetailModel = (TravelNotesDetailModel) getIntent().getSerializableExtra("travelNotesDetailModel");
                setType();
                //封面
                if (!TextUtils.isEmpty(travelNotesDetailModel.getResponse().getItem().get(0).getThumbnail())) {
                    String coverPicHttpUrl = travelNotesDetailModel.getResponse().getItem().get(0).getThumbnail();
                    imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, coverPicHttpUrl), coverPhoto, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, coverPhoto));
                    // Adding the remote URL makes the cover count as present for validation, and
                    // it is passed to the preview as is.
                    picList.add(coverPicHttpUrl);
                    coverEmpty.setVisibility(View.GONE);
                    coverPhoto.setVisibility(View.VISIBLE);
                } else {
                    coverEmpty.setVisibility(View.VISIBLE);
                    coverPhoto.setVisibility(View.GONE);
                }
                //标题
                et_item_name.setText(travelNotesDetailModel.getResponse().getItem().get(0).getTitle());
                //行程
                for (int i = 0; i < travelNotesDetailModel.getResponse().getItem().get(0).getTourStrategyInfo().size(); i++) {
                    EditDetailBean editDetailBean = new EditDetailBean();
                    editDetailBean.setContent(travelNotesDetailModel.getResponse().getItem().get(0).getTourStrategyInfo().get(i).getContent());
                    // type_sig arrives as a string: "0" becomes a text entry and "1" an image
                    // entry.
                    editDetailBean.setType(Integer.parseInt(travelNotesDetailModel.getResponse().getItem().get(0).getTourStrategyInfo().get(i).getType_sig()));
                    mData.add(editDetailBean);
                }
                // saveBean wraps the same mData list, so the detail editor receives the prefilled
                // entries.
                saveBean = new InforDetailsBean();
                saveBean.setInforDetails(mData);


            } catch (Exception e) {
            }

            // Runs even after a caught exception, so it shows whatever entries were parsed before
            // the failure.
            setTravelDetailFirstView();
        }

    }

    private void initView() {
        ll_back.setOnClickListener(this);
        create_drive_top.setOnClickListener(this);
        drive_detail.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        create_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_type: //游记、路书、直播
                // The chooser receives the labels and the current index; the chosen index comes
                // back under "which" in onActivityResult.
                startActivityForResult(new Intent(context, DXDialogUtil.class).putExtra("ListStr", items).putExtra("which", which), SELECT_TYPE_CODE);
                break;
            case R.id.ll_back: // 返回
                exitWindow();
                break;
            case R.id.create_drive_top: //封面
                Bundle bundle = new Bundle();
                // A maxCount of 1 limits the picker to a single image, matching the single cover
                // slot.
                bundle.putInt("maxCount", 1);
                IntentUtil.startActivityForResult(this, SelectPicMainActivity.class, REQUESTCODE, bundle);
                break;
            case R.id.drive_detail://行程
                Bundle sendBundle = new Bundle();
                // Without saveBean, the editor opens with no existing entries.
                if (saveBean != null) {
                    sendBundle.putSerializable("InforDetails", saveBean);
                }
                IntentUtil.startActivityForResult(this, CreateTravelDetailActivity.class, DRIVE_DETAIL, sendBundle);
                break;
            case R.id.tv_save://完成
                // Checks run in order (cover, then title, then itinerary), and only the first
                // failing check shows a toast.
                if (picList.size() <= 0) {
                    ToastUtil.showToast(this, "请上传封面图片！");
                } else if (TextUtils.isEmpty(et_item_name.getText().toString())) {//标题
                    ToastUtil.showToast(this, "标题不能为空");
                } else if (mData.size() <= 0) {
                    ToastUtil.showToast(this, "行程不能为空！");

                } else {
                    title = et_item_name.getText().toString();
                    CreateDriveShowBean bean = new CreateDriveShowBean();
                    bean.setPicUrl(picList.get(0));
                    bean.setTitle(title);
                    bean.setInforDetails(mData);
                    /**
                     * 跳转到创建预览界面
                     */
                    Bundle bundleSave = new Bundle();
                    bundleSave.putSerializable("CreateDriveShowBean", bean);
                    bundleSave.putString("id", id);
                    bundleSave.putBoolean("isReCommit", isReCommit);
                    // Sends which rather than the loaded categary, so a category chosen in the
                    // chooser overrides the loaded one.
                    bundleSave.putInt("categary", which);
                    // isMain is put only when true, so otherwise the receiver finds the key
                    // absent.
                    if (isMain) {
                        bundleSave.putBoolean("isMain", isMain);
                    }
                    Intent intent = new Intent(this, CreateTravelPreviewActivity.class);
                    intent.putExtras(bundleSave);
                    // Uses its own request code so that an OK from the preview also closes this
                    // screen.
                    startActivityForResult(intent, GP_TO_TRAVEL_PREVIEW);
                }
                break;

        }

    }

    /**
     * Shows the first itinerary entry as a preview, either as text or as an image, and rebuilds
     * picListDetail from the image entries.
     */
    private void setTravelDetailFirstView() {
        if (mData != null && mData.size() > 0) {
            if (mData.get(0).getType() == 0) {
                firstText.setText(mData.get(0).getContent().toString().trim());
                firstText.setVisibility(View.VISIBLE);
                firstView.setVisibility(View.GONE);
            } else {
                Uri firstUrl = Uri.fromFile(new File(mData.get(0).getContent().toString()));
                String firstPath = firstUrl.getScheme() + "://" + firstUrl.getPath();
                if (mData.get(0).getContent().indexOf("http://") < 0) {
                    imageLoader.displayImage(firstPath, firstView, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
                } else {
                    imageLoader.displayImage(mData.get(0).getContent().toString(), firstView, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, firstView));
                }
                firstText.setVisibility(View.GONE);
                firstView.setVisibility(View.VISIBLE);
            }
            // Clears the list before refilling it, so repeated calls after each editor return
            // don't duplicate images.
            if (picListDetail != null && picListDetail.size() > 0) {
                picListDetail.clear();
            }
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getType() == 1) {
                    picListDetail.add(mData.get(i).getContent());
                }
            }
        } else {
            // With no entries, the preview is hidden and picListDetail is emptied, so exitWindow
            // no longer sees images.
            picListDetail.clear();
            firstText.setText("");
            firstText.setVisibility(View.GONE);
            firstView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. A cancelled picker keeps the current cover,
        // and a cancelled exit dialog keeps the screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_TYPE_CODE:
                    int num = data.getIntExtra("which", 0);
                    which = num;
                    // num indexes items directly, so the chooser must return a value from 0 to 2.
                    type_text.setText(items[num]);
                    break;
                case REQUESTCODE:
                    // The picker returns a list. Only the first path is displayed, and
                    // datas.get(0) needs at least one path.
                    List<String> datas = data.getStringArrayListExtra("data");

                    // Replaces the previous cover rather than appending to it.
                    if (picList != null && picList.size() > 0) {
                        picList.clear();
                    }
                    picList.addAll(datas);
                    Uri uri = Uri.fromFile(new File(datas.get(0)));
                    String path = uri.getScheme() + "://" + uri.getPath();
                    imageLoader.displayImage(path, coverPhoto, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
                    if (picList.size() > 0) {
                        coverEmpty.setVisibility(View.GONE);
                        coverPhoto.setVisibility(View.VISIBLE);
                    }
                    break;
                // An OK from the confirmation dialog means the user chose to leave.
                case REQUEST_CODE_EXIT_WINDOW:
                    finish();
                    break;
                case DRIVE_DETAIL:
                    if (data.getSerializableExtra("InforDetails") != null) {
                        InforDetailsBean bean = (InforDetailsBean) data.getSerializableExtra("InforDetails");
                        // Keeping the returned bean lets the next opening of the editor start from
                        // the latest entries.
                        saveBean = (InforDetailsBean) data.getSerializableExtra("InforDetails");
                        if (mData != null && mData.size() > 0) {
                            mData.clear();
                        }
                        // mData now refers to the editor's list. The preview is then redrawn and
                        // picListDetail recomputed from it.
                        mData = bean.getInforDetails();
                        setTravelDetailFirstView();
                    }
                    break;
                case GP_TO_TRAVEL_PREVIEW:
                    // Passes the preview's OK on to whichever screen started this one.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitWindow, and returning true consumes it. Other keys return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWindow();
            return true;
        }
        return false;
    }

    /**
     * Finishes at once only when the title, the cover and the image entries are all empty.
     * Text-only itinerary entries are not counted, so they never trigger the prompt.
     */
    public void exitWindow() {
        if (StringUtil.isEmpty(et_item_name.getText().toString())
                && picList.size() == 0
                && picListDetail.size() == 0
                ) {
            finish();
        } else {
            // Asks for confirmation. The dialog's OK result is handled under
            // REQUEST_CODE_EXIT_WINDOW, which finishes the screen.
            startActivityForResult(new Intent(CreateTravelActivity.this,
                            AlertDialog.class).putExtra("titleIsCancel", true)
                            .putExtra("msg", "确定退出编辑吗？").putExtra("cancel", true),
                    REQUEST_CODE_EXIT_WINDOW);
        }
    }
}
