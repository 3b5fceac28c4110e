/*
 * Lets the user build an ordered list of travel-note items (text, picture, address and time
 * entries) and return it to the caller. Items live in mData as EditDetailBean objects whose type
 * is 0 for text, 1 for picture, 2 for address and 3 for time, and DragListAdapter renders them.
 * Each add action either opens another activity whose RESULT_OK reply is turned into a new or
 * edited item in onActivityResult, or opens a date picker. Picked photos are read for EXIF time
 * and coordinates, and a reverse-geocode callback appends the matching items. Every change to
 * mData is followed by notifyDataSetChanged and ListViewHeight, which picks which of the two
 * button rows is shown.
 */
package com.fenvovan.hzd.ui.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.adapter.draglistview.DragListAdapter;
import com.fenvovan.hlj.bean.drive.DriveDetailBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforDetailsBean;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.hx.chatuidemo.activity.MapActivity;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.popwindow.SelectPicPopupWindow;
import com.fenvovan.hlj.ui.me.myinfo.HZDEditActivity;
import com.fenvovan.hlj.util.ContentUriToFileUriUtil;
import com.fenvovan.hlj.util.DateTimePickDialogUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.SDCardTools;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.DragListView;
import com.fenvovan.hzd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 创作游记时添加游记的图片，文字描述，地点
 */
public class CreateTravelDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes routed through onActivityResult; each case there builds a different kind of
     * item from the returned Intent.
     */
    private static final int FROM_TUKU = 1;
    private static final int FROM_CAMERA = 2;
    private static final int FROM_JIANQIE = 3;
    private static final int REQUEST_CODE_MAP = 4;
    private static final int REQUEST_CODE_EXIT_WINDOW = 5;
    /**
     * Equal to SELECT_PHOTO (101), so the photo picker started with SELECT_PHOTO reports back to
     * the REQUESTCODE case.
     */
    private static final int REQUESTCODE = 101;

    private SelectPicPopupWindow menuWindow;

    private Context context;

    private File file;
    private static final String IMAGE_FILE_NAME = "drive.jpg";

    private List<DriveDetailBean> detailBean = new ArrayList<DriveDetailBean>();

    /**
     * Raw display height in pixels; ListViewHeight converts it to dp before comparing.
     */
    private int windowHeight ;

    private LinearLayout picLin, textLin, placeLin, timeLin;
    private TextView save_data;
    private LinearLayout bom_add_pic, bom_add_text, bom_add_place, bom_add_time;


    private TextView save;
    private LinearLayout back;
    private ListView listView;
    private RelativeLayout introduce_details;

    private List<String> picList = new ArrayList<String>();

    private final int SELECT_PHOTO =101;
    private List<File> files = new ArrayList<File>();
    /**
     * CREATE_TEXT appends a new text item from the editor's result, while EDIT_TEXT overwrites the
     * item at index position.
     */
    private final int CREATE_TEXT =1000;
    private final int EDIT_TEXT =1001;
    private DragListView draglistview;
    private DragListAdapter mAdapter;
    /**
     * The single list backing the adapter and returned on save; the adapter, the result handlers
     * and the EXIF callback all mutate it.
     */
    private List<EditDetailBean> mData = new ArrayList<EditDetailBean>();
    /**
     * Bottom bar with its own copy of the four add buttons, shown instead of the inline footer
     * once the list gets long.
     */
    private LinearLayout goneBottom;

    private ScrollView scrollView;
    private InforDetailsBean saveBean;
    private LinearLayout to_add_lin;
    View view;
    private RelativeLayout relayour;
    /**
     * Index of the text item being edited, set before launching the editor with EDIT_TEXT and read
     * when its result arrives.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_travel_detail);
        context = this;
        // Height is captured once here, so ListViewHeight keeps using the height from creation.
        WindowManager wm = this.getWindowManager();
        windowHeight = wm.getDefaultDisplay().getHeight();
        // A missing extra or a failed cast leaves saveBean null, which makes initData start a
        // blank note.
        try {
            saveBean = (InforDetailsBean) getIntent().getSerializableExtra("InforDetails");
        }catch (Exception e){}
        // initView must run before initData because it creates mAdapter, which initData notifies.
        initView();
        initData();
        setListener();
    }

    /**
     * Restores items from a previously saved InforDetailsBean, or seeds the list with one empty
     * text item so the user has something to tap and edit.
     */
    public void initData(){
        if (saveBean != null){
            mData.addAll(saveBean.getInforDetails());
            mAdapter.notifyDataSetChanged();
        }else {
            EditDetailBean e = new EditDetailBean();
            e.setType(0);
            e.setContent("");
            mData.add(e);
            mAdapter.notifyDataSetChanged();
        }
        ListViewHeight();
    }

    /**
     * Appends a time item holding whatever save_data currently shows; does nothing when that text
     * is empty.
     */
    private void setOneItemTime(){
        if (!TextUtils.isEmpty(save_data.getText())){
            EditDetailBean e = new EditDetailBean();
            e.setType(3);
            e.setContent(save_data.getText().toString());
            mData.add(e);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        relayour = (RelativeLayout) findViewById(R.id.introduce_details);
        introduce_details = (RelativeLayout) findViewById(R.id.introduce_details);
        // Asks the parent not to intercept touches from this container, so drag gestures in the
        // list aren't taken by a scrolling ancestor.
        introduce_details.requestDisallowInterceptTouchEvent(true);
        to_add_lin = (LinearLayout) findViewById(R.id.to_add_lin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The footer holding the inline add buttons and the time label is inflated separately and
        // inserted at index 1 of to_add_lin; ListViewHeight later hides or shows it.
        view = LayoutInflater.from(context).inflate(R.layout.create_travel_detail_footlayout, null);
        to_add_lin.addView(view, 1);
        picLin = (LinearLayout) view.findViewById(R.id.add_pic);
        textLin = (LinearLayout) view.findViewById(R.id.add_text);
        placeLin = (LinearLayout) view.findViewById(R.id.add_place);
        timeLin = (LinearLayout) view.findViewById(R.id.add_time);

        save_data = (TextView) view.findViewById(R.id.save_data);
        // The time label starts at the current time in the same year/month/day pattern used for
        // time items.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        save_data.setText(sdf.format(new Date()));

        back = (LinearLayout) findViewById(R.id.ll_back);
        save = (TextView) findViewById(R.id.save);
        draglistview = (DragListView) findViewById(R.id.other_drag_list);
        mAdapter = new DragListAdapter(context, mData);
        draglistview.setAdapter(mAdapter);
        goneBottom = (LinearLayout) findViewById(R.id.goneBottom);
        bom_add_pic = (LinearLayout) findViewById(R.id.bom_add_pic);
        bom_add_text = (LinearLayout) findViewById(R.id.bom_add_text);
        bom_add_place = (LinearLayout) findViewById(R.id.bom_add_place);
        bom_add_time = (LinearLayout) findViewById(R.id.bom_add_time);
    }

    private void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        picLin.setOnClickListener(this);
        textLin.setOnClickListener(this);
        placeLin.setOnClickListener(this);
        timeLin.setOnClickListener(this);
        bom_add_pic.setOnClickListener(this);
        bom_add_text.setOnClickListener(this);
        bom_add_place.setOnClickListener(this);
        bom_add_time.setOnClickListener(this);

        draglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only text items (type 0) open the editor; the list index is kept in position so
                // the EDIT_TEXT result updates this same item.
                if (mData.get(i).getType() == 0) {
                    position = i;
                    String value = mData.get(i).getContent().toString();
                    Intent intent = new Intent(CreateTravelDetailActivity.this, HZDEditActivity.class);
                    intent.putExtra("value", value);
                    intent.putExtra("drive",true);
                    startActivityForResult(intent, EDIT_TEXT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                exitWindow();
                break;
            case R.id.save://保存
                // The whole list is wrapped in InforDetailsBean under the "InforDetails" key, the
                // same key onCreate reads, so passing the result back in restores the note.
                if (mData != null){
                    Intent intent = new Intent();
                    InforDetailsBean save = new InforDetailsBean();
                    save.setInforDetails(mData);
                    intent.putExtra("InforDetails", save);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    ToastUtil.showToast(context,"还未进行编辑！");
                }
                break;
            case R.id.add_pic://添加图片
                Bundle bundle = new Bundle();
                // The picker may return at most 9 images; its result arrives under request code
                // 101.
                bundle.putInt("maxCount", 9);
                IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, SELECT_PHOTO, bundle);
                break;
            case R.id.bom_add_pic://添加图片
                Bundle bundle1 = new Bundle();
                bundle1.putInt("maxCount", 9);
                IntentUtil.startActivityForResult(context, SelectPicMainActivity.class, SELECT_PHOTO, bundle1);
                break;
            // Scans every item for an empty text entry; if one exists the editor's result fills it
            // via EDIT_TEXT instead of appending.
            case R.id.bom_add_text://添加文字说明、注意事项、心情记录
                int Code = CREATE_TEXT;
                if (mData != null && mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        EditDetailBean e = mData.get(i);
                        // The loop does not stop at a match, so the last empty text item wins: for
                        // [empty text, picture, empty text] position ends as 2.
                        if ("".equals(e.getContent()) && e.getType() == 0) {
                            position = i;
                            Code = EDIT_TEXT;
                        }
                    }
                } else {
                    Code = CREATE_TEXT;
                }
                // The editor always opens blank here, even when it is going to fill an existing
                // empty item.
                Intent intent2 = new Intent(this, HZDEditActivity.class);
                intent2.putExtra("value", "");
                intent2.putExtra("drive", true);
                startActivityForResult(intent2, Code);
                break;

            case R.id.add_text:////添加文字说明、注意事项、心情记录
                int Code2 = CREATE_TEXT;
                if (mData != null && mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        EditDetailBean e = mData.get(i);
                        if ("".equals(e.getContent()) && e.getType() == 0) {
                            position = i;
                            Code2 = EDIT_TEXT;
                        }
                    }
                } else {
                    Code2 = CREATE_TEXT;
                }
                Intent intent = new Intent(this, HZDEditActivity.class);
                intent.putExtra("value", "");
                intent.putExtra("drive", true);
                startActivityForResult(intent, Code2);
                break;
            case R.id.bom_add_place://添加地址
                // Both place buttons open the map picker; the chosen address comes back as
                // REQUEST_CODE_MAP.
                startActivityForResult(new Intent(this, MapActivity.class).putExtra("isNeedSendButton", true)
                        .putExtra("isTravel", true), REQUEST_CODE_MAP);
                break;
            case R.id.add_place://添加地址
                startActivityForResult(new Intent(this, MapActivity.class).putExtra("isNeedSendButton", true)
                        .putExtra("isTravel", true), REQUEST_CODE_MAP);
                break;
            case R.id.bom_add_time:
                DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
                        CreateTravelDetailActivity.this);
                // The picker is given save_data; a time item is appended from that label only when
                // the callback reports the time was set.
                dateTimePicKDialog1.dateTimePicKDialog(save_data,new TimeCallBack() {
                    @Override
                    public void onGetResult(Boolean isSetting) {
                        if (isSetting){
                            setOneItemTime();
                        }
                    }
                });
                break;
            case R.id.add_time://添加时间
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        CreateTravelDetailActivity.this);
                dateTimePicKDialog.dateTimePicKDialog(save_data,new TimeCallBack() {
                    @Override
                    public void onGetResult(Boolean isSetting) {
                        if (isSetting){
                            setOneItemTime();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Turns an EXIF datetime into the label style: text longer than 16 characters loses its last 3
     * (the seconds), then the separators at indexes 4, 7 and 10 become 年, 月 and 日. For "yyyy:MM:dd
     * HH:mm:ss" the result is "yyyy年MM月dd日HH:mm".
     */
    private String formatting(String Date) {
        String time = Date;
        if (time.length() > 16) {
            time = time.substring(0, time.length() - 3);
            Log.i("time", time);
        }

        StringBuffer sb = new StringBuffer(time);

        sb.replace(4, 5, "年");
        sb.replace(7, 8, "月");
        sb.replace(10, 11, "日");

        return sb.toString();
    }

    /**
     * Encodes a bitmap as PNG (the quality value has no effect on PNG) and returns it as Base64
     * text, which then becomes the content of a picture item.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * 获取相片经纬度以及拍摄地址
     */
    private void getPhotoMessage(final String path) {
        try {
            final EditDetailBean picBean = new EditDetailBean();
            final EditDetailBean addressBean = new EditDetailBean();
            final EditDetailBean timeBean = new EditDetailBean();
            // An unreadable file throws here, and the outer catch then adds nothing for this path.
            ExifInterface exif = new ExifInterface(path);
            final String FDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            final float[] test = new float[2];
            // getLatLong fills index 0 with latitude and index 1 with longitude; when the image
            // has no GPS tags the array stays at 0,0 and those zeros are still sent.
            exif.getLatLong(test);
            // The lookup is sent as "longitude,latitude"; items are appended only inside the
            // callback, so with several photos they land in callback order.
            TravelApi.getAddress(context,test[1] + "," + test[0],new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // Any code other than -1 is treated as success and "msg" is read as the
                    // address text.
                    if (errorCode != -1){
                        try {
                            picBean.setType(1);
                            picBean.setContent(path);
                            mData.add(picBean);
                            String address = response.getString("msg");
                            // An empty string or "[]" means no address was found, so only the time
                            // item follows the picture.
                            if (!TextUtils.isEmpty(address) && !"[]".equals(address)) {
                                addressBean.setType(2);
                                // The coordinates are embedded in the address text inside
                                // [longitude]…[/longitude][latitude]…[/latitude] tags.
                                address = address + "[longitude]" + test[1] + "[/longitude][latitude]" + test[0] + "[/latitude]";
                                addressBean.setContent(address);
                                mData.add(addressBean);
                                if (!TextUtils.isEmpty(FDateTime)) {
                                    timeBean.setType(3);
                                    timeBean.setContent(formatting(FDateTime));
                                    mData.add(timeBean);
                                }
                            } else if (!TextUtils.isEmpty(FDateTime)) {
                                timeBean.setType(3);
                                timeBean.setContent(formatting(FDateTime));
                                mData.add(timeBean);
                            }
                            mAdapter.notifyDataSetChanged();
                            ListViewHeight();
                        }catch (Exception e){}
                    }else{
                        // On failure the picture is still added, with the time if EXIF has one,
                        // but no address.
                        picBean.setType(1);
                        picBean.setContent(path);
                        mData.add(picBean);
                        if (!TextUtils.isEmpty(FDateTime)) {
                            timeBean.setType(3);
                            timeBean.setContent(formatting(FDateTime));
                            mData.add(timeBean);
                        }
                        mAdapter.notifyDataSetChanged();
                        ListViewHeight();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the inline footer and goneBottom by estimating the list at 80 dp per row
     * plus two rows. With 1920 px at density 3 the screen is 640 dp: 6 items give 8×80 = 640 ≥
     * 640, so goneBottom shows; 5 items give 560, so the footer shows.
     */
    public void ListViewHeight() {
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            float density = context.getResources().getDisplayMetrics().density;
            int windowHeic = (int) (windowHeight / density + 0.5f);
            if (((count + 2) * 80) >= windowHeic) {
                goneBottom.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                goneBottom.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
            Log.i("AA",windowHeight+" ");
            Log.i("BB",count*80+" ");
            Log.i("CC",windowHeic+" ");
        }
    }

    /**
     * An empty list closes at once; otherwise a confirmation activity opens, and only its
     * RESULT_OK reply finishes this screen.
     */
    public void exitWindow() {
        if (mData.size() <= 0)
            finish();
        else{
            startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
                    .putExtra("msg", "确定退出编辑吗？").putExtra("cancel", true),
                    REQUEST_CODE_EXIT_WINDOW);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirmation as the back button and is consumed; other keys
        // return false without reaching the superclass.
        boolean isOver = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitWindow();
                isOver = true;
                break;
        }
        return isOver;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which is also how declining the exit dialog
        // keeps the screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_TUKU://选择本地
                    // The content URI is resolved to a file path so the item stores a path like
                    // the other picture sources.
                    Uri uri = data.getData();
                    String imgPath = ContentUriToFileUriUtil.getPath(this, uri);
                    EditDetailBean editDetailBea = new EditDetailBean();
                    editDetailBea.setType(1);
                    editDetailBea.setContent(imgPath);
                    mData.add(editDetailBea);
                    mAdapter.notifyDataSetChanged();
                    ListViewHeight();
                    break;
                case FROM_CAMERA://照相
                    if (SDCardTools.hasSdcard()) {
                        // The camera result is read from a fixed file in the external storage
                        // root; files holds only this latest capture.
                        File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                        files.clear();
                        files.add(tempFile);
                        EditDetailBean editDetailBeac = new EditDetailBean();
                        editDetailBeac.setType(1);
                        editDetailBeac.setContent(tempFile.toString());
                        mData.add(editDetailBeac);
                        mAdapter.notifyDataSetChanged();
                        ListViewHeight();
                    } else {
                        ToastUtil.showToast(context, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case FROM_JIANQIE:  //裁切成功
                    Bundle extras = data.getExtras();
                    // The cropped image arrives as a bitmap extra and is stored inline as Base64,
                    // not as a path.
                    Bitmap head = extras.getParcelable("data");
                    String headString = convertIconToString(head);
                    EditDetailBean editDetailBeaa = new EditDetailBean();
                    editDetailBeaa.setType(1);
                    editDetailBeaa.setContent(headString);
                    mData.add(editDetailBeaa);
                    mAdapter.notifyDataSetChanged();
                    ListViewHeight();
                    break;
                case REQUEST_CODE_MAP://地图选点成功
                    // The coordinates are read, but only the address text goes into the item,
                    // without the tags that getPhotoMessage adds.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");

                    Log.i("locationAddress",locationAddress);

                    EditDetailBean editDetailBeaad = new EditDetailBean();
                    editDetailBeaad.setType(2);
                    editDetailBeaad.setContent(locationAddress);
                    mData.add(editDetailBeaad);
                    mAdapter.notifyDataSetChanged();
                    ListViewHeight();
                    break;
                case REQUEST_CODE_EXIT_WINDOW://退出窗口
                    finish();
                    break;
                case REQUESTCODE: //选择完图片
                    List<String> paths = data.getStringArrayListExtra("data");
                    // Each returned path is processed on its own, so one photo can add up to three
                    // items.
                    if (paths != null && paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            getPhotoMessage(paths.get(i));
                        }
                    }
                    break;
                case CREATE_TEXT://创建文字描述
                    EditDetailBean d1 = new EditDetailBean();
                    d1.setType(0);
                    d1.setContent(data.getStringExtra("value"));
                    mData.add(d1);
                    mAdapter.notifyDataSetChanged();
                    ListViewHeight();
                    break;
                case EDIT_TEXT://编辑文字描述
                    // Relies on position, set by the item click or the add-text scan before the
                    // editor was launched.
                    EditDetailBean dd = mData.get(position);
                    dd.setContent(data.getStringExtra("value"));
                    mAdapter.notifyDataSetChanged();
                    ListViewHeight();
                    break;
            }
        }
    }
}
