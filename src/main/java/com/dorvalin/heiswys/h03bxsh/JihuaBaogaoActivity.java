/*
 * Shows the photos attached to one PM code and IB number, split into a PM strip and a repair
 * strip, and lets the user add or delete them. baogaoSearch clears both strips, posts
 * GetUploadPMImg and passes each returned row to addImage. addImage builds a RemoteImageView,
 * which downloads its bitmap on an AsyncTask and retries on failure. Tapping a thumbnail opens a
 * shared popup via ShowImg, whose delete button leads to DelImage. The add buttons start the
 * camera or the gallery, onActivityResult turns the request code into a type, uploadImage sends
 * the file, and a successful upload or delete calls baogaoSearch again to rebuild the screen.
 */
package com.dorvalin.heiswys.h03bxsh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.WebActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.SdcardManager;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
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
 * Dialog-style activity that also listens for clicks on its four add buttons; every list, upload
 * and delete request is scoped by the static IBNumber and PMCode.
 */
public class JihuaBaogaoActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Both identifiers are static, so all instances share them; they must be set through
     * SetPMcodeIBNumber before the activity starts, because onCreate queries with them right away.
     */
    public static String IBNumber="2015071235";
    public static String PMCode="PM201507070006";
    /**
     * Both flags are filled from the list response; only the value "1" enables adding or deleting.
     */
    String IfAdd = "";
    String IfDel = "";
    /**
     * Counts are reset by baogaoSearch, raised by addImage and shown by SetTitle.
     */
    int pmcnt=0;
    int weixiucnt=0;
    /**
     * Built on the first ShowImg call and then reused for every thumbnail.
     */
    private MyPopupWindow popupWindowSearch = null;

    /**
     * The values matter: onActivityResult subtracts 100 from camera codes and 102 from gallery
     * codes, so PM codes give type 1 and repair codes give type 0.
     */
    final int PM_Request=101;//拍摄PM
    final int Weixiu_Request=100;//拍摄维修
    final int PM_Request_XC=103;//相册选PM
    final int Weixiu_Request_XC=102;//相册选维修
    /**
     * Sets the shared identifiers used by the next list, upload or delete request.
     */
    public static void SetPMcodeIBNumber(String pmCode,String strIBNumber)
    {
         IBNumber=strIBNumber;
         PMCode=pmCode;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jihuabao);
        setHeader("PM报告和维修报告",true);
        SetTitle();
        // Loads the images as soon as the layout exists; the response may make the add buttons
        // visible.
        baogaoSearch();

        // btnAddPM and btnAddWeixiu open the camera, while btnAddXiangCePM and btnAddWeixiuPM open
        // the gallery for PM and repair respectively.
        Button btnAddPM=(Button)findViewById(R.id.btnAddPM);
        btnAddPM.setOnClickListener(this);
        Button btnAddWeixiuPM=(Button)findViewById(R.id.btnAddWeixiuPM);
        btnAddWeixiuPM.setOnClickListener(this);
        Button btnAddXiangCePM=(Button)findViewById(R.id.btnAddXiangCePM);
        btnAddXiangCePM.setOnClickListener(this);
        Button btnWeixiu=(Button)findViewById(R.id.btnAddWeixiu);
        btnWeixiu.setOnClickListener(this);
    }
    /**
     * Writes the current counts into both headers; it is called after each addImage and when the
     * list comes back empty.
     */
    public void SetTitle()
    {
        TextView tvWeixiu=(TextView)findViewById(R.id.tvWeixiu);
        tvWeixiu.setText("维修报告 (共" + weixiucnt + "条)");
        TextView tvPM=(TextView)findViewById(R.id.tvPM);
        tvPM.setText("PM报告 (共" + pmcnt + "条)");
    }
    /**
     * Reached from the popup's delete button with the ID stored in the popup image's tag.
     */
    public void delImageView(int ID){
        DelImage(ID);
    }
    /**
     * One row of the list response; baogaoSearch fills every field from the row's keys except
     * UploadName.
     */
    public class BaogaoImg{
        String Url=null;
        int ID=-1;
        String PMCode=null;
        String ImgType=null;
        String UploadName=null;
        String IBNumber=null;
    }
    /**
     * baogaoSearch clears both lists before each reload.
     */
    public List<BaogaoImg> listPMImg=new ArrayList<BaogaoImg>();
    public List<BaogaoImg> listPMWeixiu=new ArrayList<BaogaoImg>();
    /**
     * Places one thumbnail in the PM or the repair strip, raises that strip's count and refreshes
     * the headers.
     */
    public void addImage(final BaogaoImg img) {
        final int imgId=img.ID;
        final String url=img.Url;
        LinearLayout layout=null;
        // Any ImgType that contains "PM" goes to the PM strip; every other value goes to the
        // repair strip.
        if(img.ImgType.indexOf("PM")>-1)
        {
            layout = (LinearLayout) findViewById(R.id.layPM);
            pmcnt += 1;
        }
        else
        {
            layout = (LinearLayout) findViewById(R.id.layWeixiu);
            weixiucnt += 1;
        }
        // Each cell is 250 px wide and as tall as the strip, and the image fills its wrapper cell.
        ViewGroup.LayoutParams lp_Width = new ViewGroup.LayoutParams(
                250, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams lp_wrap = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RemoteImageView imgView = new RemoteImageView(this);
        LinearLayout newL=new LinearLayout(this);
        imgView.setErrImage(R.drawable.ic_error);
        imgView.setDefaultImage(R.drawable.ic_stub);
        imgView.setImage(img.Url);
        newL.addView(imgView,lp_wrap);
        // The wrapper gets a String tag, but the image gets the Integer ID, which ShowImg copies
        // to the popup and the delete handler casts back to int.
        newL.setTag(imgId+"LinearLayout");
        imgView.setTag(imgId);
        imgView.setPadding(2, 1, 2, 1);
        imgView.setBackgroundColor(Color.rgb(175, 175, 175));
        // The view itself is passed on so that the popup can read its URL and downloaded bitmap.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RemoteImageView imgView = (RemoteImageView) v;
                ShowImg(imgView);
            }
        });
        layout.addView(newL, lp_Width);
        SetTitle();
    }
    /**
     * ImageView that loads a bitmap from a URL on an AsyncTask, showing a placeholder first and an
     * error image after repeated failures.
     */
    public static class RemoteImageView extends ImageView {

        /**
         * Retry limit for one URL; counting the first attempt, at most four downloads run before
         * the error image is shown.
         */
        private static int MAX_FAILURES = 3;

        private String m_url;
        public Integer errImage;
        public Integer defaultImage;
        private int mFailure;
        /**
         * Last decoded bitmap; ShowImg reads it to fill the popup.
         */
        Bitmap bmp=null;

        public RemoteImageView(Context context) {
            super(context);
        }

        public RemoteImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setDefaultImage(Integer resId) {
            defaultImage = resId;
        }
        public void setErrImage(Integer resId) {
            errImage = resId;
        }
        /**
         * A new URL resets the failure count; the same URL again means a retry. Trace: the first
         * call sets mFailure to 0, then each failed download calls back here, raising it to 1, 2
         * and 3 with a fresh download each time, and the fourth call makes it 4, which exceeds 3
         * and shows errImage.
         */
        public void setImage(String url) {
            if (url == null || url.equals("")) {
                if (defaultImage != null) {
                    this.setImageResource(defaultImage);
                }
            } else {
                // A null or empty URL only shows defaultImage and starts no download.
                if (m_url != null && m_url.equals(url)) {
                    if (++mFailure > MAX_FAILURES) {
                        this.setImageResource(errImage);
                        return;
                    }
                } else {
                    m_url = url;
                    mFailure = 0;
                }
                BaseActivity.SaveErr(url+"DownLoadImageTask", "bb.txt");
                new DownLoadImageTask().execute(url);
            }
        }
        /**
         * Returns Content-Length when the server answers 200, and 0 for any other status or any
         * exception; a response without a length gives -1. This opens a connection separate from
         * the download.
         */
        public static int getFileSize(String urlPath) {
            int len=0;
            URL url = null;
            try {
                url = new URL(urlPath);
                HttpURLConnection conn=(HttpURLConnection) url.openConnection();
                if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                    len= conn.getContentLength();
                }
            } catch (Exception e) { }
            return len;
        }
        /**
         * Runs one download: onPreExecute shows the placeholder, doInBackground decodes into bmp,
         * and onPostExecute shows the result or retries.
         */
        public class DownLoadImageTask extends AsyncTask<String, Integer, String> {
            private static final String TAG = "DownLoadImageTask";

            private InputStream inputStream = null;

            /**
             * The placeholder stays visible until the bitmap arrives or the error image replaces
             * it.
             */
            protected void onPreExecute() {
                if (defaultImage != null) {
                    BaseActivity.SaveErr("defaultImage", "bb.txt");
                    RemoteImageView.this.setImageResource(defaultImage);
                }
            }

            /**
             * A result whose URL no longer matches m_url is ignored. If bmp is null the download
             * counts as failed and setImage is called again with the same URL, which drives the
             * retry count.
             */
            @Override
            protected void onPostExecute(String result) {
                BaseActivity.SaveErr(result+"onPostExecute", "bb.txt");
                if (result.equals(m_url))
                {
                    if(bmp!=null) {
                        RemoteImageView.this.setImageBitmap(bmp);
                    }else{
                        RemoteImageView.this.setImage(result);
                    }
                }
            }

            /**
             * Returns the URL even when decoding fails, so onPostExecute can match it against
             * m_url; the outcome is signalled only through bmp.
             */
            @Override
            protected String doInBackground(String... params) {
                String taskUrl = null;
                try {
                    taskUrl = params[0];
                    BitmapFactory.Options opts=new BitmapFactory.Options();
                    opts.inInputShareable=true;
                    opts.inPurgeable=true;
                    opts.inPreferredConfig=Bitmap.Config.ALPHA_8;
                    long fileSize=getFileSize(taskUrl);
                    // The sample factor grows with the reported size. For example, a 100 KB file
                    // (102400 bytes) is under 300*1024 and gets 6, a 2 MB file gets 14, and a size
                    // of 0 or -1 gets 1.
                    if(fileSize<20*1024){
                        opts.inSampleSize=1;
                    }else if(fileSize<50*1024){
                        opts.inSampleSize=2;
                    }else if(fileSize<300*1024){
                        opts.inSampleSize=6;
                    }else if(fileSize<800*1024){
                        opts.inSampleSize=8;
                    }else if(fileSize<1024*1024){
                        opts.inSampleSize=10;
                    }else{
                        opts.inSampleSize=14;
                    }
                    // Second request to the same URL, this time for the image bytes themselves.
                    inputStream = new URL(taskUrl).openStream();
                    bmp = BitmapFactory.decodeStream(inputStream, null,opts);
                    BaseActivity.SaveErr("bmp"+taskUrl, "bb2.txt");
                } catch (Exception e) {
                    Log.e(TAG, TAG + "---->doInBackground:" + e.getMessage());
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, TAG + "---->doInBackground:" + e.getMessage());
                    }
                }
                return taskUrl;
            }

        }
    }
    /**
     * Returns the window's content view, looked up through the decor view.
     */
    private View getRootView(Activity context) {
        return getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }
    
    /**
     * Asks the server to delete one image by ID; on "ok" it reloads both strips and closes the
     * popup.
     */
    void DelImage(int id){
        // The command and ID travel in the query string, while the post body carries only the
        // department and hospital fields.
        String url= Constants.getAppUrl2() + "?Command=DelUploadPMImg&ID=" + id;
        showProgress();
        final Map<String, String> listparams = new HashMap<>();
        listparams.put("DepartmentID", Constants.DepartmentID);
        listparams.put("HospitalNumber", Constants.HospitalNumber);
        listparams.put("RoleID", Constants.RoleID);
        listparams.put("SMHosCode", Constants.HosCode);
        ZyRequest request = new ZyRequest(url, listparams);
        SaveParam2File(url, listparams);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response", response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    if (json.getString("error") != null && json.getString("error").equals("ok")) {
                        Toast.makeText(JihuaBaogaoActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        baogaoSearch();
                        // popupWindowSearch exists here because deletion can only be started from
                        // the popup.
                        popupWindowSearch.dismiss();
                    } else {
                        Toast.makeText(JihuaBaogaoActivity.this, "返回:" + json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(JihuaBaogaoActivity.this, "JSON异常\n" + response, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(JihuaBaogaoActivity.this, "返回错误:"+response, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fills the shared popup with the tapped thumbnail's bitmap, ID and URL, then shows it at the
     * bottom.
     */
    public void ShowImg(RemoteImageView imgView)
    {
        final String strImgUrl=imgView.m_url;
        // The popup is built only once, so the delete button's visibility is fixed from IfDel at
        // that moment; later changes to IfDel do not change it.
        if(popupWindowSearch==null) {
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_showbaogaoimg);
            View OrgView1 = (View) popupWindowSearch.mView.findViewById(R.id.btnBack);
            OrgView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowSearch.dismiss();
                }
            });
            Button btnDel=(Button)popupWindowSearch.mView.findViewById(R.id.btnDel);
            if(IfDel.equals("1")){
                btnDel.setVisibility(View.VISIBLE);
            }else{
                btnDel.setVisibility(View.GONE);
            }
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView showImg=(ImageView)popupWindowSearch.mView.findViewById(R.id.showImg);
                    // Reads the ID of the image currently shown, which is set further down each
                    // time the popup opens.
                    int imgId=(Integer)showImg.getTag();
                    delImageView(imgId);
                }
            });
        }
        ImageView showImg=(ImageView)popupWindowSearch.mView.findViewById(R.id.showImg);
        // While the download is still running, or after it fails, the popup shows the error image.
        if(imgView.bmp!=null){
            showImg.setImageBitmap(imgView.bmp);
        }else {
            showImg.setImageResource(imgView.errImage);
        }
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JihuaBaogaoActivity.this, WebActivity.class);
                // The URL and title go through a static setter before WebActivity starts.
                WebActivity.SetTitleUrl(strImgUrl,"报告图片");
                baseStartActivity(intent);
            }
        });
        showImg.setTag(imgView.getTag());
        popupWindowSearch.ShowBottom();
    }
    /**
     * Turns a camera or gallery result into a file path and an image type, then uploads it;
     * cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PM_Request_XC||requestCode == Weixiu_Request_XC) {
                Uri uri = data.getData();
                String filepath = SdcardManager.getPath(this, uri);
                // Gallery codes: 103 - 102 = 1 for PM, and 102 - 102 = 0 for repair.
                uploadImage(filepath, (requestCode - Weixiu_Request_XC));
            }else{
                // The camera wrote to this fixed file, the same path passed as EXTRA_OUTPUT in
                // onClick; both camera buttons share it, so each capture overwrites the last.
                String filepath = Environment.getExternalStorageDirectory() + "/pmbaogao.jpg";
                // Camera codes: 101 - 100 = 1 for PM, and 100 - 100 = 0 for repair.
                uploadImage(filepath,(requestCode-Weixiu_Request));
            }
        }

    }
    /**
     * Sends one image file with the shared identifiers and user fields as a multipart post through
     * xUtils.
     */
    public void uploadImage(String filepath,int type){
        showProgress();
        RequestParams params = new RequestParams(Constants.getAppUrl2());
        params.setMultipart(true);
        params.addBodyParameter("Command", "UploadProImgAndroid");
        // The file itself is attached under the ImageBase64 key, so the body is multipart (a JSON
        // or urlencoded body carries only the file's path); type 0 is repair and 1 is PM.
        params.addBodyParameter("ImageBase64", new File(filepath));
        LogUtils.LogV("地址",filepath);
        // Type 0 or 1, as computed in onActivityResult.
        params.addBodyParameter("imageType", ""+type);
        LogUtils.LogV("type", ""+type);
        params.addBodyParameter("IBNumber",IBNumber);
        params.addBodyParameter("PMCode", PMCode);
        params.addBodyParameter("UserName", Constants.USER_NAME);
        params.addBodyParameter("DepartmentID", Constants.DepartmentID);
        params.addBodyParameter("HospitalNumber", Constants.HospitalNumber);
        params.addBodyParameter("RoleID", Constants.RoleID);
        params.addBodyParameter("SMHosCode", Constants.HosCode);
        // xUtils calls onFinished after success, error or cancel, so the progress dialog is closed
        // on every path.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.LogV("新加图片", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only "ok" triggers a reload and the confirmation dialog; any other value, or
                    // malformed JSON, ends without a message.
                    if (json.getString("error") != null
                            && json.getString("error").equals("ok")) {
                        baogaoSearch();
                        new AlertDialog.Builder(JihuaBaogaoActivity.this).setMessage("报告单提交成功！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ToastUtil.showToast(JihuaBaogaoActivity.this, "服务器错误");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }
            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }
    /**
     * Alternative upload that sends the photo as a string field with the UploadPMImg command
     * through ZyyHttp instead of a multipart file.
     */
    public void uploadRepairReport(String strPhoto,int type) {
        showProgress();
        // 建立http请求
        final Map<String, String> params = new HashMap<String, String>();
        try {
            // The photo string is URL-encoded as UTF-8; if the encoding is unavailable, nothing is
            // sent.
            params.put("ImageBase64", URLEncoder.encode(strPhoto, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            ShowMessage("URLEncoder.encode(strPhoto 异常");
            return;
        }
        params.put("Command", "UploadPMImg");

        params.put("IBNumber",IBNumber);
        params.put("PMCode",PMCode);
        params.put("imageType", ""+type);
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        // The same URL and parameters are passed to SaveParam2File and then posted.
        ZyRequest request = new ZyRequest(Constants.getAppUrl2(), params);
        SaveParam2File(Constants.getAppUrl2(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            public void onError(String response) {
                dismissProgress();
                ShowMessage("无法连接到服务器" + response);
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("response", response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json.getString("error") != null
                            && json.getString("error").equals("ok")) {
                        baogaoSearch();
                        new AlertDialog.Builder(JihuaBaogaoActivity.this).setMessage("报告单提交成功！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Each add button starts a camera or gallery activity whose request code decides the image
     * type in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.btnAddPM:
                Intent cameraIntent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Uri.fromFile points the camera at a plain path under external storage, which
                // onActivityResult rebuilds to find the photo.
                Uri mUri =  Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pmbaogao.jpg"));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(cameraIntent,PM_Request);
                break;
            case R.id.btnAddXiangCePM:
                Intent xiangceIntent = new Intent(Intent.ACTION_GET_CONTENT);
                xiangceIntent.setType("image/*");
                startActivityForResult(xiangceIntent, PM_Request_XC);
                break;
            case R.id.btnAddWeixiu:
                Intent cameraIntent1  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mUri1 =  Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pmbaogao.jpg"));
                cameraIntent1.putExtra(MediaStore.EXTRA_OUTPUT, mUri1);
                startActivityForResult(cameraIntent1, Weixiu_Request);
                break;
            case R.id.btnAddWeixiuPM:
                Intent cameraIntent2 = new Intent(Intent.ACTION_GET_CONTENT);
                cameraIntent2.setType("image/*");
                startActivityForResult(cameraIntent2, Weixiu_Request_XC);
                break;
        }
    }
    /**
     * Rebuilds both strips from the server. Counts, lists and views are cleared before the
     * request, so the strips stay empty until the response arrives.
     */
    public void baogaoSearch(){
        showProgress();
        weixiucnt=0;
        pmcnt=0;
        listPMImg.clear();
        listPMWeixiu.clear();
        LinearLayout layout1, layout;
        layout = (LinearLayout) findViewById(R.id.layPM);
        layout.removeAllViews();
        layout1 = (LinearLayout) findViewById(R.id.layWeixiu);
        layout1.removeAllViews();
        final Map<String,String> listparams=new HashMap<String,String>();
        listparams.put("DepartmentID",Constants.DepartmentID);
        listparams.put("HospitalNumber",Constants.HospitalNumber);
        listparams.put("RoleID",Constants.RoleID);
        listparams.put("SMHosCode",Constants.HosCode);
        ZyRequest request1 = new ZyRequest(Constants.getAppUrl2(), listparams);
        // IBNumber and PMCode are concatenated into the query string without escaping.
        String url= Constants.getAppUrl2()+"?Command=GetUploadPMImg&IBNumber="+IBNumber+"&PMCode="+PMCode;
        ZyRequest request = new ZyRequest(url,listparams);
        SaveParam2File(url, listparams);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Log.v("图", response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    if (json.getString("error") != null
                            && json.getString("error").equals("ok")) {

                        try{
                            // IfAdd and IfDel are read in one try block, so a missing IfAdd also
                            // skips IfDel, and both keep their earlier values.
                            IfAdd=json.getString("IfAdd");
                            // The buttons are only made visible here and never hidden, so their
                            // starting state comes from the layout.
                            if(IfAdd.equals("1")){
                                ((Button) findViewById(R.id.btnAddPM)).setVisibility(View.VISIBLE);
                                ((Button) findViewById(R.id.btnAddXiangCePM)).setVisibility(View.VISIBLE);
                                ((Button) findViewById(R.id.btnAddWeixiuPM)).setVisibility(View.VISIBLE);
                                ((Button) findViewById(R.id.btnAddWeixiu)).setVisibility(View.VISIBLE);
                            }
                            IfDel=json.getString("IfDel");
                        } catch (org.json.JSONException e) {
                        }
                        // Each row must hold all five keys; a missing key throws, which ends the
                        // loop, and the thumbnails added before it stay on screen.
                        JSONArray list = json.getJSONObject("result").getJSONArray("rows");
                        // An empty list needs this explicit SetTitle, because no addImage call
                        // runs to show the reset counts of 0.
                        if(list.length()==0){
                            SetTitle();
                        }else{
                            for (int i = 0; i < list.length(); i++) {
                                BaogaoImg img=new BaogaoImg();
                                img.IBNumber=list.getJSONObject(i).getString("IBNumber");
                                img.PMCode=list.getJSONObject(i).getString("PMCode");
                                img.Url=list.getJSONObject(i).getString("Url");
                                img.ID=list.getJSONObject(i).getInt("ID");
                                img.ImgType=list.getJSONObject(i).getString("ImgType");
                                addImage(img);
                            }
                        }
                    } else {
                        Toast.makeText(JihuaBaogaoActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                dismissProgress();
                Toast.makeText(JihuaBaogaoActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
