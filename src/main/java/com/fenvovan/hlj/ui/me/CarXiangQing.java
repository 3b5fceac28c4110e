/*
 * Shows the details of one car, passed as the serializable "bean" extra, and loads its picture.
 * Tapping the picture opens it in ImagePagerActivity. A confirmation dialog deletes the car on the
 * server, then in the local MyCarDBHelper store. When the "Insurance" extra equals "Insurance",
 * the delete button is hidden and the picture comes from the "carPic" extra instead of the bean. A
 * successful delete sets RESULT_OK and finishes.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.db.MyCarDBHelper;
import com.fenvovan.hlj.http.mycar.MyCarApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱车详情
 * 
 */
public class CarXiangQing extends Activity implements View.OnClickListener {

    private Context context;

    private TextView ownerName, travelArea, car_number, engineNum, chassisNum,
            vehicleType, registerTime;
    private LinearLayout ll_back;
    private TextView deleteBtn;
    private ImageView carImg;
    private Button bottomBtn;
    String id;
    /**
     * Overwritten by getStringExtra, which yields null when the extra is absent; every test calls
     * equals on the literal, so a null value simply counts as "not from insurance".
     */
    private String Insurance = ""; // 是否为车险进入
    private String carPic = ""; // 车辆的图片
    private ImageLoader imageLoader = ImageLoader.getInstance();

    AlertDialog dialogdelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_xiangqing);
        // Any exception while reading extras is swallowed, leaving the remaining fields at their
        // defaults; intData needs bean to be set.
        try {
            Insurance = this.getIntent().getStringExtra("Insurance");
            carPic = getIntent().getStringExtra("carPic");
            bean = (CarItemBean) getIntent().getSerializableExtra("bean");
        } catch (Exception e) {
        }
        context = this;
        // Extras are read first because intView checks Insurance; setListener needs the bound
        // views, and intData writes into them.
        CarXiangQing.this.intView();
        CarXiangQing.this.setListener();
        CarXiangQing.this.intData();
    }

    /**
     * Set only from the "bean" extra in onCreate.
     */
    private CarItemBean bean;

    private void intData() {
        // Kept for the server delete call and the local database delete.
        this.id = bean.getId();
        long time = bean.getRegisterTime();
        car_number.setText(bean.getLicensePlate());
        engineNum.setText(bean.getEngineNum());
        chassisNum.setText(bean.getChassisNum());
        vehicleType.setText(bean.getVehicleType());
        // The raw long is shown as digits, not formatted as a date.
        registerTime.setText(String.valueOf(time));
        ownerName.setText(bean.getName());

        // When opened from insurance with a non-empty carPic, the image comes from carPic.
        // Otherwise the bean's picUrl is loaded, but only when it is non-empty.
        if ("Insurance".equals(Insurance) && !"".equals(carPic)) {
            this.imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, carPic),
                    this.carImg,
                    RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, carImg));
        } else if(bean.getPicUrl() != null && !"".equals(bean.getPicUrl())){
        	this.imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicUrl().toString()),
                    this.carImg,
                    RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, carImg));
        }
    }

    private void setListener() {
        this.ll_back.setOnClickListener(this);
        this.bottomBtn.setOnClickListener(this);
        this.deleteBtn.setOnClickListener(this);
        this.carImg.setOnClickListener(this);
    }

    private void intView() {
        this.ll_back = (LinearLayout) findViewById(R.id.ll_back);
        this.bottomBtn = (Button) findViewById(R.id.btn_bottom);
        this.carImg = (ImageView) findViewById(R.id.carImg);
        this.deleteBtn = (TextView) findViewById(R.id.delete_but);
        // Delete is hidden in insurance mode, so the delete_but path in onClick only runs in
        // normal mode.
        if ("Insurance".equals(Insurance)) {
            this.deleteBtn.setVisibility(View.GONE);
        }
        this.ownerName = (TextView) findViewById(R.id.car_ownerName);
        this.car_number = (TextView) findViewById(R.id.car_number);
        this.travelArea = (TextView) findViewById(R.id.travelArea);
        this.engineNum = (TextView) findViewById(R.id.engineNum);
        this.chassisNum = (TextView) findViewById(R.id.chassisNum);
        this.vehicleType = (TextView) findViewById(R.id.vehicleType);
        this.registerTime = (TextView) findViewById(R.id.registerTime);
    }

    // 查看图片
    private void showImg() {
        // A single-item array; the viewer opens it at index 0 without page dots.
        String[] urlList = new String[1];
        // Insurance mode with an empty carPic shows a toast and opens nothing.
        if ("Insurance".equals(Insurance) && "".equals(carPic)) {
            ToastUtil.showToast(context, "暂无图片！");
        } else {
            if ("Insurance".equals(Insurance) && !"".equals(carPic)) {
                if (!"".equals(carPic)) {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, carPic);
                } else if(carPic != null && carPic.indexOf("http://") < 0){
					urlList[0] = UrlUtil.getImageDisplayUrl(context,
							carPic.replace("thumbnail", ""));
				}else {
					urlList[0] = UrlUtil.getImageDisplayUrl(context, carPic);
                }
            } else {
                // Only an empty-string picUrl falls through to the thumbnail.
                if (!"".equals(bean.getPicUrl())) {
                    urlList[0] = UrlUtil.getImageDisplayUrl(context, bean.getPicUrl());
                } else if(bean.getThumbnail() != null && bean.getThumbnail().indexOf("http://") < 0){
					urlList[0] = UrlUtil.getImageDisplayUrl(context, bean.getThumbnail()
							.replace("thumbnail", ""));
				}else {
					urlList[0] = UrlUtil.getImageDisplayUrl(context, bean.getThumbnail());
				}
            }
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", 0); // 定位第几张
            bundle.putBoolean("needIndicator", false); // 不需要底下的点
            bundle.putStringArray("image_urls", urlList);
            IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
        }
    }

    private void showWindow() {
        // The dialog's default content is replaced by public_exit_dialog, so its views are looked
        // up through the dialog window, not the activity.
        dialogdelete = new AlertDialog.Builder(this).create();
        dialogdelete.show();
        // 注意以下代码一定要放在dialog.show()之后
        Window window = dialogdelete.getWindow();
        // 设置内容
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window
                .findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window
                .findViewById(R.id.public_exit_cancle);
        TextView submit = (TextView) window
                .findViewById(R.id.public_exit_submit);
        // Lets the message scroll if it is longer than the dialog.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("确定删除车辆？");
        content.setTextSize(16.0f);
        content.setTextColor(Color.parseColor("#363636"));
        submit.setText("删除");
        submit.setTextSize(15.0f);
        submit.setTextColor(Color.parseColor("#ff0000"));
        cancle.setText("取消");
        cancle.setTextSize(15.0f);
        cancle.setTextColor(Color.parseColor("#57a8ea"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the stored id with the logged-in user's id; the dialog stays open while
                // the request runs.
                MyCarApi.DeleteCar(CarXiangQing.this,
                        BaseApplication.getAuser().getWkId(), id,
                        new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl,
                                                    JSONObject response, int errorCode) {
                                // Only errorcode "00" sets the result, removes the local row,
                                // shows the toast, dismisses and finishes; any other code,
                                // errorCode -1 or a JSON error leaves the dialog open with no
                                // message.
                                if (errorCode != -1) {
                                    try {
                                        String code = response
                                                .getString("errorcode");
                                        if ("00".equals(code)) {
                                            CarXiangQing.this
                                                    .setResult(Activity.RESULT_OK);

                                            try {
                                                // The local row is removed only after the server
                                                // confirms; if SQLException is thrown, the toast,
                                                // dismiss and finish are skipped, but RESULT_OK has
                                                // already been set.
                                                MyCarDBHelper.getInstance(context).deleteCar(id);
                                                ToastUtil.showToast(
                                                        CarXiangQing.this,
                                                        "删除成功");
                                                dialogdelete.dismiss();
                                                CarXiangQing.this.finish();
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only closes the dialog; no request is sent.
                dialogdelete.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.delete_but:
                showWindow();
                break;
            case R.id.carImg:
                showImg();
                break;
            // The bottom button behaves like back and finishes without setting a result.
            case R.id.btn_bottom:
                finish();
                break;

            default:
                break;
        }
    }


}
