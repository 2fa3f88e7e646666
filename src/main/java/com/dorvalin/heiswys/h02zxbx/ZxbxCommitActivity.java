/*
 * Fetches one piece of equipment by the IBNumber intent extra and shows its record, then lets the
 * user fill in and send an online repair request for it. getEquInfo runs from onCreate. Its reply
 * fills the read-only views, stores NurseStationTel and then calls baoxiudianhua, which builds the
 * phone suggestions from that value. Photos come from the camera or the gallery through
 * onActivityResult and are uploaded one at a time by updateImage. The server names that come back
 * collect in imgname, which addimg redraws as thumbnails and shanchuimd shrinks. onLineRepair
 * checks the form and posts every field together with imgname as JSON.
 */
package com.dorvalin.heiswys.h02zxbx;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.info.BaseInfo;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.SdcardManager;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.BigImgActivity;
import com.dorvalin.heiswys.base.view.DialogPhotoButtom;
import com.dorvalin.heiswys.h04wxgl.Info.BxImgInfo;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 在线报修提交页面
 */
public class ZxbxCommitActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * These views, down to SupplierTel, only display fields copied from the first object of the
     * GetEquInfo result.
     */
    @ZyInjector(id = R.id.tvIBNumber)
    private TextView tvIBNumber;
    @ZyInjector(id = R.id.tvEquName)
    private TextView tvEquName;
    @ZyInjector(id = R.id.tvSpecification)
    private TextView tvSpecification;
    @ZyInjector(id = R.id.tvSerialNumber)
    private TextView tvSerialNumber;
    @ZyInjector(id = R.id.InstallDate)
    private TextView InstallDate;
    @ZyInjector(id = R.id.DeptName)
    private TextView DeptName;
    @ZyInjector(id = R.id.Equput)
    private TextView Equput;
    @ZyInjector(id = R.id.Remark)
    private TextView Remark;
    @ZyInjector(id = R.id.FactoryName)
    private TextView FactoryName;
    @ZyInjector(id = R.id.Equorigin)
    private TextView Equorigin;
    @ZyInjector(id = R.id.Manufacturedate)
    private TextView Manufacturedate;
    @ZyInjector(id = R.id.IsWarranty)
    private TextView IsWarranty;
    @ZyInjector(id = R.id.Factorywarranty)
    private TextView Factorywarranty;
    @ZyInjector(id = R.id.ServiceBegin)
    private TextView ServiceBegin;
    @ZyInjector(id = R.id.ServiceEnd)
    private TextView ServiceEnd;
    @ZyInjector(id = R.id.Equengineer)
    private TextView Equengineer;
    @ZyInjector(id = R.id.SupplierName)
    private TextView SupplierName;
    @ZyInjector(id = R.id.Person)
    private TextView Person;
    @ZyInjector(id = R.id.SupplierTel)
    private TextView SupplierTel;
    /**
     * Toggles the edit section ll_bianji and the button row ll_btn together in onClick, swapping
     * its own expand or collapse drawable.
     */
    @ZyInjector(id = R.id.img_shousuo, click = "onClick")
    private ImageView img_shousuo;
    /**
     * Repair phone; prefilled in getEquInfo and given suggestions by baoxiudianhua. Its trimmed
     * text is sent as RepairTel and must not be empty.
     */
    @ZyInjector(id = R.id.act_baoxiudianhua, click = "onClick")
    private AutoCompleteTextView act_baoxiudianhua;
    /**
     * Starts as the intent extra, then is overwritten with the server's IBNumber once GetEquInfo
     * succeeds; OnLineRepair sends whichever value is current.
     */
    private String IBNumber;
    /**
     * Repair time, preset to the current time in onCreate and sent unchanged as RepairDate.
     */
    @ZyInjector(id = R.id.et_time1)
    private EditText et_time1;
    @ZyInjector(id = R.id.et_baoxiuren)
    private EditText et_baoxiuren;
    /**
     * Filled only from the GetFaultType list and sent as FaultType; submission is refused while it
     * is empty.
     */
    @ZyInjector(id = R.id.tv_guzhangleixing, click = "onClick")
    private TextView et_guzhangleixing;
    @ZyInjector(id = R.id.et_guzhangmiaoshu)
    private EditText et_guzhangmiaoshu;
    /**
     * Repair deadline, sent as RepairEndDate; it may stay empty.
     */
    @ZyInjector(id = R.id.et_weixiuqixian)
    private EditText et_weixiuqixian;
    @ZyInjector(id = R.id.et_beizhu)
    private EditText et_beizhu;
    @ZyInjector(id = R.id.ll_bianji)
    private LinearLayout ll_bianji;
    @ZyInjector(id = R.id.et_baoxiudianhua)
    private EditText et_baoxiudianhua;
    @ZyInjector(id = R.id.btn_tijiao, click = "onClick")
    private Button btn_tijiao;
    @ZyInjector(id = R.id.ll_btn)
    private LinearLayout ll_btn;
    /**
     * Empty until GetEquInfo succeeds; baoxiudianhua skips it while empty.
     */
    String NurseStationTel = "";
    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private static final int FORM_CAMERA_SHEAR = 3;
    private static final int FORM_PHOTO_SHEAR = 4;
    //拍照裁剪相关
    private String strPhoto;
    private Uri mUri;
    @ZyInjector(id = R.id.imageView)
    private ImageView imageView;
    /**
     * Timestamp file name chosen in openCamera; onActivityResult rebuilds the photo path from it
     * and CAMERAD_IMAGE_DIR, so both must still hold when the camera returns.
     */
    private String imagename;
    //按钮

    @ZyInjector(id = R.id.btn_paizhao, click = "onClick")
    private Button btn_paizhao;
    @ZyInjector(id = R.id.ll_ho)
    private LinearLayout ll_ho;
    DialogPhotoButtom dialogButtomUtils;
    /**
     * Local file of the latest photo, set in onActivityResult and read by updateImage.
     */
    private String filepath;

    int bioaji = 1;
    /**
     * Server-side names of the uploaded images, in display order. addimg's rows and the delete
     * index i in shanchuimd refer to positions in this list, and onClick refuses a new photo once
     * it holds 20.
     */
    List<BxImgInfo> imgname = new ArrayList<>();
    /**
     * Null until openCamera runs.
     */
    private File CAMERAD_IMAGE_DIR = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h02zxbx_commit);
        setHeader("报修申请", true);
        // Must be read before getEquInfo, whose request carries it.
        IBNumber = getIntent().getStringExtra("IBNumber");
        // Asynchronous: the form stays empty until the reply arrives. It also installs the
        // deadline field's touch listener.
        getEquInfo();

        Date date = new Date();
        // Pattern "yyyy-MM-dd HH:mm" gives minute precision, the same text form the picker edits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(date);
        et_time1.setText(time);
        // Returning true consumes every touch, so the field's default touch handling does not run.
        // The picker opens once per finger lift (ACTION_UP), seeded with the field's current text.
        et_time1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ZxbxCommitActivity.this, et_time1.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(et_time1);
                }
                return true;
            }
        });
        // The reporter defaults to the signed-in user's name and can be edited.
        et_baoxiuren.setText(Constants.Name);
    }

    /**
     * 报修电话
     */
    public void baoxiudianhua() {
        // Candidates are added in the order Tel, Tel1, NurseStationTel, skipping empty ones and
        // keeping duplicates. For example, Tel "a", Tel1 empty and NurseStationTel "b" give the
        // list ["a", "b"].
        ArrayList list = new ArrayList<>();
        if (Constants.Tel != null && !Constants.Tel.equals("")) {
            list.add(Constants.Tel);
        }
        if (Constants.Tel1 != null && !Constants.Tel1.equals("")) {
            list.add(Constants.Tel1);
        }
        if (!NurseStationTel.equals("")) {
            list.add(NurseStationTel);
        }
        int size = list.size();
        // With no numbers at all, no adapter or focus listener is installed and the field acts as
        // a plain input.
        if (list.size() != 0) {
            String[] str = (String[]) (String[]) list.toArray(new String[size]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.common_list_dialog_item, str);
            act_baoxiudianhua.setAdapter(adapter);
            // Showing the dropdown on focus lists the numbers before anything is typed; losing
            // focus hides it.
            act_baoxiudianhua.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        act_baoxiudianhua.showDropDown();
                    else
                        act_baoxiudianhua.dismissDropDown();
                }
            });
        }
    }

    /**
     * 获取设备信息
     */
    public void getEquInfo() {
        showProgress();
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetEquInfo");
        paramsUtils.putData("IBNumber", IBNumber);
        // ParamsUtils is built with HosCode, and Command and IBNumber are added to its parameters.
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), paramsUtils.getParams());
        SaveParam2File(Constants.getAppUrl(), paramsUtils.getParams());
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("报修设备详情", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // An "error" of "ok" marks success; any other value shows the server's
                    // "message" in a toast.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray result1 = json.getJSONArray("result");
                        // An empty result means no such equipment: a message is shown and the
                        // method returns before filling the views.
                        if (result1.length() == 0) {
                            showMessage("未找到此设备~");
                            return;
                        }
                        JSONObject result = result1.getJSONObject(0);
                        // An ifBaoxiu of "2" is treated as already reported: a message is shown
                        // and filling stops.
                        if (result.getString("ifBaoxiu").equals("2")) {
                            showMessage("此设备已报修~");
                            return;
                        }
                        // A status of 待报废 asks for confirmation through showQxFinsh, but filling
                        // goes on without waiting for the answer.
                        if (result.getString("StatusName").equals("待报废")) {
                            showQxFinsh("此设备为待报废状态确认报修么?");
                        }
                        // Stored before baoxiudianhua runs at the end of this callback, so the
                        // suggestions can include it.
                        NurseStationTel = result.getString("NurseStationTel");
                        // Prefers the user's own Tel for the phone field and falls back to the
                        // nurse station number only when Tel is empty.
                        if (Constants.Tel.equals("")) {
                            act_baoxiudianhua.setText(NurseStationTel);
                        } else {
                            act_baoxiudianhua.setText(Constants.Tel);
                        }
                        //tvIBNumber
                        tvIBNumber.setText(result.getString("IBNumber").toString());
                        // The server's value replaces the intent extra for the later OnLineRepair
                        // request.
                        IBNumber = result.getString("IBNumber").toString();
                        //tvEquName
                        tvEquName.setText(result.getString("EquName").toString());
                        //tvSpecification
                        tvSpecification.setText(result.getString("Specification"));
                        //tvSerialNumber
                        tvSerialNumber.setText(result.getString("SerialNumber"));
                        //InstallDate
                        InstallDate.setText(result.getString("InstallDate"));
                        //DeptName
                        DeptName.setText(result.getString("DeptName"));
                        //Equput
                        Equput.setText(result.getString("Equput"));
                        //Remark
                        Remark.setText(result.getString("Remark"));
                        //FactoryName
                        FactoryName.setText(result.getString("FactoryName"));
                        //Equorigin
                        Equorigin.setText(result.getString("Equorigin"));
                        //Manufacturedate
                        Manufacturedate.setText(result.getString("Manufacturedate"));
                        //IsWarranty
                        IsWarranty.setText(result.getString("IsWarranty"));
                        //Factorywarranty
                        Factorywarranty.setText(result.getString("Factorywarranty"));
                        //ServiceBegin
                        ServiceBegin.setText(result.getString("ServiceBegin"));
                        //ServiceEnd
                        ServiceEnd.setText(result.getString("ServiceEnd"));
                        //Equengineer
                        Equengineer.setText(result.getString("Equengineer"));
                        //SupplierName
                        SupplierName.setText(result.getString("SupplierName"));
                        //Person
                        Person.setText(result.getString("Person"));
                        //SupplierTel
                        SupplierTel.setText(result.getString("SupplierTel"));


                    } else {
                        Toast.makeText(ZxbxCommitActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so it also runs after a non-ok reply or a JSON parse
                // failure.
                dismissProgress();
                baoxiudianhua();
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(ZxbxCommitActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }
        });
        // Installed as soon as the request is sent, not in a callback, so the deadline picker
        // works even if the request fails.
        et_weixiuqixian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ZxbxCommitActivity.this, et_weixiuqixian.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(et_weixiuqixian);
                }
                return true;
            }
        });
    }

    /**
     * 在线报修
     */
    public void onLineRepair() {
        // Checks run in order and the first failing one shows its message and sends nothing.
        // Reporter, phone, fault type and description are required; remark and deadline are
        // optional.
        if (et_baoxiuren.getText().toString().trim().equals("")) {
            showMgs("报修人不能为空.");
        } else if (act_baoxiudianhua.getText().toString().trim().equals("")) {
            showMgs("报修电话不能为空.");
        } else if (TextUtils.isEmpty(TextSetUtils.getText(et_guzhangleixing))) {
            showMgs("请选择故障类型.");
        } else if (TextUtils.isEmpty(TextSetUtils.getText(et_guzhangmiaoshu))) {
            showMgs("请填写故障描述.");
        } else {
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("Command", "OnLineRepair");
            params.put("IBNumber", IBNumber);
            params.put("RepairPerson", et_baoxiuren.getText().toString().trim());
            params.put("RepairTel", act_baoxiudianhua.getText().toString().trim());
            params.put("FaultDescription", et_guzhangmiaoshu.getText().toString());
            params.put("Remark", et_beizhu.getText().toString());
            params.put("RepairEndDate", et_weixiuqixian.getText().toString());
            params.put("UserName", Constants.USER_NAME);
            params.put("RepairDate", et_time1.getText().toString());
            params.put("DepartmentID", Constants.DepartmentID);
            params.put("HospitalNumber", Constants.HospitalNumber);
            params.put("RoleID", Constants.RoleID);
            params.put("FaultType", et_guzhangleixing.getText().toString());
            // imgname serialized by Gson as a JSON array: "[]" with no photos, one object per
            // uploaded image otherwise.
            params.put("RepairImg", Gsonutils.getUtils().getGson().toJson(imgname));
            logMappar(params);
            SaveParam2File(Constants.getAppUrl(), params);
            ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
            ZyyHttp.post(this, request, new ZyResponse() {
                @Override
                public void onError(String response) {
                    dismissProgress();
                    Log.v("错误", "" + response);
                    ShowMessage(R.string.onError);
                }

                @Override
                public void onSuccess(String response) {
                    dismissProgress();
                    Log.v("response8484848", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("error") != null && json.getString("error").equals("ok")) {
                            // The success dialog cannot be cancelled, so only its button, which
                            // finishes the activity, closes it.
                            getBuilder(ZxbxCommitActivity.this)
                                    .setMessage("报修成功！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCancelable(false).show();
                        } else {
                            // Any non-ok reply shows a generic failure message; the server's
                            // message is not shown.
                            Toast.makeText(ZxbxCommitActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ZxbxCommitActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Time in milliseconds of the last accepted submit tap.
     */
    long lastClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tijiao:
                // Ignores submit taps within 2000 ms of the last accepted one. A tap at t is
                // accepted, a tap at t+1500 is ignored, and one at t+2100 is accepted, because
                // lastClick moves only on accepted taps.
                if (System.currentTimeMillis() - lastClick > 2000) {
                    lastClick = System.currentTimeMillis();
                    onLineRepair();
                }
                break;
            case R.id.img_shousuo:
                if (ll_bianji.getVisibility() == View.VISIBLE) {
                    ll_bianji.setVisibility(View.GONE);
                    img_shousuo.setBackgroundResource(R.drawable.btn_xiala_zhankai);
                    ll_btn.setVisibility(View.GONE);
                } else {
                    ll_bianji.setVisibility(View.VISIBLE);
                    img_shousuo.setBackgroundResource(R.drawable.btn_xiala_shousuo);
                    ll_btn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_guzhangleixing:
                // Passing true shows the list dialog once the fault types arrive.
                getGuzhangleixing(true);
                break;
            case R.id.et_weixiuqixian:
                // The date dialog opens on today's date. month is zero-based, hence the +1, and
                // nothing is zero-padded, so the fifth of March is written as "-3-5".
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        et_weixiuqixian.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.btn_paizhao:
                // Limits a request to 20 images; the limit is checked before the picker opens.
                if (imgname.size() >= 20) {
                    ToastUtil.showToast(this, "最多可上传20张报修图片！");
                } else {
                    // A bottom sheet offering camera or gallery, each callback leading to its own
                    // startActivityForResult.
                    dialogButtomUtils = new DialogPhotoButtom(this, new DialogPhotoButtom.PaisheLisner() {
                        @Override
                        public void paizhao() {
                            openCamera();
                        }
                    }, new DialogPhotoButtom.XiangCeLisner() {
                        @Override
                        public void xiangce() {
                            openXiance();
                        }
                    });
                    dialogButtomUtils.dialogShow();
                }
                break;
        }
    }

    /**
     * 拍照
     */
    public void openCamera() {
        //设置图片名称
        CAMERAD_IMAGE_DIR = new File(SdcardManager.CameraDCIM);
        // Creates the DCIM folder on first use so the camera has somewhere to write.
        if (!CAMERAD_IMAGE_DIR.exists()) {
            CAMERAD_IMAGE_DIR.mkdirs();
        }
        // A millisecond timestamp gives each capture its own file name.
        imagename = System.currentTimeMillis() + ".jpg";
        File file = new File(CAMERAD_IMAGE_DIR + "/" + imagename);
        //隐式意图打开摄像
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // With EXTRA_OUTPUT the camera writes the full image to this file, so the result intent's
        // data is not used for camera shots.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, FORM_CAMERA_SHEAR);
        // The chooser sheet is closed only after the camera activity has been launched.
        if (dialogButtomUtils != null) {
            dialogButtomUtils.dialogDismiss();
        }
    }

    /**
     * 相册
     */
    private void openXiance() {
        Intent intent;
        // Below API 19 a generic image GET_CONTENT is used; from 19 on, ACTION_PICK on external
        // images. Either way a content Uri comes back for SdcardManager.getPath.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, FORM_PHOTO_SHEAR);
        if (dialogButtomUtils != null) {
            dialogButtomUtils.dialogDismiss();
        }
    }

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.LogV("图片上传", "调用了回到");
        switch (requestCode) {
            case FORM_CAMERA_SHEAR:
                // Cancelled or failed results are ignored, so only a finished capture or pick
                // triggers an upload.
                if (resultCode == RESULT_OK) {
                    filepath = CAMERAD_IMAGE_DIR + "/" + imagename;
                    updateImage();
                }
                break;
            case FORM_PHOTO_SHEAR:
                // The gallery path comes from the returned Uri, so a missing intent or Uri skips
                // the upload.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    filepath = SdcardManager.getPath(ZxbxCommitActivity.this, data.getData());
                    updateImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void updateImage() {
        // Multipart POST through xUtils to the same app URL used by the other commands.
        RequestParams params = new RequestParams(Constants.getAppUrl());
        // xUtils 3.8 sends a JSON body as the path of the file; the picture goes as a form file part
        params.setMultipart(true);
        params.addBodyParameter("Command", "UploadRepairImg");
        params.addBodyParameter("ImageBase64", new File(filepath));
        LogUtils.LogV("地址", filepath);
        params.addBodyParameter("Name", Constants.Name);
        params.addBodyParameter("UserName", Constants.USER_NAME);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("新加图片", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On "ok" the server's ImgName is appended to imgname and the strip is
                    // redrawn. Any other reply, error or cancel leaves imgname unchanged and shows
                    // nothing.
                    if (jsonObject.getString("error").equals("ok")) {
                        BxImgInfo bxImgInfo = new BxImgInfo();
                        bxImgInfo.setImgName(jsonObject.getJSONObject("result").getString("ImgName"));
                        imgname.add(bxImgInfo);
                        addimg();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 删除图片
     */
    private void imgShanchu(final int i) {
        // The confirm button deletes the image; the other button only closes the dialog.
        DialogUtil dialogUtil = new DialogUtil(this, 0, "", "删除该张图片？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {
            @Override
            public void buttonListener() {
                shanchuimd(i);
            }
        }, new DialogUtil.NeutralButtonClickListener() {
            @Override
            public void buttonListener1() {

            }
        });
        dialogUtil.syatemDialogShow();

    }

    /**
     * 删除图片
     */
    private void shanchuimd(final int i) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "DeleteRepairImg");
        // i is the image's index in imgname at the time addimg built its row.
        params.put("ImgName", imgname.get(i).getImgName());
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(ZxbxCommitActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("删除", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && "ok".equals(json.getString("error"))) {
                        // Removed only after the server confirms, then addimg redraws so the rows
                        // and indexes match the shorter list again.
                        imgname.remove(i);
                        addimg();
                    } else {
                        Toast.makeText(ZxbxCommitActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置图片
     */
    private void addimg() {
        // The whole strip is rebuilt on each change so every row's captured index matches the
        // current list.
        ll_ho.removeAllViews();
        for (int i = 0; i < imgname.size(); i++) {
            View view = View.inflate(this, R.layout.view_addimg_bx, null);
            ImageView img_bx = (ImageView) view.findViewById(R.id.img_bx);
            ImageView img_sc = (ImageView) view.findViewById(R.id.img_sc);
            // Image URL is the getBxImg base followed by the stored name. Disk caching is off, and
            // placeholder and error drawables cover loading and failed loads.
            Glide.with(this).load(Constants.getBxImg() + imgname.get(i).getImgName()).placeholder(R.drawable.egt)
                    .error(R.drawable.dud).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_bx);
            // Copied to a final local so the click listeners below keep this row's index.
            final int finalI = i;
            img_bx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZxbxCommitActivity.this, BigImgActivity.class);
                    // BigImgActivity gets the full image URL in the CG_img extra.
                    intent.putExtra("CG_img", Constants.getBxImg() + imgname.get(finalI).getImgName());
                    startActivity(intent);
                }
            });
            img_sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgShanchu(finalI);
                }
            });
            ll_ho.addView(view);
        }
    }


    /**
     * Refilled on each successful GetFaultType; its positions match the names shown in the list
     * dialog.
     */
    private List<BaseInfo> guzhangList = new ArrayList<>();

    /**
     * 获取故障类型
     */
    public void getGuzhangleixing(final boolean showdialog) {
        // showdialog true shows a pick list; false silently presets the first fault type.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "GetFaultType");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(ZxbxCommitActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && "ok".equals(json.getString("error"))) {
                        // Cleared before refilling so repeated taps do not pile up duplicate
                        // entries.
                        guzhangList.clear();
                        JSONArray result = json.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            BaseInfo info = new BaseInfo();
                            info.setId(result.getJSONObject(i).getString("Id"));
                            info.setWordName(result.getJSONObject(i).getString("WordName"));
                            guzhangList.add(info);
                        }
                        // Names array in the same order as guzhangList, so a dialog position
                        // indexes both.
                        String[] data = new String[guzhangList.size()];
                        for (int i = 0; i < guzhangList.size(); i++) {
                            data[i] = guzhangList.get(i).getWordName();
                        }
                        if (!showdialog) {
                            et_guzhangleixing.setText(guzhangList.get(0).getWordName());
                        }
                        if (showdialog) {
                            popListDialog(data, new BaseActivity.OnDialogClickListener() {
                                @Override
                                public void onClick(int position) {
                                    et_guzhangleixing.setText(guzhangList.get(position).getWordName());
                                }
                            });
                        }
                    } else {
                        Toast.makeText(ZxbxCommitActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
