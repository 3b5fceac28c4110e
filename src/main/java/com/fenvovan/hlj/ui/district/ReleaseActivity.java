/*
 * Composes a post with a title, a body, one of two type labels and up to nine pictures, then
 * publishes it. Picked picture paths go into picList, which the grid adapter shares, so appending
 * to it and notifying the adapter updates the grid. On publish the fields are checked and each
 * picture is compressed and uploaded through OssUploader. The returned links become maps in pics,
 * and FaanzhiyinApi is called; with no pictures the upload is skipped. On a completed request the
 * screen sets a static HASSEND flag on one of two fragments and returns the type text through
 * setResult. The on-screen back button and the hardware back key share the same empty check and
 * confirm dialog.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.zhy.imageloader.SelectPicMainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends Activity implements
        View.OnClickListener, IApiCallBack {
    private LinearLayout backLl;
    private Context context;
    private TextView tv_type;
    private RelativeLayout type_choose;
    private EditText new_release_edit,release_edit;
    private TextView fabu;
    AlertDialog dialogexit;
    /**
     * Request code for the picture picker; onActivityResult only appends pictures for results
     * carrying this code.
     */
    private static final int REQUESTCODE = 101;
    private NoScrollGridView imgGridView;
    private SendDymicImageAdapter sendDymicImageAdapter;
    /**
     * Local file paths of picked pictures, in pick order; the same list object is handed to the
     * grid adapter, so it must be changed in place, not replaced.
     */
    private List<String> picList = new ArrayList<>();
    private static final int TYPE_ANOUNCE = 0;
    private static final int TYPE_MODIFY = 1;
    private int actType = TYPE_ANOUNCE;
    /**
     * Captured at publish time: cont is the body as typed, sub is the trimmed title.
     */
    private String cont,sub;
    List<File> files;
    /**
     * One map per uploaded picture with keys thumbnailId and imgId, in the order the uploader
     * returns them; sendcontent passes it to the API as is.
     */
    private List<Map> pics=new ArrayList<Map>();
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_release_layout);
        context = this;
        initView();
        initOnClickListener();
        initImgGridView();
        // picList is still empty here, so files starts as an empty list. The back checks read
        // picList.size(), so every picked picture counts before any publish.
        files=new ArrayList<File>();
        for (String picUrl : picList) {
            files.add(new File(picUrl));
        }
        if (actType == TYPE_MODIFY) {
            modInitData();
        }
    }

    private void initOnClickListener() {
        backLl.setOnClickListener(this);
        type_choose.setOnClickListener(this);
        fabu.setOnClickListener(this);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last grid cell opens the picker; taps on the other cells do
                // nothing here.
                if (position + 1 == parent.getCount()) {
                    if (picList.size() >= 9) {
                        ToastUtil.showToast(getApplicationContext(),
                                "最多只能选择9张图片！");
                    } else {
                        Bundle bundle = new Bundle();
                        // The picker is limited to the free slots: with 6 pictures already picked,
                        // maxCount is 3, so the total never passes 9 through this path.
                        bundle.putInt("maxCount", 9 - picList.size());
                        IntentUtil.startActivityForResult(
                                ReleaseActivity.this,
                                SelectPicMainActivity.class, REQUESTCODE,
                                bundle);
                    }
                }
            }
        });
    }

    private void initView() {
        fabu = (TextView)findViewById(R.id.fabu);
        tv_type = (TextView)findViewById(R.id.tv_type);
        type_choose = (RelativeLayout)findViewById(R.id.type_choose);
        new_release_edit = (EditText)findViewById(R.id.new_release_edit);
        release_edit = (EditText)findViewById(R.id.release_edit);
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        imgGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
    }

    private void initImgGridView() {
        sendDymicImageAdapter = new SendDymicImageAdapter(this, picList);
        imgGridView.setAdapter(sendDymicImageAdapter);
    }



    //发帖
    private void sendcontent(){
        // The type argument is 1 when the label is the first option and 2 for any other text.
        FaanzhiyinApi.Faanzhiyin(context, BaseApplication.getAuser().getWkId(),
                cont, "保养".equals(tv_type.getText().toString())?1:2, sub,
                (ArrayList<Map>) pics,new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response,
                                            int errorCode) {
                        // Any errorCode other than -1 counts as a completed request. Even when msg
                        // is not the success text, the flag is set and the screen finishes with
                        // RESULT_OK; only -1 keeps the screen open.
                        if (errorCode != -1) {
                            try {
                                // response.get throws JSONException when msg is absent; it is
                                // caught and printed, and the flag and result steps below still
                                // run.
                                if ("成功".equals(response.get("msg").toString()))
                                    ToastUtil.showToast(context,"发布成功");
                                else
                                    ToastUtil.showToast(context,"发布失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The label still shows the type chosen before publishing, so the flag
                            // goes to the fragment matching that type.
                            if ("保养".equals(tv_type.getText().toString())){
                                BillNewsFragment.HASSEND = true;
                            }else{
                                BillFalvFragment.HASSEND = true;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("type", tv_type.getText().toString());
                            intent.putExtra("hasSend", "1");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showToast(context,  "发布失败");
                        }
                        // This closes the progress dialog opened in onClick on both branches.
                        DialogUtil.closeProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The screen closes without a prompt only when both fields are exactly empty and
                // picList is empty, so whitespace counts as input. picList is read directly, so
                // every picked picture is counted
                // here.
                if("".equals(new_release_edit.getText().toString()) && "".equals(release_edit.getText().toString()) && picList.size()==0 ){
                    finish();
                }else{
                    exitWindow();
                }
                break;
            case R.id.fabu:
                // The checks run in order: title, body, then type. The first failure shows a toast
                // and nothing is sent.
                if (TextUtils.isEmpty(new_release_edit.getText().toString().trim())) {
                    ToastUtil.showToast(context, "标题不能为空！");
                }else if(TextUtils.isEmpty(release_edit.getText().toString().trim())){
                    ToastUtil.showToast(context, "内容不能为空！");
                }else if ("选择类型".equals(tv_type.getText())){
                    ToastUtil.showToast(context, "请选择类型！");
                }else{
                    DialogUtil.showProgressDialog(this, "正在发布...");
                    cont = release_edit.getText().toString();
                    sub = new_release_edit.getText().toString().trim();
                    // files is rebuilt on every publish, so a retry after a failed upload
                    // compresses again from picList, keeping picList's order.
                    files=new ArrayList<File>();
                    for (String picUrl : picList) {
                        File f=PictureUtil.compressedImage(context,picUrl);
                        files.add(f);
                    }
                    // With no pictures the upload step is skipped and pics stays as it is.
                    if(files.size()==0){
                        sendcontent();
                    }else{
                        OssUploader ossUploader=new OssUploader();
                        ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {
                            @Override
                            public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
                                // Only 200 counts as an upload success. Any other code closes the
                                // dialog and keeps the screen open, so the user can press publish
                                // again.
                                if(errcode==200) {
                                    // drop links from an earlier failed attempt
                                    pics.clear();
                                    for(int i=0;i<ossFilePath.size();i++) {

                                        Map map=new HashMap();
                                        map.put("thumbnailId",ossFilePath.get(i).getThumbnailLink());
                                        map.put("imgId",ossFilePath.get(i).getImgLink());
                                        pics.add(map);
                                    }
                                    sendcontent();
                                }else{
                                    if(DialogUtil.isProgressDialogShowing())
                                        DialogUtil.closeProgressDialog();
                                    ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
                                }


                            }});

                    }
                }

                break;
            case R.id.type_choose:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String [] s = {"保养","购车"};
                // The preselected row is 1 only when the label is the second option; the
                // placeholder and the first option both preselect row 0.
                int which = 0;
                if ("购车".equals(tv_type.getText().toString()))
                    which = 1;
                builder.setSingleChoiceItems(s, which, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        tv_type.setText(s[which]);
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;

            default:
                break;
        }
    }

    private void exitWindow() {
        // The window content is replaced after show(), so the dialog displays public_exit_dialog's
        // views instead of the builder's default ones.
        dialogexit = new AlertDialog.Builder(this).create();
        dialogexit.show();
        Window window = dialogexit.getWindow();
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window
                .findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window
                .findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window
                .findViewById(R.id.public_exit_submit);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("确定退出编辑吗？");
        content.setTextSize(16);
        content.setTextColor(Color.parseColor("#363636"));
        submit.setText("确定");
        submit.setTextSize(15);
        cancle.setText("取消");
        cancle.setTextSize(15);
        cancle.setTextColor(Color.parseColor("#000000"));
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogexit.dismiss();
                // Confirming finishes without publishing and without setResult, so the caller gets
                // the default RESULT_CANCELED.
                finish();
            }
        });
        // 取消按钮
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogexit.dismiss();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE) {
                List<String> datas = data.getStringArrayListExtra("data");
                // Paths from the picker's data extra are appended, so repeated picks add up rather
                // than replace earlier ones.
                picList.addAll(datas);
                sendDymicImageAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

    }

    private void modInitData() {


    }

    /**
     * Returning true for the back key stops the default back handling from finishing the screen
     * too. Other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if("".equals(new_release_edit.getText().toString()) && "".equals(release_edit.getText().toString()) && picList.size()==0 ){
                finish();
            }else{
                exitWindow();
            }
            result = true;
        }
        return result;
    }
}
