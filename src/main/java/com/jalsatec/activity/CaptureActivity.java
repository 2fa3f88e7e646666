/*
 * Runs a QR scan and routes the decoded equipment number to the screen the caller asked for.
 * onCreate places a CaptureFragment wired to analyzeCallback, reads the caller's extras with
 * empty-string defaults and stamps dateTime. On a successful decode the callback accepts text only
 * when it holds the first escaped marker, 系统编号 or KD. It writes the raw text to bar.txt, cuts out
 * the number, strips line breaks, starts the activity matched by id with the number as IBNumber,
 * then finishes. Other text gets a format-error toast and dialog; an extraction exception gets a
 * toast and closes the screen.
 */
package com.jalsatec.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h01sbcx.EquipmentDetailActivity;
import com.dorvalin.heiswys.h01sbcx.JieyongEditActivity;
import com.dorvalin.heiswys.h01sbcx.ZhankeShenqingActivity;
import com.dorvalin.heiswys.h01sbcx.syjl.AddSyActivity;
import com.dorvalin.heiswys.h01sbcx.xuncha.AddXunChaActivity;
import com.dorvalin.heiswys.h02zxbx.ZxbxCommitActivity;
import com.dorvalin.heiswys.h05pmgl.XiaMenMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianJjMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianPtMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianZdMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianZaixianActivity;
import com.dorvalin.heiswys.h08bfgl.BfglCommitActivity;
import com.dorvalin.heiswys.h09zcpd.PdxqActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CaptureActivity extends AppCompatActivity {
    ImageView btn_back;
    /**
     * Route key from the caller's id extra; each case in the callback compares it with equals, so
     * spelling and case must match exactly.
     */
    private String id;
    private String ID;
    /**
     * PollingNo, EquipmentType and dateTime are forwarded only to the four inspection-template
     * screens.
     */
    private String PollingNo;
    private String EquipmentType;
    /**
     * Set once in onCreate with pattern yyyy-MM-dd HH:mm, so it records when the scanner opened,
     * not when the code was read.
     */
    String dateTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        getSupportActionBar().hide();
        /**
         * 执行扫面Fragment的初始化操作
         */
        CaptureFragment captureFragment = new CaptureFragment();
        // analyzeCallback is a field initializer, so it already exists when onCreate hands it to
        // the fragment.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();

        // Each extra defaults to an empty string, so forwarded values are never null; an absent id
        // matches no route.
        id = getIntent().getStringExtra("id");
        if (id == null) {
            id = "";
        }
        PollingNo = getIntent().getStringExtra("PollingNo");
        if (PollingNo == null) {
            PollingNo = "";
        }
        EquipmentType = getIntent().getStringExtra("EquipmentType");
        if (EquipmentType == null) {
            EquipmentType = "";
        }
        ID = getIntent().getStringExtra("ID");
        if (ID == null) {
            ID = "";
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateTime = sdf.format(calendar.getTime());
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            LogUtils.LogV("二维码信息", result);
            // Entry gate. The branches below test the same markers in this order, so a code
            // holding several markers is cut by the first branch that matches.
            if (result.contains("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba") || result.contains("系统编号") ||
                    result.contains("KD")) {
                // Saves the text exactly as decoded, before any cutting, so bar.txt holds what the
                // scanner returned.
                SaveErr(result, "bar.txt");
                // Every substring and split below can throw on an unexpected layout; the catch
                // turns any such exception into a toast and closes the scanner without routing.
                try {

                    if (result.contains("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba")) {
                        // With the second escaped marker present, the number runs from just after
                        // the first marker up to the character before the end marker, which is
                        // dropped: first marker + "AB12 " + end marker gives "AB12". If the end
                        // marker comes first, or nothing lies between them, end falls below start
                        // and substring throws.
                        if (result.contains("\u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba")) {
                            result = ""
                                    + result.substring(
                                    result.indexOf("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba")
                                            + "\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba".length(),
                                    result.indexOf("\u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba") - 1);
                        } else if (result.contains("\uff71\uff68\uff90\uff9e\uff75\u6248\uff70\uff63\uff7a")) {
                            result = ""
                                    + result.substring(
                                    result.indexOf("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba")
                                            + "\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba".length(),
                                    result.indexOf("\uff71\uff68\uff90\uff9e\uff75\u6248\uff70\uff63\uff7a") - 1);
                        } else {
                            // With no end marker, the number is taken as the text after the marker
                            // up to the first space. Wrapping it and then cutting at
                            // indexOf("guage") keeps it whole. For example, "ABC123"
                            // stays "ABC123".
                            String[] str = result.split("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba");
                            // If the first marker ends the text, split drops the trailing empty
                            // piece, str has length 1 and str[1] throws into the catch.
                            String str2 = str[1];
                            // Text that starts with a space right after the marker gives an empty
                            // first piece, so result becomes an empty string.
                            String[] ary1 = str2.split(" ");
                            result = "keduyixue" + ary1[0] + "guage";
                            // indexOf finds the first "guage", so a number that itself contains it
                            // is cut short: "xguagey" becomes "x".
                            result = ""
                                    + result.substring(result.indexOf("keduyixue")
                                            + "keduyixue".length(), result
                                            .indexOf("guage"));
                        }
                    } else if (result.contains("系统编号")) {
                        // indexOf here looks for 系统编号 followed by a full-width colon; if the colon
                        // is missing it returns -1 and the cut starts at index 4 (-1 + 5). If 报修电话
                        // is absent, end is -2 and substring throws into the catch; otherwise the
                        // character before it is dropped.
                        result = ""
                                + result.substring(result.indexOf("系统编号：")
                                        + "系统编号：".length(),
                                result.indexOf("报修电话") - 1);
                    } else if (result.contains("KD")) {
                        // KD codes are used whole; this branch only logs.
                        LogUtils.LogV("切割的二维码", result);
                    }
                } catch (Exception e) {
                    Toast.makeText(CaptureActivity.this, "二维码有问题！", Toast.LENGTH_LONG)
                            .show();
                    CaptureActivity.this.finish();
                    // finish has already run, so returning skips routing and the shared finish
                    // below.
                    return;
                }
                Log.v("result2", result);
                // Removes CR and LF left by multi-line codes, e.g. "AB12\r\n" becomes "AB12";
                // spaces and tabs are kept.
                result = result.replace("\r", "").replace("\n", "");
                // Each route passes the cleaned number as IBNumber to the screen matched by id.
                if ("zcpd".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            PdxqActivity.class);
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("zxbx".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            ZxbxCommitActivity.class);
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("bfgl".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            BfglCommitActivity.class);
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("sbcx".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            EquipmentDetailActivity.class);
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("zxxj".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            XunjianZaixianActivity.class);
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("syjl".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            AddSyActivity.class);
                    intent.putExtra("IBNumber", result);
                    intent.putExtra("xinzeng", true);
                    CaptureActivity.this.startActivity(intent);
                } else if ("hsxc".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            AddXunChaActivity.class);
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("重点设备".equals(id)) {
                    // This route and the next three also forward EquipmentType, PollingNo and
                    // dateTime from onCreate, as empty strings when the caller sent none.
                    Intent intent = new Intent(CaptureActivity.this,
                            XunJianZdMoBanActivity.class);
                    intent.putExtra("IBNumber", result);
                    intent.putExtra("EquipmentType", EquipmentType);
                    intent.putExtra("PollingNo", PollingNo);
                    intent.putExtra("dateTime", dateTime);
                    CaptureActivity.this.startActivity(intent);
                } else if ("普通设备".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            XunJianPtMoBanActivity.class);
                    intent.putExtra("EquipmentType", EquipmentType);
                    intent.putExtra("PollingNo", PollingNo);
                    intent.putExtra("IBNumber", result);
                    intent.putExtra("dateTime", dateTime);
                    CaptureActivity.this.startActivity(intent);
                } else if ("急救、生命支持类设备".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            XunJianJjMoBanActivity.class);
                    intent.putExtra("EquipmentType", EquipmentType);
                    intent.putExtra("PollingNo", PollingNo);
                    intent.putExtra("IBNumber", result);
                    intent.putExtra("dateTime", dateTime);
                    CaptureActivity.this.startActivity(intent);
                } else if ("厦门设备".equals(id)) {
                    Intent intent = new Intent(CaptureActivity.this,
                            XiaMenMoBanActivity.class);
                    intent.putExtra("EquipmentType", EquipmentType);
                    intent.putExtra("PollingNo", PollingNo);
                    intent.putExtra("IBNumber", result);
                    intent.putExtra("dateTime", dateTime);
                    CaptureActivity.this.startActivity(intent);
                } else if ("zksq".equals(id)) {
                    ZhankeShenqingActivity.SetJson(null);
                    Intent intent = new Intent(CaptureActivity.this,
                            ZhankeShenqingActivity.class);
                    intent.putExtra("tijiao", "tijiao");
                    intent.putExtra("IBNumber", result);
                    CaptureActivity.this.startActivity(intent);
                } else if ("jygl".equals(id)) {
                    JieyongEditActivity.SetJSONObject(null);
                    Intent intent = new Intent(CaptureActivity.this,
                            JieyongEditActivity.class);
                    intent.putExtra("IBNumber", result);
                    intent.putExtra("SM_Add", true);
                    // This route alone uses startActivityForResult, with request code 4.
                    CaptureActivity.this.startActivityForResult(intent, 4);
                } else if ("xjlbsm".equals(id)) {
                }


                // Runs after every route, including xjlbsm and any unmatched id that launch
                // nothing, so an accepted code always closes the scanner and Back returns past it.
                CaptureActivity.this.finish();

            } else {
                // Rejected text shows a short toast and a dialog; only the dialog's confirm button
                // finishes the activity.
                Toast.makeText(getApplicationContext(), "二维码格式错误", Toast.LENGTH_SHORT).show();
                DialogUtil dialogUtil = new DialogUtil(CaptureActivity.this, "二维码格式错误", "确定", new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void buttonListener() {
                        finish();
                    }
                });
                dialogUtil.syatemDialogShow();

            }
        }

        @Override
        public void onAnalyzeFailed() {


        }
    };

    /**
     * @param path 保存的内容
     * @param name 保存文件名
     */
    public void SaveErr(String path, String name) {
        try {

            String pathe = path.toString();

            String filename = name;
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/" +

                    filename);
            // Opening the stream without append creates a missing file and truncates an existing
            // one, so each scan replaces the previous contents.
            FileOutputStream fop = new FileOutputStream(file);
            // if file doesnt exists, then create it

            if (!file.exists()) {

                file.createNewFile();

            }
            // get the content in bytes

            byte[] contentInBytes = pathe.getBytes();

            // getBytes uses the platform default charset, UTF-8 on Android, so the Chinese markers
            // are stored as UTF-8.
            fop.write(contentInBytes);

            fop.flush();

            fop.close();

        } catch (IOException e) {

            // An IOException is only printed; the caller goes on to cut and route the code.
            e.printStackTrace();

        }
    }


    /**
     * Percent-decodes text as GBK, e.g. "a+b" becomes "a b". It returns an empty string if GBK is
     * unsupported; malformed % escapes throw IllegalArgumentException, which is not caught.
     */
    private String recode(String encoded) {
        String formart = "";
        try {
            formart = URLDecoder.decode(encoded, "GBK");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }
}
