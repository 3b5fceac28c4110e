/*
 * Lets the user edit an existing item. The extras supply its id, title, content and type, which
 * fill the inputs, and the item is also requested from the server by id and type. Pictures picked
 * in SelectPicMainActivity go into picList for the grid, and compressed copies go into files. On
 * save, any files are uploaded first and their thumbnail and image links become pics, then
 * sendcontent posts the update. A successful update sets a result, raises a static reload flag on
 * one of two list fragments and closes the screen, while the back key and back button ask before
 * leaving.
 */
package com.fenvovan.hlj.ui.district;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hlj.bean.district.FaanResponBean;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlterFaan extends BaseActivity implements View.OnClickListener, IApiCallBack {
    private TextView fabu, tv_type;
    private EditText new_release_edit, release_edit;
    private LinearLayout backLl;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private NoScrollGridView imgGridView;
    private SendDymicImageAdapter sendDymicImageAdapter;
    /**
     * Set to 1 once an update succeeds; being static, it outlives this screen and is never reset
     * in this class.
     */
    public static int hasUpdate = 0;
    private Context context;
    private String cont;
    private String sub;
    JSONArray jsonArr;
    /**
     * Request code for the picture picker; onActivityResult only accepts results that carry it.
     */
    private static final int REQUESTCODE = 101;
    private List<FaanItemBean> objects = new ArrayList<FaanItemBean>();
    private String rebacktitle, rebackcont, rebacktype;
    private FaanResponBean faanItemResponseBean;
    private String itemId;
    FaanItemBean item;
    /**
     * Compressed copies of the picked pictures in pick order; the upload step is skipped when this
     * is empty.
     */
    List<File> files;
    /**
     * The grid adapter is built on this same list instance, so adding to it and calling
     * notifyDataSetChanged is enough to show new pictures.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * One map per uploaded picture with keys thumbnailId and imgId, passed to updateFaan; it stays
     * empty when nothing was uploaded.
     */
    private List<Map> pics = new ArrayList<>();
    public static ArrayList<String> hasSendImgs = new ArrayList<String>();
    public static Intent intent;
    AlertDialog dialogexit;
    /**
     * Fixed value 0 that sendcontent passes to updateFaan with every update.
     */
    private static final int TYPE_ANOUNCE = 0;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.new_release_layout);
        context = this;
        // The starter must pass extras, since a null from getExtras() would throw a
        // NullPointerException here.
        itemId = getIntent().getExtras().getString("ID");
        rebacktitle = getIntent().getExtras().getString("sub");
        rebackcont = getIntent().getExtras().getString("cont");
        // The type comes from the "digest" extra; it is shown in tv_type, used for the fetch, and
        // sent back as it is, because tapping tv_type only shows a toast.
        rebacktype = getIntent().getExtras().getString("digest");
        // initView must run first, because iniData, initImgGridView and initOnClickListener all
        // use the views it looks up.
        initView();
        iniData();
        initImgGridView();
        initOnClickListener();
        FaanzhiyinApi.getFaanItem(this, itemId, rebacktype, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 counts as failure; any other value means the response is
                // parsed.
                if (errorCode != -1) {
                    faanItemResponseBean = FastJsonUtil.parseObject(response.toString(), FaanResponBean.class);
                    if (faanItemResponseBean != null) {
                        if (faanItemResponseBean.isSuccess()) {
                            objects = faanItemResponseBean.getResponse().getItem();
                            item = objects.get(0);
                        }

                    }

                }
            }
        });
        // files follows picList: pictures picked later are added in onActivityResult.
        files = new ArrayList<File>();
        for (String picUrl : picList) {
            File f = PictureUtil.compressedImage(context, picUrl);
            files.add(f);
        }
    }

    private void iniData() {
        new_release_edit.setText(rebacktitle);
        release_edit.setText(rebackcont);
        tv_type.setText(rebacktype);
        // The shared release layout's button is relabelled as a save button for editing.
        fabu.setText("确认保存");
    }

    private void initOnClickListener() {
        backLl.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        fabu.setOnClickListener(this);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell of the grid opens the picker; taps on other cells do
                // nothing here.
                if ((position + 1) == parent.getCount()) {
                    //选择图片最多为9，超过不能选择
                    if (picList.size() >= 9) {
                        ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片！");
                    } else {
                        Bundle bundle = new Bundle();
                        // Asks the picker for the remaining slots only, e.g. 4 pictures already
                        // chosen allows 5 more, keeping the total at 9.
                        bundle.putInt("maxCount", 9 - picList.size());
                        IntentUtil.startActivityForResult(AlterFaan.this, SelectPicMainActivity.class, REQUESTCODE, bundle);
                    }
                }
            }
        });
    }

    private void initView() {
        fabu = (TextView) findViewById(R.id.fabu);
        tv_type = (TextView) findViewById(R.id.tv_type);
        new_release_edit = (EditText) findViewById(R.id.new_release_edit);
        release_edit = (EditText) findViewById(R.id.release_edit);
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        imgGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
    }

    /**
     * 初始化图片
     */
    private void initImgGridView() {
        sendDymicImageAdapter = new SendDymicImageAdapter(AlterFaan.this, picList);
        imgGridView.setAdapter(sendDymicImageAdapter);
    }

    /**
     * 发送内容
     */
    private void sendcontent() {
        // cont and sub must already be set by the save click, and pics must already hold the
        // uploaded links, because all are read when the request is built.
        FaanzhiyinApi.updateFaan(context, this.itemId, cont, tv_type.getText().toString(), sub, TYPE_ANOUNCE, (ArrayList) pics, new IApiCallBack() {

            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    hasUpdate = 1;
                    // The title and content are returned so the calling screen can show the edited
                    // values without reloading.
                    Intent intent = new Intent();
                    intent.putExtra("title", sub);
                    intent.putExtra("cont", cont);
                    setResult(RESULT_OK, intent);
                    ToastUtil.showToast(context, "修改成功");
                    // Only the list that matches the type is flagged to reload. Any type other
                    // than "保养" marks the law list.
                    if ("保养".equals(AlterFaan.this.tv_type.getText().toString())) {
                        BillNewsFragment.HASSEND = true;
                    } else {
                        BillFalvFragment.HASSEND = true;
                    }
                    // The progress dialog opened on save is closed on both the success path and
                    // the failure path.
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }
                    finish();
                } else {
                    if (DialogUtil.isProgressDialogShowing()) {
                        DialogUtil.closeProgressDialog();
                    }
                    ToastUtil.showToast(context, "修改失败");
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                exitWindow();
                break;
            case R.id.tv_type:
                ToastUtil.showToast(context, "类型不能修改！");
                break;
            case R.id.fabu:
                // The title is checked before the content, so when both are empty only the title
                // prompt shows.
                if (TextUtils.isEmpty(new_release_edit.getText())) {
                    ToastUtil.showToast(context, "请输入标题！");
                } else if (TextUtils.isEmpty(release_edit.getText())) {
                    ToastUtil.showToast(context, "请输入内容！");
                } else {
                    DialogUtil.showProgressDialog(this, "正在修改...");

                    cont = release_edit.getText().toString();
                    // Only the title is trimmed, so "  Rent " is sent as "Rent" while the content
                    // keeps its spaces.
                    sub = new_release_edit.getText().toString().trim();
                    // With no pictures the update goes out at once; otherwise it waits for the
                    // upload callback.
                    if (files.size() == 0) {
                        sendcontent();
                    } else {
                        OssUploader ossUploader = new OssUploader();
                        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
                            @Override
                            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                                // 200 is the upload success code; any other code stops the save.
                                if (errcode == 200) {
                                    // Cleared first so links from an earlier upload are not sent
                                    // twice when the user saves again.
                                    pics.clear();
                                    for (int i = 0; i < ossFilePath.size(); i++) {
                                        Map map = new HashMap();
                                        map.put("thumbnailId", ossFilePath.get(i).getThumbnailLink());
                                        map.put("imgId", ossFilePath.get(i).getImgLink());
                                        pics.add(map);
                                    }
                                    sendcontent();
                                } else {
                                    if (DialogUtil.isProgressDialogShowing()) {
                                        DialogUtil.closeProgressDialog();
                                    }
                                    // On upload failure the screen stays open and no update is
                                    // sent.
                                    ToastUtil.showToast(context, context.getString(R.string.oss_upload_fail));
                                }
                            }
                        });
                    }

                    // This runs right after the request or upload starts, before any callback. The
                    // callbacks close the dialog, and the screen closes only after the update
                    // succeeds.
                    intent = new Intent();
                    intent.putExtra("title", sub);
                    intent.putExtra("cont", cont);
                }
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            // The picker returns its chosen paths under "data"; picList and files both grow in the
            // same order, so the grid and the upload stay aligned.
            List<String> datas = data.getStringArrayListExtra("data");
            picList.addAll(datas);
            for (String picUrl : datas) {
                files.add(PictureUtil.compressedImage(context, picUrl));
            }
            sendDymicImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; the requests in this class handle their results in inline callbacks.
     */
    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Returning true for the back key consumes it, so the activity closes only through the
        // dialog; other keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitWindow();
            flag = true;
        }
        return flag;
    }

    private void exitWindow() {
        //创建dialog
        dialogexit = new AlertDialog.Builder(this).create();
        dialogexit.show();

        //加载dialog的布局文件
        Window window = dialogexit.getWindow();
        window.setContentView(R.layout.public_exit_dialog);

        TextView content = ((TextView) window.findViewById(R.id.public_exit_content));
        TextView cancle = ((TextView) window.findViewById(R.id.public_exit_cancle));
        TextView submit = ((TextView) window.findViewById(R.id.public_exit_submit));

        content.setMovementMethod(ScrollingMovementMethod.getInstance());//可滚动设置
        content.setText("确定退出编辑吗？");
        content.setTextSize(16);
        content.setTextColor(Color.parseColor("#363636"));
        submit.setText("确定");
        submit.setTextSize(15);
        cancle.setText("取消");
        cancle.setTextSize(15);
        cancle.setTextColor(Color.parseColor("#000000"));
        //退出
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog is dismissed before finishing so its window does not outlive the
                // activity.
                dialogexit.dismiss();
                finish();
            }
        });
        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only closes the dialog; the inputs and picked pictures are kept.
                dialogexit.dismiss();
            }
        });
    }
}
