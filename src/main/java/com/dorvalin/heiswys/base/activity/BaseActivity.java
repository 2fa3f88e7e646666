/*
 * Base activity that the app's screens extend. On creation it locks portrait, copies values from
 * the default SharedPreferences and an internal dict.txt file into static Constants fields
 * (saveParam writes them back under the same keys), and wires shared header and footer buttons,
 * with the home button routed by Constants.numberbutton. It also hosts two right-side popup
 * windows that page through server results ten rows at a time (commands SelectEquInfo and
 * GetPartsList) and report a pick through the overridable hooks onShebeixuanzheResult and
 * peijianResult. Both popups write their result counter through the shared view_popupShebeixuanze
 * field. From onStart a connectivity receiver shows or hides the net_wifi banner, but only after
 * setHeader has set the wifi flag.
 */
package com.dorvalin.heiswys.base.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.heiswys.DocOrNurseAvtivity;
import com.dorvalin.heiswys.mainactivity.MainChAddViewActivity;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.adapter.MyAdapter;
import com.dorvalin.heiswys.base.info.BaseInfo;
import com.dorvalin.heiswys.base.util.DialogLodingUtils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.PullToRefreshListView;
import com.dorvalin.heiswys.mainactivity.mainActivityLittle;
import com.dorvalin.heiswys.mainactivity.mainActivityMore;
import com.dorvalin.zydroid.ZyActivity;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 功能:自定义的activity基类
 */
public class BaseActivity extends ZyActivity {
    /**
     * Set to this activity in onCreate and passed to MobclickAgent there.
     */
    private Context mContext;
    /**
     * Built in onCreate with a fixed message and made non-cancelable. showProgress and
     * dismissProgress use dialogLodingUtils, not this dialog.
     */
    private ProgressDialog mProgressDialog;
    SharedPreferences sp;
    /**
     * Distinct integer codes 0 to 4 exposed to subclasses. No method in this class reads them.
     */
    public final int MY_ACT_SHOW = 0, MY_ACT_EDIT = 1, MY_ACT_DEL = 2, MY_ACT_3 = 3, MY_ACT_ADD = 4;
    /**
     * When a subclass sets this to false before super.onCreate runs, LoadParam is skipped both in
     * onCreate and on every later onResume, so Constants keep whatever values they already hold.
     */
    public boolean bLoadParams = true; // 是否载入参数
    public final int MY_RESULT_SELDEV = 101;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds at most one loading dialog at a time. showProgress dismisses the old one before
     * creating a new one, so repeated calls never stack dialogs.
     */
    DialogLodingUtils dialogLodingUtils = null;

    /**
     * Set to true only by setHeader. The network receiver looks up R.id.net_wifi only while this
     * is true, so screens that never call setHeader are not touched by it.
     */
    private boolean wifi = false;
    /**
     * Both fields are refreshed by the receiver on every connectivity broadcast and hold the last
     * result only.
     */
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    public BaseActivity() {

    }

    /**
     * Short toast through ToastUtil, shown with this activity as context.
     */
    public void ShowMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Overload that passes the int straight to ToastUtil's int variant.
     */
    public void ShowMessage(int msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Writes the static Constants fields to the default SharedPreferences. Keys must match those
     * LoadParam reads; several keys carry a HEIS_ prefix that the field names lack, for example
     * HosName is stored as HEIS_HosName. Renaming a key on one side alone silently resets that
     * value to its default on the next load.
     */
    public void saveParam() {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); // 私有数据
        SharedPreferences.Editor mEditor = mSharedPreferences.edit(); // 获取编辑器
        mEditor.putString("USER_NAME", Constants.USER_NAME);
        mEditor.putString("USER_PASSWORD", Constants.USER_PASSWORD);
        mEditor.putString("USER_ID", Constants.USER_ID);
        mEditor.putString("Name", Constants.Name);
        mEditor.putString("Tel", Constants.Tel);
        mEditor.putBoolean("Equengineer", Constants.Equengineer);
        mEditor.putString("URL_SERVER", Constants.URL_SERVER);
        mEditor.putString("Tel1", Constants.Tel1);
        mEditor.putString("Role", Constants.Role);
        mEditor.putString("DepartmentID", Constants.DepartmentID);
        mEditor.putString("HospitalNumber", Constants.HospitalNumber);
        mEditor.putString("RoleID", Constants.RoleID);
        mEditor.putString("Show", Constants.Show);
        mEditor.putString("RegistrationID", Constants.RegistrationID);

        mEditor.putString("mainJson", Constants.mainJson);
        mEditor.putString("buttonNumber", Constants.buttonNumber);
        mEditor.putString("versionCode", Constants.versionCode);
        mEditor.putInt("numberbutton", Constants.numberbutton);
        mEditor.putString("isERPUser", Constants.isERPUser);
        mEditor.putString("HEIS_HosName", Constants.HosName);
        mEditor.putString("HEIS_HosCode", Constants.HosCode);
        mEditor.putString("HEIS_IsPack", Constants.IsPack);
        mEditor.putInt("HEIS_NoWorkTimeShow", Constants.NoWorkTimeShow);

        mEditor.putString("HEIS_IsXMModel", Constants.IsXMModel);
        // The dictionary text goes to its own file, not to preferences. When dict is null nothing
        // is written, so an older dict.txt stays on disk and LoadParam will still parse it.
        if (Constants.dict != null) {
            saveDictFile(Constants.dict);
        }
        // commit() writes synchronously, so the values are on disk before saveParam returns,
        // unlike apply().
        mEditor.commit();
    }

    /**
     * Replaces dict.txt in the app's internal files directory with the string's bytes in the
     * platform default charset. An IOException is printed and otherwise swallowed, leaving
     * whatever the stream had already written.
     */
    private void saveDictFile(String str) {
        try {
            FileOutputStream fop = new FileOutputStream(new File(getFilesDir(), "dict.txt"));
            fop.write(str.getBytes());
            fop.flush();
            fop.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of saveParam. Every string defaults to "" except versionCode, which defaults to "0".
     * Equengineer defaults to false and NoWorkTimeShow to 0. Runs from onCreate and from onResume
     * after a pause, so subclass code always sees freshly loaded Constants.
     */
    public void LoadParam() {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); // 私有数据
        Constants.USER_NAME = mSharedPreferences.getString("USER_NAME", ""); // 读出数据
        Constants.USER_PASSWORD = mSharedPreferences.getString("USER_PASSWORD",
                "");
        Constants.USER_ID = mSharedPreferences.getString("USER_ID",
                "");
        Constants.Name = mSharedPreferences.getString("Name",
                "");
        Constants.Tel = mSharedPreferences.getString("Tel",
                "");
        Constants.Equengineer = mSharedPreferences.getBoolean("Equengineer",
                false);
        Constants.URL_SERVER = mSharedPreferences.getString("URL_SERVER",
                "");
        Constants.IsPack = mSharedPreferences.getString("HEIS_IsPack", "");

        Constants.Tel1 = mSharedPreferences.getString("Tel1",
                "");
        Constants.Role = mSharedPreferences.getString("Role",
                "");
        Constants.DepartmentID = mSharedPreferences.getString("DepartmentID",
                "");
        Constants.HospitalNumber = mSharedPreferences.getString("HospitalNumber",
                "");
        Constants.RoleID = mSharedPreferences.getString("RoleID",
                "");
        Constants.Show = mSharedPreferences.getString("Show",
                "");
        Constants.RegistrationID = mSharedPreferences.getString("RegistrationID",
                "");

        Constants.mainJson = mSharedPreferences.getString("mainJson",
                "");
        Constants.buttonNumber = mSharedPreferences.getString("buttonNumber",
                "");
        Constants.versionCode = mSharedPreferences.getString(
                "versionCode", "0");
        Constants.isERPUser = mSharedPreferences.getString("isERPUser",
                "");
        // 13 is the fallback when nothing is stored, which sends the home button to MainChAddViewActivity.
        Constants.numberbutton = mSharedPreferences.getInt("numberbutton", 13);
        Constants.HosName = mSharedPreferences.getString("HEIS_HosName", "");
        Constants.HosCode = mSharedPreferences.getString("HEIS_HosCode", "");
        Constants.NoWorkTimeShow = mSharedPreferences.getInt("HEIS_NoWorkTimeShow", 0);
        Constants.IsXMModel = mSharedPreferences.getString("HEIS_IsXMModel", "");

        // Rebuilds the dictionary by joining lines with readLine, which drops the line breaks: a
        // stored "a\nb" comes back as "ab". A missing file, an empty file or any exception
        // (including one thrown by Constants.ParseDict) leaves the parsed dictionary as it was,
        // with no message.
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(getFilesDir(), "dict.txt")));
            String dict = "";
            String s = br.readLine();
            while (s != null) {
                dict += s;
                s = br.readLine();
            }
            if (dict.length() > 0)
                Constants.ParseDict(dict);
        } catch (Exception e) {
            //读取错误
        }
    }

    /**
     * super.onCreate must come first. LoadParam then runs before any subclass code placed after
     * its own super.onCreate call, so those subclasses see Constants already loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        if (bLoadParams) {
            LoadParam();
        }
        // THEME_HOLO_LIGHT only exists from API 11, so older devices get the default-themed dialog
        // with the same message.
        if (Build.VERSION.SDK_INT > 10) {
            mProgressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setMessage("正在处理,请稍后...");
        } else {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在处理,请稍后...");
        }
        mProgressDialog.setCancelable(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Runs on every creation of every subclass, not once per process.
        Beta.checkUpgrade(false, false);
    }

    /**
     * 显示加载对话框
     */
    public void showProgress() {
        // Dismiss the previous loader first so a second showProgress call replaces the dialog
        // instead of leaving an orphan on screen.
        if (dialogLodingUtils != null) {
            dialogLodingUtils.dialogDismiss();
        }
        dialogLodingUtils = null;
        dialogLodingUtils = new DialogLodingUtils(this, R.style.MyLodingDialog, getString(R.string.loading));
        dialogLodingUtils.dialogShow();
    }

    /**
     * The reference is kept after dismissing. A second call invokes dialogDismiss on the same
     * object again, and showProgress later replaces it.
     */
    public void dismissProgress() {
        if (dialogLodingUtils != null) {
            dialogLodingUtils.dialogDismiss();
        }
    }

    /**
     * Header variant whose back button only calls finish(), with no result set, unlike setHeader.
     * canBack changes only the btn_home background to the search drawable and attaches no
     * listener. This variant also leaves the wifi flag false.
     */
    public void setHeaderCk(String title, boolean canBack) {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(title);
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (canBack) {
            ((Button) findViewById(R.id.btn_home)).setBackgroundResource(R.drawable.search);
        }
    }

    /**
     * Builds the standard header, then fills both user labels with the same text. Only dengluren
     * is shown; dengluren2 is INVISIBLE, so it still takes its layout space, unlike GONE.
     */
    public void setHeaderMain(String title, boolean canBack, boolean showUser) {
        setHeader(title, canBack);
        if (showUser) {
            TextView textView = (TextView) findViewById(R.id.dengluren);
            TextView textView1 = (TextView) findViewById(R.id.dengluren2);
            textView.setText("用户：" + Constants.Name);
            textView1.setText("用户：" + Constants.Name);
            textView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setHeader(String title, boolean bBack) {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(title);
        // Enables the net_wifi banner handling in myNetReceiver for this screen.
        wifi = true;
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's onActivityResult receives RESULT_CANCELED with a SUCCESS extra of
                // "false", the same as a cancelled screen.
                Intent mIntent = new Intent();
                mIntent.putExtra("SUCCESS", "false");
                BaseActivity.this.setResult(RESULT_CANCELED, mIntent);
                BaseActivity.this.finish();
            }
        });
        ((Button) findViewById(R.id.btn_home)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // numberbutton picks the home screen: 1 to 4 opens mainActivityLittle, 5 to 12
                // opens mainActivityMore, above 12 opens MainChAddViewActivity. At 0 or below (a
                // doctor or nurse with no menu) it opens DocOrNurseAvtivity, the HES home.
                if (Constants.numberbutton > 0 && Constants.numberbutton < 5) {
                    baseStartActivity(BaseActivity.this, mainActivityLittle.class);
                } else if (Constants.numberbutton >= 5 && Constants.numberbutton <= 12) {
                    baseStartActivity(BaseActivity.this, mainActivityMore.class);
                } else if (Constants.numberbutton > 12) {
                    baseStartActivity(BaseActivity.this, MainChAddViewActivity.class);
                } else {
                    baseStartActivity(BaseActivity.this, DocOrNurseAvtivity.class);
                }
                // Finishing after the start removes this screen from the back stack, so back from
                // the home screen does not return here.
                finish();
            }
        });
        // Back and home are shown or hidden together. GONE also removes their layout space.
        if (bBack) {
            ((Button) findViewById(R.id.btn_back)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.btn_home)).setVisibility(View.VISIBLE);
        } else {
            ((Button) findViewById(R.id.btn_back)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_home)).setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部的公共按钮
     */
    public void setFooter() {
        ((ImageView) findViewById(R.id.imgv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save icon only forwards to onSave, which does nothing in this class.
                // Subclasses override onSave to act on it.
                onSave();
            }
        });
        ((ImageView) findViewById(R.id.imgv_home)).setOnClickListener(new View.OnClickListener() {
            // Unlike btn_home in setHeader, this ignores numberbutton, always opens
            // MainChAddViewActivity and leaves the current activity running.
            @Override
            public void onClick(View v) {
                //回到首页
                baseStartActivity(BaseActivity.this, MainChAddViewActivity.class);
            }
        });
    }

    /**
     * Empty hook invoked by the footer save icon.
     */
    protected void onSave() {
    }

    /**
     * Receives the zero-based index of the tapped row, which is also its index in the array given
     * to popListDialog.
     */
    public interface OnDialogClickListener {
        void onClick(int item);
    }

    /**
     * 弹出对话框
     */
    public void popListDialog(String[] data, final OnDialogClickListener dilaogListener) {
        // An empty array shows a toast and no dialog. A null array throws at the length check.
        if (data.length == 0) {
            ShowMessage("无数据可选择");
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            Display display = getWindowManager().getDefaultDisplay();
            // AlertDialog installs its own content when first shown, so the custom layout is set
            // after show() to keep it from being replaced.
            dialog.show();
            View dialogView = LayoutInflater.from(this).inflate(R.layout.common_list_dialog, null, false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            // Integer arithmetic: a 1080-pixel-wide display gives 1080 * 3 / 4 = 810 pixels.
            p.width = display.getWidth() * 3 / 4;
            window.setAttributes(p);
            window.setContentView(dialogView);
            ListView listView = (ListView) dialogView.findViewById(R.id.common_dialog_list);
            listView.setVerticalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The callback runs before the dialog closes. The list has no header rows, so
                    // the position is the index into data.
                    dilaogListener.onClick(position);
                    dialog.dismiss();
                }
            });
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.common_list_dialog_item, data));
        }
    }

    //返回按钮
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the row view passed in the first onItemSelected call, so the spinner shows blank until
     * the user picks. Every later selection stays visible because the flag is cleared after the
     * first call, whatever happened in it.
     */
    class OnItemSelectedListener_Spinner_NoDefaultSeled implements AdapterView.OnItemSelectedListener {
        boolean isSpinnerFirst = true;

        public void onItemSelected(AdapterView parent, View view, int position, long id) {
            if (isSpinnerFirst) {
                view.setVisibility(View.INVISIBLE);
            }
            isSpinnerFirst = false;

        }

        public void onNothingSelected(AdapterView parent) {
        }

    }

    /**
     * Each call attaches a fresh listener, so each spinner hides its own first selection
     * independently.
     */
    public void SetSpinnerNoDefaultSeled(Spinner spinner) {
        spinner.setOnItemSelectedListener(new OnItemSelectedListener_Spinner_NoDefaultSeled());
    }

    /**
     * Builds url + "?" + "&key=value" for every entry in map iteration order, with no encoding.
     * For example, url "u" with {a=1} gives "u?&a=1". The string overwrites debug3.txt, is logged,
     * then returned.
     */
    public String SaveParam2File(String url, Map<String, String> dict) {
        String str = "";
        for (Map.Entry<String, String> e : dict.entrySet())
            str += "&" + e.getKey() + "=" + e.getValue();
        str = url + "?" + str;
        SaveString2File(str);

        LogUtils.LogV("网址", str);
        return str;
    }

    /**
     * Each call replaces the whole content of debug3.txt in the internal files directory. Opening
     * FileOutputStream creates the file when it is missing.
     */
    public void SaveString2File(String str) {
        try {
            File file = new File(getFilesDir(), "debug3.txt");
            FileOutputStream fop = new FileOutputStream(file);
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] contentInBytes = str.getBytes();
            fop.write(contentInBytes);
            fop.flush();
            fop.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs no activity. It writes to fn directly under the external storage root
     * and overwrites any existing file. Any IOException, including one from missing storage
     * access, is printed and swallowed.
     */
    public static void SaveErr(String str, String fn) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fn);
            FileOutputStream fop = new FileOutputStream(file);
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] contentInBytes = str.getBytes();
            fop.write(contentInBytes);
            fop.flush();
            fop.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ///////////////////////////SBXZ////////////////////////
    int currentPageShebiexuanze = 1; // 当前页

    private PopupWindow popupWindowShebeixuanzhe;

    /**
     * Turns on multi-select before building the popup. duoxuan_shebei is not reset anywhere in
     * this class, so later calls to showXuanzheshebeiPopupWindow on the same activity also build
     * the multi-select version.
     */
    public void showXuanzheshebeiPopupWindow2(int viewid) {
        duoxuan_shebei = true;
        showXuanzheshebeiPopupWindow(viewid);
    }

    /**
     * Only the exact value "1" makes xuanzheshebeiSearch add the Ifborrow parameter. Any other
     * value sends nothing for it.
     */
    public String jieyongpanduan = "";

    public void setJieyongPanduan(String jieyongpanduan) {
        this.jieyongpanduan = jieyongpanduan;
    }

    /**
     * Opens the SelectEquInfo search popup anchored to the view with the given id. The popup is
     * rebuilt on each call, so the search fields start empty and a new adapter fetches the first
     * results immediately.
     */
    public void showXuanzheshebeiPopupWindow(int viewid) {
        View parent = findViewById(viewid);
        // 一个自定义的布局，作为显示的内容
        Window window = getWindow();
        Rect rectangle = new Rect();

        // Clearing the field makes the build branch below run on every call, so no state from an
        // earlier opening is reused.
        popupWindowShebeixuanzhe = null;
        if (popupWindowShebeixuanzhe == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_sbxz_popup, null);
            view_popupShebeixuanze = contentView;

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top of the visible frame is taken as the status bar height. For example, on a
            // 1080x1920 display with top 72 the popup is 864 wide and 1848 high.
            int statusBarHeight = rectangle.top;
            popupWindowShebeixuanzhe = new PopupWindow(view_popupShebeixuanze, windowManager.getDefaultDisplay()
                    .getWidth() * 4 / 5, windowManager.getDefaultDisplay().getHeight() - statusBarHeight);

            edtShebeimingcheng = (EditText) contentView.findViewById(R.id.btnShebeimingcheng);
            ed_xuliehao = (EditText) contentView.findViewById(R.id.ed_xuliehao);
            edtKeshi = (EditText) contentView.findViewById(R.id.edtKeshi);
            ed_erweimabianhao = (EditText) contentView.findViewById(R.id.ed_erweimabianhao);
            // Touching the field never edits it. On finger-up it fetches the keshi list, and
            // returning true consumes every touch so the keyboard does not open. The field's text
            // and tag are set only by picking from that list.
            edtKeshi.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getKeshiforShebeixuanze();
                    }
                    return true;
                }
            });
            Button btnChaxun = (Button) contentView.findViewById(R.id.btnChaxun);
            btnChaxun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarting at page 1 makes the response handler clear the adapter instead of
                    // appending.
                    currentPageShebiexuanze = 1;
                    xuanzheshebeiSearch();
                }
            });
            Button btnClear = (Button) contentView.findViewById(R.id.btnClear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtShebeimingcheng.setText("");
                    edtKeshi.setText("");
                    // The search sends the tag, not the text, as deptID, so the tag must be
                    // cleared as well.
                    edtKeshi.setTag("");
                    ed_xuliehao.setText("");
                    ed_erweimabianhao.setText("");
                }
            });
            Button btnClose = (Button) contentView.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowShebeixuanzhe.dismiss();
                }
            });
            Button btnOK = (Button) contentView.findViewById(R.id.btnOK);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multi-select mode the hook receives null. The picks are kept in
                    // sbxzAdapter through AddXuanZe and removeJiLu, for the override to read.
                    popupWindowShebeixuanzhe.dismiss();
                    onShebeixuanzheResult(null);

                }
            });
            // The OK button exists only for multi-select. In single mode a row tap both reports
            // and closes.
            if (!duoxuan_shebei) {
                btnOK.setVisibility(View.GONE);
            }

            sbxzView = (PullToRefreshListView) contentView.findViewById(R.id.list_equipment);
            sbxzView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listParent, View itemView, int position, long id) {
                    if (duoxuan_shebei) {
                        // Row positions are one ahead of infoList indexes, so position 1 maps to
                        // infoList.get(0). The view tagged "Seled" marks the selection, and its
                        // visibility decides whether a tap adds or removes the row.
                        if (itemView.findViewWithTag("Seled").getVisibility() == View.GONE) {
                            itemView.findViewWithTag("Seled").setVisibility(View.VISIBLE);
                            sbxzAdapter.AddXuanZe(sbxzAdapter.infoList.get(position - 1));
                        } else {
                            itemView.findViewWithTag("Seled").setVisibility(View.GONE);
                            sbxzAdapter.removeJiLu(sbxzAdapter.infoList.get(position - 1));
                        }
                    } else {
                        onShebeixuanzheResult(sbxzAdapter.infoList.get(position - 1));
                        popupWindowShebeixuanzhe.dismiss();
                    }
                }
            });
            // Pull-to-refresh reloads from page 1 with the current field values.
            sbxzView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    currentPageShebiexuanze = 1;
                    xuanzheshebeiSearch();
                }
            });
            sbxzView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // Load-more requests the next page, and the handler appends its rows because
                    // the page is no longer 1.
                    currentPageShebiexuanze++;
                    xuanzheshebeiSearch();
                }
            });

            // The adapter is built with the popup content view's context, and its multi-select
            // flag matches the popup mode.
            sbxzAdapter = new MyAdapter.XiangQingAdapter(popupWindowShebeixuanzhe.getContentView().getContext());
            sbxzAdapter.SetMultiSelFlag(duoxuan_shebei);

            sbxzView.setAdapter(sbxzAdapter);

            // The first page is requested as soon as the popup is built, before it is shown.
            xuanzheshebeiSearch();
            popupWindowShebeixuanzhe.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Dismissal by any path (close, OK, row tap, outside touch or back) restores
                    // the dimmed activity window.
                    SetAlpha(1.0f);
                }
            });

        }
        // 使其聚集
        popupWindowShebeixuanzhe.setFocusable(true);
        // 设置允许在外点击消失
        popupWindowShebeixuanzhe.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindowShebeixuanzhe.setBackgroundDrawable(new BitmapDrawable());

        Rect rectangle1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle1);
        // Offsets the popup below the status bar. The activity window is dimmed to half opacity
        // before the popup appears at the right edge.
        int statusBarHeight = rectangle1.top;

        SetAlpha(0.5f);

        popupWindowShebeixuanzhe.showAtLocation(parent, Gravity.RIGHT, 0, statusBarHeight);

    }

    /**
     * Sets the alpha of this activity's whole window: 1.0 is opaque and 0.5 is the dim used while
     * a popup is open.
     */
    void SetAlpha(float v) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = v;
        getWindow().setAttributes(params);
    }

    EditText edtShebeimingcheng = null, edtKeshi = null,
            ed_xuliehao = null, ed_erweimabianhao = null;

    /**
     * Shared by both popups, and points at the content of whichever popup last assigned it. Both
     * result handlers look up tvItemCnter through it.
     */
    View view_popupShebeixuanze = null;

    /**
     * Sends SelectEquInfo with the page number and PageSize 10, plus each non-empty search field.
     * The response is handled asynchronously. Because the page size is 10, a short page ends
     * paging: 23 matching rows give pages of 10, 10 and 3, and the footer is hidden after the
     * third.
     */
    public void xuanzheshebeiSearch() {
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl2(), this);
        baseXutilsParams.putData("Command", "SelectEquInfo");
        baseXutilsParams.putData("PageNo", currentPageShebiexuanze);
        baseXutilsParams.putData("PageSize", "10");
        // Ifborrow is added only when setJieyongPanduan was given "1".
        if (jieyongpanduan.equals("1")) {
            baseXutilsParams.putData("Ifborrow", jieyongpanduan);
        }
        String shebeimingcheng = edtShebeimingcheng.getText().toString();
        shebeimingcheng.replaceAll(" ", "");
        if (!shebeimingcheng.equals(""))
            baseXutilsParams.putData("EquNameNumber", shebeimingcheng);

        String xuliehao = ed_xuliehao.getText().toString();
        xuliehao.replaceAll(" ", "");
        if (!xuliehao.equals(""))
            baseXutilsParams.putData("equSize", xuliehao);

        // The deptID comes from the tag that a keshi pick stores, not from the visible name.
        String keshi = edtKeshi.getTag().toString();
        if (!keshi.equals(""))
            baseXutilsParams.putData("deptID", keshi);

        String erweimabianhao = ed_erweimabianhao.getText().toString();
        erweimabianhao.replaceAll(" ", "");
        if (!erweimabianhao.equals(""))
            baseXutilsParams.putData("QrCode", erweimabianhao);

        x.http().get(baseXutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("请求成功", response);

                // Both the refresh and load-more indicators are stopped whichever gesture started
                // the request.
                sbxzView.onRefreshComplete();
                sbxzView.onLoadMoreComplete();

                try {
                    JSONObject json = new JSONObject(response);

                    // getString throws JSONException when "error" is missing, which the outer
                    // catch swallows with only a stack trace.
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONObject result = json.getJSONObject("result");

                        try {
                            ((TextView) view_popupShebeixuanze.findViewById(R.id.tvItemCnter)).setText("共 "
                                    + result.getInt("pager.totalRows") + " 条");
                        } catch (JSONException e) {
                            ShowMessage("totalRows");
                        }
                        JSONArray list = result.getJSONArray("rows");

                        // Only page 1 clears the old rows. Later pages are appended to what is
                        // already listed.
                        if (currentPageShebiexuanze == 1)
                            sbxzAdapter.Clear();
                        for (int i = 0; i < list.length(); ++i) {
                            JSONObject order = list.getJSONObject(i);
                            sbxzAdapter.Add(order);
                        }
                        // Fewer than 10 rows means no further page, so the load-more footer is
                        // hidden.
                        if (list.length() < 10) {
                            sbxzView.hideFooterView();
                        } else {
                            sbxzView.showFooterView();
                        }
                        sbxzAdapter.notifyDataSetChanged();
                    } else {
                        ShowMessage("JSON异常 查询设备");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undo the increment from load-more so the next load-more asks for the same page
                // again. Page 1 is never decremented.
                if (currentPageShebiexuanze > 1)
                    currentPageShebiexuanze--;
                sbxzView.onRefreshComplete();
                sbxzView.onLoadMoreComplete();

                ShowMessage("无法连接到服务器");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * 选择设备后回调
     */
    public void onShebeixuanzheResult(JSONObject jObject) {
        try {
            ShowMessage("选择" + jObject.getString("IBNumber") + jObject.getString("IBNumber"));
        } catch (JSONException e) {
        }

    }

    /**
     * Default hook for a row picked in the GetPartsList popup. It shows a toast and ignores a
     * JSONException, and subclasses override it.
     */
    public void peijianResult(JSONObject jObject) {
        try {
            ShowMessage("选择" + jObject.getString("IBNumber") + jObject.getString("IBNumber"));
        } catch (JSONException e) {
        }
    }

    /**
     * sbxzView lists the SelectEquInfo popup and sbxzView2 the GetPartsList popup. They are
     * assigned only when the matching popup is built.
     */
    PullToRefreshListView sbxzView, sbxzView2;
    public MyAdapter.XiangQingAdapter sbxzAdapter;
    public MyAdapter.peijianadapter peijianadapter;
    private PopupWindow popupWindowpeijian;

    /**
     * Decides single or multi-select for the SelectEquInfo popup, and is copied into
     * peijianadapter when that adapter is built.
     */
    boolean duoxuan_shebei = false;

    /**
     * 获取科室
     */
    List<BaseInfo> keshiList = new ArrayList<BaseInfo>();

    /**
     * Shows the loader, fetches GetDepartment from Constants.getAppUrl(), stores each result's
     * integer id as a string (12 becomes "12") with its name, and lists the names in
     * popListDialog. A pick goes to onSelectKeshi. An empty result array shows the no-data toast
     * instead of a dialog.
     */
    public void getKeshi() {
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl(), this);
        baseXutilsParams.putData("Command", "GetDepartment");
        baseXutilsParams.putData("", "");
        baseXutilsParams.putData("", "");
        baseXutilsParams.putData("", "");
        x.http().get(baseXutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The loader is closed here and again in onFinished. The second dismissProgress
                // only repeats the call on the same object.
                dismissProgress();
                LogUtils.LogV("请求成功", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && "ok".equals(json.getString("error"))) {
                        keshiList.clear();
                        JSONArray result = json.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            BaseInfo baseInfo = new BaseInfo();
                            baseInfo.setId("" + result.getJSONObject(i).getInt("id"));
                            baseInfo.setWordName(result.getJSONObject(i).getString("name"));
                            keshiList.add(baseInfo);
                        }
                        String[] data = new String[keshiList.size()];
                        for (int i = 0; i < keshiList.size(); i++) {
                            data[i] = keshiList.get(i).getWordName();
                        }
                        popListDialog(data, new OnDialogClickListener() {
                            @Override
                            public void onClick(int item) {
                                onSelectKeshi(keshiList.get(item).getId(), keshiList.get(item).getWordName());
                            }
                        });
                    } else {
                        Toast.makeText(BaseActivity.this, "获取科室失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(BaseActivity.this, "json异常", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage("无法连接到服务器");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }

    /**
     * 获取科室
     */
    public void getKeshiforShebeixuanze() {
        showProgress();
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl(), this);
        baseXutilsParams.putData("Command", "GetDepartment");
        x.http().get(baseXutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("设备列表", response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && "ok".equals(json.getString("error"))) {
                        keshiList.clear();
                        JSONArray result = json.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            BaseInfo baseInfo = new BaseInfo();
                            baseInfo.setId("" + result.getJSONObject(i).getInt("id"));
                            baseInfo.setWordName(result.getJSONObject(i).getString("name"));
                            keshiList.add(baseInfo);
                        }
                        String[] data = new String[keshiList.size()];
                        for (int i = 0; i < keshiList.size(); i++) {
                            data[i] = keshiList.get(i).getWordName();
                        }
                        popListDialog(data, new OnDialogClickListener() {
                            @Override
                            public void onClick(int item) {
                                edtKeshi.setText(keshiList.get(item).getWordName());
                                edtKeshi.setTag(keshiList.get(item).getId());
                            }
                        });
                    } else {
                        Toast.makeText(BaseActivity.this, "获取科室失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(BaseActivity.this, "json异常", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage("无法连接到服务器");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }

    /**
     * Default hook that toasts the id and name run together. Subclasses override it to use the
     * pick from getKeshi.
     */
    public void onSelectKeshi(String id, String Keshimingcheng) {
        ShowMessage(id + Keshimingcheng);
    }

    /**
     * Selects the first adapter item whose toString equals value, with animation. When nothing
     * matches, the selection is unchanged. value must not be null because equals is called on it.
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter();
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    /**
     * Pre-fills the picker from text in year-month-day order after removing spaces. The year is
     * taken before the first '-', the month between the first and last '-' (minus one, since
     * Calendar months start at 0), and the day after the last '-'. Empty text starts at today.
     * Text without two dashes or with non-numbers throws.
     */
    public void ShowDatePicker(final EditText edt) {
        final Calendar c = Calendar.getInstance();
        String str = edt.getText().toString().replace(" ", "");
        if (!str.equals("")) {
            String year = str.substring(0, str.indexOf("-"));
            String month = str.substring(str.indexOf("-") + 1, str.lastIndexOf("-"));
            String day = str.substring(str.lastIndexOf("-") + 1, str.length());
            c.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1, Integer.valueOf(day.trim()));
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                Calendar ca = Calendar.getInstance();
                ca.set(year, month, dayOfMonth);
                // onDateSet already gives a zero-based month, so it goes into Calendar.set
                // unchanged. The pattern pads month and day to two digits.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String sdate = sf.format(ca.getTime());

                edt.setText(sdate);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns a plain AlertDialog.Builder for the given context. showMgs uses it.
     */
    @SuppressLint("NewApi")
    public AlertDialog.Builder getBuilder(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        return builder;
    }

    /**
     * Set by onPause so onResume reloads Constants only when returning to the screen, not right
     * after onCreate, which has already loaded them.
     */
    boolean bPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (bLoadParams && bPaused)
            LoadParam();
        bPaused = false;

        // JPushInterface and MobclickAgent get matching resume and pause calls from every
        // subclass.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        bPaused = true;
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * 创建备件弹窗
     */
    private EditText beijianmingcheng = null, beijianhuohao = null, beijianxulie = null;
    /**
     * The part number of the latest showpopubeijian call. The kept popup's search, refresh and
     * load-more listeners read it.
     */
    private String peijianIbnumber = "";

    /**
     * Opens the GetPartsList popup for the given ibnumber. The first call builds and keeps the
     * window. Later calls reuse it with the earlier search field text and reload page 1 for the
     * new ibnumber.
     */
    public void showpopubeijian(int viewid, final String ibnumber) {
        peijianIbnumber = ibnumber;
        View parent = findViewById(viewid);
        // 一个自定义的布局，作为显示的内容
        Window window = getWindow();
        Rect rectangle = new Rect();

        // Unlike the device window, this window is built once and kept. Its search, refresh and
        // load-more use the ibnumber of the latest call, as its first page does.
        if (popupWindowpeijian == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_beijian_popup, null);
            // Points the shared view field at this popup's content so the parts result handler can
            // find its tvItemCnter.
            view_popupShebeixuanze = contentView;

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            popupWindowpeijian = new PopupWindow(view_popupShebeixuanze, windowManager.getDefaultDisplay().getWidth()
                    * 4 / 5, windowManager.getDefaultDisplay().getHeight() - statusBarHeight);

            beijianmingcheng = (EditText) contentView.findViewById(R.id.et_peijianmingcheng);
            beijianhuohao = (EditText) contentView.findViewById(R.id.et_peijianhuohao);
            beijianxulie = (EditText) contentView.findViewById(R.id.et_peijianxuliehao);
            Button btnClear = (Button) contentView.findViewById(R.id.btnClear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    beijianmingcheng.setText("");
                    beijianhuohao.setText("");
                    beijianxulie.setText("");
                }
            });
            Button btnClose = (Button) contentView.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowpeijian.dismiss();
                }
            });

            Button btnChaxun = (Button) contentView.findViewById(R.id.btnChaxun);
            btnChaxun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    peijianbiaoji = 1;
                    peijianliebiao(peijianIbnumber);
                }
            });

            sbxzView2 = (PullToRefreshListView) contentView.findViewById(R.id.list_equipment);
            sbxzView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listParent, View itemView, int position, long id) {
                    // Position minus one gives the infoListpeijian index. This popup always
                    // reports a single pick and closes.
                    peijianResult(peijianadapter.infoListpeijian.get(position - 1));
                    popupWindowpeijian.dismiss();
                }
            });
            sbxzView2.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    peijianbiaoji = 1;
                    peijianliebiao(peijianIbnumber);
                }
            });
            sbxzView2.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    peijianbiaoji++;
                    peijianliebiao(peijianIbnumber);
                }
            });
            peijianadapter = new MyAdapter.peijianadapter(popupWindowpeijian.getContentView().getContext());
            // The multi-select flag is read only once, when the adapter is built, so later changes
            // to duoxuan_shebei do not reach it.
            peijianadapter.SetMultiSelFlag(duoxuan_shebei);
            sbxzView2.setAdapter(peijianadapter);
            peijianbiaoji = 1;
            peijianliebiao(ibnumber);
            popupWindowpeijian.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    SetAlpha(1.0f);
                }
            });
        } else {
            // The window is reused, so only the first page is refetched for the new ibnumber.
            peijianbiaoji = 1;
            peijianliebiao(ibnumber);
        }
        // 使其聚集
        popupWindowpeijian.setFocusable(true);
        // 设置允许在外点击消失
        popupWindowpeijian.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindowpeijian.setBackgroundDrawable(new BitmapDrawable());

        Rect rectangle1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle1);
        int statusBarHeight = rectangle1.top;

        SetAlpha(0.5f);

        popupWindowpeijian.showAtLocation(parent, Gravity.RIGHT, 0, statusBarHeight);

    }

    /**
     * Page number for GetPartsList. It is reset, incremented and rolled back the same way as
     * currentPageShebiexuanze.
     */
    int peijianbiaoji = 1;

    /**
     * Sends GetPartsList with the page, PageSize 10, the IBNumber (always sent, even when empty)
     * and each non-empty part field. The response is handled asynchronously.
     */
    public void peijianliebiao(final String ibnumber) {
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl2(), this);
        baseXutilsParams.putData("Command", "GetPartsList");
        baseXutilsParams.putData("PageNo", "" + peijianbiaoji);
        baseXutilsParams.putData("PageSize", "10");
        baseXutilsParams.putData("IBNumber", ibnumber);
        String beijianmingchengs = beijianmingcheng.getText().toString();
        if (!beijianmingchengs.equals("")) {
            baseXutilsParams.putData("PartName", beijianmingchengs);
        }
        String beijianhuohaos = beijianhuohao.getText().toString();
        if (!beijianhuohaos.equals("")) {
            baseXutilsParams.putData("PartNo", beijianhuohaos);
        }
        String beijianxulies = beijianxulie.getText().toString();
        if (!beijianxulies.equals("")) {
            baseXutilsParams.putData("SerialNo", beijianxulies);
        }

        x.http().get(baseXutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {

                dismissProgress();
                LogUtils.LogV("请求成功", response);

                sbxzView2.onRefreshComplete();
                sbxzView2.onLoadMoreComplete();

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        JSONObject result = json.getJSONObject("result");
                        try {
                            ((TextView) view_popupShebeixuanze.findViewById(R.id.tvItemCnter)).setText("共 "
                                    + result.getInt("pager.totalRows") + " 条");
                        } catch (JSONException e) {
                            ShowMessage("totalRows");
                        }
                        JSONArray list = result.getJSONArray("rows");

                        if (peijianbiaoji == 1)
                            peijianadapter.Clear();
                        for (int i = 0; i < list.length(); ++i) {
                            JSONObject order = list.getJSONObject(i);
                            peijianadapter.Add(order);
                        }
                        if (list.length() < 10) {
                            sbxzView2.hideFooterView();
                        } else {
                            sbxzView2.showFooterView();
                        }
                        // With an empty or null ibnumber, the rows that just arrived are cleared,
                        // the footer is hidden and a toast asks for a selection first.
                        if (ibnumber == null || ibnumber.equals("")) {
                            peijianadapter.Clear();
                            peijianadapter.notifyDataSetChanged();
                            sbxzView2.hideFooterView();
                            ShowMessage("请先选择设备");
                        } else {
                            peijianadapter.notifyDataSetChanged();
                        }
                    } else {
                        ShowMessage("JSON异常 查询设备");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                dismissProgress();
                // Undo the load-more increment so the same page is requested next time.
                if (peijianbiaoji > 1)
                    peijianbiaoji--;
                ShowMessage("无法连接到服务器");
                sbxzView2.onRefreshComplete();
                sbxzView2.onLoadMoreComplete();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Logs each entry at verbose level, using the key as the log tag and the value as the message,
     * in map iteration order.
     */
    public static void logMappar(Map<String, String> map) {
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            Log.v(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Modal message: back does not close it, only the OK button, which also dismisses any loader.
     */
    public void showMgs(String kk) {
        getBuilder(BaseActivity.this).setMessage(kk).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissProgress();
            }
        }).setCancelable(false).show();
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION. When a network is available it hides the banner.
     * Otherwise it shows the banner and makes it open system settings. Both steps apply only once
     * setHeader has set wifi.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isAvailable()) {
                    netInfo.getTypeName();
                    if (wifi)
                        ((LinearLayout) findViewById(R.id.net_wifi)).setVisibility(View.GONE);

                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // WIFI
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        // 以太网
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // 手机网络
                    }

                } else {
                    if (wifi) {
                        LinearLayout net_wifi = (LinearLayout) findViewById(R.id.net_wifi);
                        net_wifi.setVisibility(View.VISIBLE);
                        // Each offline broadcast sets the listener again, replacing the previous
                        // one.
                        net_wifi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                // From API 11 the generic settings action is used. Older devices
                                // get an explicit component with a VIEW action.
                                if (Build.VERSION.SDK_INT > 10) {
                                    intent = new Intent(Settings.ACTION_SETTINGS);
                                } else {
                                    intent = new Intent();
                                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings");
                                    intent.setComponent(component);
                                    intent.setAction("android.intent.action.VIEW");
                                }
                                baseStartActivity(intent);
                            }
                        });
                    }
                }


            }
        }
    };

    /**
     * The receiver is registered every time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // network receiver
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, mFilter);

    }

    /**
     * Unregisters the network receiver that onStart registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myNetReceiver != null)
            unregisterReceiver(myNetReceiver);
    }
}
