/*
 * Handles QR codes scanned for the inspection list. A scanning fragment passes decoded text to
 * analyzeCallback. The callback checks the text for two marker strings, cuts out a polling number
 * and a one-digit template type, and opens the matching template activity when the launching
 * intent's "id" extra is "xjlbsm". onCreate must run first, since it installs the callback and
 * reads that extra into id. Each rejection shows a dialog whose confirm button closes the
 * activity, and an accepted scan also closes it, after any launch.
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

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.h05pmgl.XiaMenMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianJjMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianPtMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianZdMoBanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CaptureXjlbActivity extends AppCompatActivity{

    private String id = "";
    String dateTime="";
     ImageView btn_back;
    /**
     * Receives each decoded scan from the CaptureFragment set up in onCreate and turns its text
     * into a template launch or an error dialog.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            LogUtils.LogV("二维码信息",result);
            // Each scan's raw text overwrites bar.txt before any validation, so the file always
            // holds the latest scan, valid or not.
            SaveErr(result,"bar.txt");
            String xjType="";
            try{
                // Text without the first marker is rejected at once, and no type or number is
                // extracted.
                if(!result.contains("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba")){
                    ShowDlolog("二维码格式有误");
                    return;
                }
                if(result.contains("\u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba")){
                    // The type is everything after the second marker. If that marker is absent,
                    // xjType stays empty, parseInt later throws, and the generic error dialog is
                    // shown.
                    xjType=result.substring(result.indexOf("\u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba")+"\u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba".length(),result.length());
                    // The number is the text between the two markers, minus the one character just
                    // before the second marker. For example, "<A>P01\n<B>2" gives "P01" and type
                    // "2".
                    result ="" +  result.substring(result.indexOf("\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba")+"\u00cf\u00b5\u00cd\u00b3\u00b1\u00e0\u00ba\u00c5\u00a3\u00ba".length(),result.indexOf("\u00b1\u00a8\u00d0\u00de\u00b5\u00e7\u00bb\u00b0\u00a3\u00ba")-1);
                    // More than one character after the second marker is rejected, so only
                    // single-digit types get through. A trailing line break counts toward this
                    // length.
                    if(xjType.length()>1){
                        ShowDlolog("二维码格式有误，请确认是否为巡检列表二维码。");
                        return;
                    }
                }
            }catch(Exception x){
                ShowDlolog("二维码格式有误");
                return;
            }

            Log.v("result2",result);

            // Line breaks are stripped so they cannot travel into the PollingNo extra.
            result=result.replace("\r","").replace("\n","");
            int Type;
            try{
                Type=Integer.parseInt(xjType.replace("\r","").replace("\n",""));
            }catch(NumberFormatException x){
                ShowDlolog("二维码格式有误");
                return;
            }

            if("xjlbsm".equals(id)){
                Intent intent=null;
                // Types 0 to 3 each pick a template screen. A digit such as 7 parses fine but
                // falls to default and is rejected.
                switch (Type){

                    case 0:
                         intent = new Intent(CaptureXjlbActivity.this, XunJianPtMoBanActivity.class);
                        break;
                    case 1:
                        intent = new Intent(CaptureXjlbActivity.this, XunJianZdMoBanActivity.class);
                        break;
                    case 2:
                        intent = new Intent(CaptureXjlbActivity.this,XunJianJjMoBanActivity.class);
                        break;

                    case 3:
                        intent = new Intent(CaptureXjlbActivity.this, XiaMenMoBanActivity.class);
                        break;
                    default:
                        ShowDlolog("二维码格式有误");
                        return;
                }
                intent.putExtra("PollingNo", result);
                intent.putExtra("lbOrsb", true);
                intent.putExtra("noSaoma", true);
                CaptureXjlbActivity.this.startActivity(intent);
            }
            // Reached for any valid scan, so callers whose id is not "xjlbsm" just see the scanner
            // close.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        getSupportActionBar().hide();
        /**
         * 执行扫面Fragment的初始化操作
         */
        CaptureFragment captureFragment = new CaptureFragment();
        // The callback is attached before the transaction commits, so the fragment has it when it
        // starts reporting scans.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
        // A missing extra becomes "", so id is never null when the callback compares it.
        id=this.getIntent().getStringExtra("id");
        if (id==null){
            id="";
        }
        btn_back=(ImageView) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }
    ///用于dailog显示相关信息
    private void ShowDlolog(String message){
        // Confirming the dialog finishes the activity, so every error ends the scan session.
        DialogUtil dialogUtil = new DialogUtil(this, message, "确定", new DialogUtil.PositiveButtonClickListener() {
            @Override
            public void buttonListener() {
                finish();
            }
        });
        dialogUtil.syatemDialogShow();
    }

    public void SaveErr(String content, String fn) {
        try {
            // FileOutputStream opened in its default mode truncates an existing file. IOException
            // is only printed, so a write failure never blocks the scan handling.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fn);
            FileOutputStream fop = new FileOutputStream(file);

            // if file doesnt exists, then create it

            if (!file.exists()) {
                file.createNewFile();
            }
            // get the content in bytes
            byte[] contentInBytes = content.getBytes();
            fop.write(contentInBytes);
            fop.flush();
            fop.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Decodes URL-encoded text as GBK and returns "" if that charset is unsupported.
     */
    private String recode(String text) {
        String formart = "";

        try {
            formart = URLDecoder.decode(text, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }
}
