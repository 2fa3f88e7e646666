/*
 * Image view that downloads a bitmap from a URL on a background AsyncTask and shows a default
 * resource while loading or when the URL is empty. setImage tracks the last URL and counts
 * repeated requests for it. When a download yields no bitmap, onPostExecute calls setImage again
 * with the same URL, so failures are retried until the count passes MAX_FAILURES. Before each
 * decode, a separate request reads the content length to choose a subsampling factor.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载控件
 * 
 */
public class RemoteImageView extends ImageView {

	
	 /**
	  * Trace: the first call sets the count to 0; retries raise it to 1, 2 and 3, and the fourth
	  * retry reaches 4 and stops, giving at most one load plus three retries.
	  */
	 private static int MAX_FAILURES = 3; // 失败之后重试的次数，超出后不再加载
    private int mFailure;
	private String m_url;
	private Integer defaultImage;

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context) {
		super(context);
	}

	public void setDefaultImage(Integer resId) {
		defaultImage = resId;
	}

	public void setImage(String url) {
		//同一路径重复加载时累计失败次数，超过上限则不再加载
	  if(url!=null&&!url.equals("")){
            // Any request for the current URL counts toward the limit, including ones made from
            // outside the view.
            if (m_url != null && m_url.equals(url)) {
                mFailure++;
                if (mFailure > MAX_FAILURES)
                    return;
            } else {
                m_url = url;
                mFailure = 0;
            }
	    }else{
	          if(defaultImage!=null){
	              this.setImageResource(defaultImage);
	          }
	          return;
	      }

		new DownLoadImageTask().execute(url);
	}
    
    /** 
    * @param urlPath 图片url  
    * @return  文件的大小  
    */  
    public static int getFileSize(String urlPath){  
    	// The result stays 0 when the response code is not 200 or any exception occurs;
    	// getContentLength itself returns -1 when the length is unknown.
    	int len = 0;  
    	try {  
    		URL url = new URL(urlPath);  
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
    		// 根据响应获取文件大小  
    		if (conn.getResponseCode() == 200) {  
    			len = conn.getContentLength();
    		}  
    	} catch (Exception e) {  
    	}  
    	return len;
	}


    public class DownLoadImageTask extends AsyncTask<String, Integer, String> {
        private static final String TAG = "DownLoadImageTask";
        /**
         * bitmap is written in doInBackground and read in onPostExecute; AsyncTask makes that
         * write visible on the UI thread.
         */
        private InputStream inputStream = null;
        private Bitmap bitmap = null;

        @Override
        protected void onPreExecute() {
        	if(defaultImage!=null){
    		 RemoteImageView.this.setImageResource(defaultImage);
    		}
        }

        @Override
        protected void onPostExecute(String result) {
            // Results for a URL that is no longer the current one are dropped, so a slow old
            // download cannot replace a newer image.
            if(result.equals(m_url)){
                Bitmap bmp = bitmap;
                if (null != bmp) {
                    setImageBitmap(bmp);
                } else {
                    setImage(result);
                }
            }
           
        }

        @Override
        protected String doInBackground(String... params) {
            String taskUrl = null;
            try {
                taskUrl = params[0];
                
                BitmapFactory.Options opts = new BitmapFactory.Options();
    			opts.inInputShareable = true;
    			opts.inPurgeable = true;
    			opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
    			long filesize;
    			if(true){
	    			filesize = getFileSize(taskUrl);
	    			// Both 0 and -1 fall into this first tier and decode at full size. For
	    			// example, 100 KB is at least 50 KB and under 300 KB, so the width and height
	    			// are each subsampled by a factor of 6.
	    			if (filesize < 20 * 1024) {  //大小不超过20Kb
						opts.inSampleSize = 1;
					} else if (filesize < 50 * 1024) {
						opts.inSampleSize = 2;
					} else if (filesize < 300 * 1024) {	
						opts.inSampleSize = 6;
					} else if (filesize < 800 * 1024) {
						opts.inSampleSize = 8;
					} else if (filesize < 1024 * 1024) {
						opts.inSampleSize = 10;
					} else  {
						opts.inSampleSize = 14;
					}
    			} 
    			// A second connection is opened for the image data; the size request above is not
    			// reused.
    			inputStream = (InputStream)new URL(taskUrl).openStream();
    			
    			bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            } catch (Exception e) {
                // On failure bitmap stays null and the URL is still returned, which lets
                // onPostExecute start the retry path.
                Log.e(TAG, TAG + "---->doInBackground:" + e.getMessage());
            } finally {
                try {
                    if(inputStream != null)
                    	inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, TAG + "---->doInBackground:" + e.getMessage());
                }
            }

            /**
             * 这里的返回值对应onPostExecute()的参数
             */
            return taskUrl;
        }
    }
    
   

}
