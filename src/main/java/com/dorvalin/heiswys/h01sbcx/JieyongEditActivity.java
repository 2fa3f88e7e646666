/*
 * Runs an equipment borrow request form. The equipment comes from a server lookup by the IBNumber
 * intent extra, from a picker popup, or from a record handed over through the static
 * SetJSONObject. The user also sets a borrow date, a borrowing department and a remark, and onSave
 * sends an AddBorrow request. For edit mode, SetJSONObject must be called before the activity
 * starts, because onCreate and getKeshi read the static id, jsonObj and EquID. getEquInfo and
 * getKeshi run asynchronously, and onSave depends on getKeshi having filled keshiInfo and the
 * spinner.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseInfoDataActivity;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.zydroid.http.ZyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class JieyongEditActivity extends BaseInfoDataActivity implements View.OnClickListener {
    private int currentPage = 1;
    /**
     * Record Id of the request being edited. It is assigned only in SetJSONObject, 0 means a new
     * request, and it is sent as "Id" with AddBorrow.
     */
    public static int id = 0;
    /**
     * Record passed in by SetJSONObject. It starts as an empty object, not null, and is read by
     * the onCreate prefill and by the department preselection in getKeshi.
     */
    public static JSONObject jsonObj = new JSONObject();
    /**
     * Id of the selected equipment, where 0 means none is selected and onSave refuses to send.
     * Because it is static, it carries over between instances until a successful save resets it.
     */
    public static int EquID = 0;

    /**
     * The ZyInjector annotations bind each view by resource id and route its clicks to onClick.
     */
    @ZyInjector(id = R.id.tvEquName, click = "onClick")
    private EditText tvEquName;//设备
    @ZyInjector(id = R.id.BorrowDate, click = "onClick")
    private EditText BorrowDate;
    @ZyInjector(id = R.id.jieyong_keshi, click = "onClick")
    private Spinner jieyong_keshi;

    @ZyInjector(id = R.id.btnSave, click = "onClick")
    private Button btnSave;
    Constants.DictAdapterData keShiList;
    /**
     * Maps each department's display "key" to the "value" that onSave sends as DeptTail.
     */
    Map<String, String> keshiInfo;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Starts as the intent extra and is replaced by the server's IBNumber once getEquInfo
     * succeeds.
     */
    private String IBNumber;

    /**
     * A null argument sets id to 0 and makes jsonObj null. If "Id" is missing, the exception is
     * swallowed and id keeps its previous value.
     */
    public static void SetJSONObject(JSONObject jf) {
        jsonObj = jf;
        if (jsonObj != null) {
            try {
                id = jsonObj.getInt("Id");
            } catch (JSONException e) {
            }

        } else {
            id = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jieyong_edit);
        setHeader("借用申请", true);
        Intent intent = getIntent();
        // With SM_Add set, the equipment is looked up from the IBNumber the caller passed.
        if (intent.getBooleanExtra("SM_Add", false)) {
            IBNumber = intent.getStringExtra("IBNumber");
            getEquInfo();
        }
        // Runs on every start; the spinner stays empty until the reply arrives.
        getKeshi();
        // The listener returns true for every event, so the EditText's own touch handling never
        // runs. The date picker opens only on ACTION_UP and is seeded with the current text.
        BorrowDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                            JieyongEditActivity.this, BorrowDate.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(BorrowDate);
                }

                return true;
            }
        });
        // The default borrow date is the current time at minute precision, with no seconds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date());
        tvEquName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event (down, move and up), while the picker popup opens only
                // on ACTION_UP.
                setJieyongPanduan("1");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showXuanzheshebeiPopupWindow(R.id.layout_window);
                }

                return true;
            }
        });
        // Edit mode: id becomes non-zero only through SetJSONObject with a non-null record, so
        // jsonObj is usable here.
        if (id != 0) {
            try {
                Log.v("json", "" + jsonObj);
                ((TextView) findViewById(R.id.tvEquName)).setText(jsonObj.getString("EquName"));
                ((TextView) findViewById(R.id.tvSpecification)).setText(jsonObj.getString("EquType"));
                ((TextView) findViewById(R.id.tvIBNumber)).setText(jsonObj.getString("IBNumber"));
                ((TextView) findViewById(R.id.tvKeshiCur)).setText(jsonObj.getString("DeptSourceName"));
                ((TextView) findViewById(R.id.tvBaifangdidian)).setText(jsonObj.getString("DeptPut"));
                // In edit mode the date field shows the record's CreateDate instead of the current
                // time.
                date = jsonObj.getString("CreateDate");
                EquID = jsonObj.getInt("EquID");
                ((EditText) findViewById(R.id.Remark)).setText(jsonObj.getString("Remark"));
            } catch (JSONException e) {
                // Fields filled before the missing key keep their values; the message shows the
                // record id.
                ShowMessage("JSON返回异常" + id);
            }
        }
        BorrowDate.setText(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the save button has an action; clicks on the other injected views fall through to
        // default.
        switch (v.getId()) {
            case R.id.btnSave:
                onSave();
                break;
            default:
                break;
        }
    }


    @Override
    public void onSave() {
        // Checks run in order, equipment first and then department. Position 0 is the "请选择"
        // placeholder from GetListArrayWithAll, so it counts as no choice.
        if (EquID == 0) {
            showMg("请选择设备!");
        } else if (jieyong_keshi.getSelectedItemPosition() <= 0) {
            showMg("请选择借用科室");
        } else {
            showProgress();
            BaseXutilsParams params = new BaseXutilsParams(Constants.getBorrowUrl(), this);
            params.putData("Command", "AddBorrow");
            params.putData("Id", id);
            params.putData("EquID", EquID);
            params.putData("BorrowDate", ((EditText) findViewById(R.id.BorrowDate)).getText().toString());
            params.putData("Remark", ((EditText) findViewById(R.id.Remark)).getText().toString());
            // keshiInfo is an IdentityHashMap, so this lookup matches by String reference rather
            // than equals().
            params.putData("DeptTail", keshiInfo.get(jieyong_keshi.getSelectedItem().toString()));
            org.xutils.x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    dismissProgress();
                    LogUtils.LogV("请求成功", result);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        // getString throws when "error" is absent; the catch below handles that
                        // and shows "json异常".
                        if (json.getString("error") != null && json.getString("error").equals("ok")) {
                            ShowMessage("保存成功!");
                            Intent mIntent = new Intent();
                            mIntent.putExtra("SUCCESS", "true");
                            // Result code 4 with SUCCESS "true" tells the caller the save went
                            // through.
                            JieyongEditActivity.this.setResult(4, mIntent);
                            // Clearing the static selection makes the next form start with no
                            // equipment chosen.
                            EquID = 0;

                            finish();
                        } else {
                            ShowMessage("返回无效:" + result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowMessage("json异常");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                    ShowMessage(R.string.onError);

                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissProgress();

                }

                // xUtils calls onFinished after success, error or cancel, so the progress dialog
                // is dismissed on every path.
                @Override
                public void onFinished() {
                    dismissProgress();

                }

            });
        }
    }
    /**
     * Fetches the equipment matching IBNumber and fills the display fields and EquID, the same way
     * a picker choice does.
     */
    public void getEquInfo() {
        showProgress();
        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(), this);
        params.putData("Command", "GetEquInfo");
        params.putData("IBNumber", IBNumber);
        org.xutils.x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                dismissProgress();
                LogUtils.LogV("请求成功", result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONArray result_array = json.getJSONArray("result");
                        // After this message, reading index 0 throws JSONException, which the
                        // catch below absorbs, so no field or EquID changes.
                        if(result_array.length()==0){
                            showMessage("未找到此设备~");
                        }
                        JSONObject jo = result_array.getJSONObject(0);
                        ((TextView) findViewById(R.id.tvEquName)).setText(jo.getString("EquName"));
                        EquID = jo.getInt("Id");
                        ((TextView) findViewById(R.id.tvSpecification)).setText(jo.getString("Specification"));
                        ((TextView) findViewById(R.id.tvIBNumber)).setText(jo.getString("IBNumber"));
                        ((TextView) findViewById(R.id.tvKeshiCur)).setText(jo.getString("DeptName"));
                        ((TextView) findViewById(R.id.tvBaifangdidian)).setText(jo.getString("Equput"));
                        // get() plus "" turns a numeric IBNumber into its decimal text as well.
                        IBNumber = jo.get("IBNumber") + "";

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);

            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();

            }

            @Override
            public void onFinished() {
                dismissProgress();

            }

        });
    }

    /**
     * 获取借用详情
     *
     * @param position
     */
    void GetXiangqing(int position) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Command", "Look");
        params.put("username", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        ZyRequest request = new ZyRequest(Constants.getBorrowUrl(), params);
        ZyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();

                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        // Only the first element of "result" is used; an empty array throws and
                        // ends in the JSON toast.
                        JSONObject jo = json.getJSONArray("result").getJSONObject(0);
                        ShowXiangqing(jo);

                    } else {
                        // A non-ok reply shows the server's "message" field.
                        Toast.makeText(JieyongEditActivity.this, "返回错误" + json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(JieyongEditActivity.this, "JSON异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                dismissProgress();

                Toast.makeText(JieyongEditActivity.this, "错误" + result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void ShowXiangqing(JSONObject json) {

    }

    /**
     * Receives the equipment chosen from the popup opened on tvEquName. It reads the same keys as
     * getEquInfo, and EquID changes only if the keys before "Id" are present.
     */
    @Override
    public void onShebeixuanzheResult(JSONObject jo) {
        try {
            ((TextView) findViewById(R.id.tvEquName)).setText(jo.getString("EquName"));
            EquID = jo.getInt("Id");
            ((TextView) findViewById(R.id.tvSpecification)).setText(jo.getString("Specification"));
            ((TextView) findViewById(R.id.tvIBNumber)).setText(jo.getString("IBNumber"));
            ((TextView) findViewById(R.id.tvKeshiCur)).setText(jo.getString("DeptName"));
            ((TextView) findViewById(R.id.tvBaifangdidian)).setText(jo.getString("Equput"));
        } catch (JSONException e) {

        }
    }

    /**
     * Loads the borrowing departments into the spinner and, in edit mode, selects the record's
     * department. It never calls showProgress itself, but it dismisses one, so it also closes a
     * dialog opened by getEquInfo.
     */
    @Override
    public void getKeshi() {

        BaseXutilsParams params = new BaseXutilsParams(Constants.getAppUrl(), this);
        params.putData("Command", "BorrowDepartments");
        org.xutils.x.http().get(params.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                dismissProgress();
                LogUtils.LogV("请求成功", result);
                try {
                    JSONArray ja = new JSONObject(result).getJSONArray("result");
                    // IdentityHashMap compares keys by reference; a repeated key text from the
                    // server therefore adds a second entry instead of replacing the first.
                    keshiInfo = new IdentityHashMap();
                    for (int i = 0; i < ja.length(); i++) {
                        ja.getJSONObject(i).getString("value");
                        ja.getJSONObject(i).getString("key");
                        keshiInfo.put(ja.getJSONObject(i).getString("key"), ja.getJSONObject(i).getString("value"));
                    }
                    keShiList = new Constants.DictAdapterData(keshiInfo);
                    // The list is prefixed with the "请选择" placeholder, which shifts the real
                    // departments to positions 1 and up.
                    arr_adapter = new ArrayAdapter<String>(JieyongEditActivity.this, android.R.layout.simple_spinner_item, keShiList.GetListArrayWithAll("请选择"));

                    //为适配器设置下拉列表下拉时的菜单样式。
                    arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //将适配器添加到下拉列表上
                    jieyong_keshi.setAdapter(JieyongEditActivity.this.arr_adapter);
                    // If SetJSONObject was never called, jsonObj is the empty initial object.
                    // getString then throws, and the catch skips preselection after the adapter is
                    // already set.
                    if (jsonObj != null) {
                        Log.v("传递传递", jsonObj + "");
                        // Skips both an empty name and the text "null", which is what a JSON null
                        // becomes through getString.
                        if (!jsonObj.getString("DeptTailName").equals("") && !jsonObj.getString("DeptTailName").equals("null")) {
                            BaseActivity.setSpinnerItemSelectedByValue(jieyong_keshi, jsonObj.getString("DeptTailName"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);

            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissProgress();

            }

            @Override
            public void onFinished() {
                dismissProgress();

            }

        });
    }
}
