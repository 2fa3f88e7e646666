/*
 * Screen that sends a return command for the record held in the static m_json, and lets the user
 * pick an auditing person from a server list. SetJson has to be called before this screen starts,
 * because onSave reads EquBorrowCode and IBNumber from that record. onCreate fills the time field
 * with the current minute and seeds the auditor from Constants.Name and Constants.USER_NAME.
 * onClick sends clicks to onSave, to a list screen opened for a result, to getShenheren for the
 * auditor list, or clears the auditor. Both network calls go through xUtils' HTTP client and use
 * the inherited progress and message helpers.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.info.BaseInfo;
import com.dorvalin.heiswys.base.util.DateTimePickDialogUtil;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class JieyongguihuanActivity extends BaseDialogActivity implements
       View.OnClickListener
{
    String devId = "";
    String renyuanId = "";
    String keshiId = "";
    private String strPhoto;

    @ZyInjector(id = R.id.btnSave, click = "onClick")
    private Button btnSave;

    @ZyInjector(id = R.id.btn_tijiao, click = "onClick")
    private Button btn_tijiao;

    @ZyInjector(id = R.id.btn_paizhao, click = "onClick")
    private Button btn_paizhao;

    @ZyInjector(id = R.id.tvTime, click = "onClick")
    private EditText tvTime;
    @ZyInjector(id = R.id.et_baoxiudianhua)
    private EditText et_baoxiudianhua;
    @ZyInjector(id = R.id.et_baoxiuren)
    private EditText et_baoxiuren;
    @ZyInjector(id = R.id.tvKeshinew)
    private EditText tvKeshinew;
    @ZyInjector(id = R.id.et_guzhangmiaoshu)
    private EditText et_guzhangmiaoshu;
    @ZyInjector(id = R.id.et_weixiuqixian, click = "onClick")
    private EditText et_weixiuqixian;
    @ZyInjector(id = R.id.tvSerialNumber)
    private TextView tvSerialNumber;
    @ZyInjector(id = R.id.tvIBNumber)
    private TextView tvIBNumber;
    @ZyInjector(id = R.id.tvSpecification)
    private TextView tvSpecification;

    @ZyInjector(id = R.id.tvBeizhu)
    private EditText tvBeizhu;
    @ZyInjector(id = R.id.et_beizhu)
    private EditText et_beizhu;

    @ZyInjector(id = R.id.imageView)
    private ImageView imageView;
    @ZyInjector(id = R.id.tvShenheren)
    private EditText tvShenheren;
    @ZyInjector(id = R.id.chkIsShenhe, click = "onClick")
    private CheckBox chkIsShenhe;
    private List<BaseInfo> renyuanList = new ArrayList<BaseInfo>();

    private String IBNumber;
    private Uri mUri;

    @ZyInjector(id = R.id.tvEquName, click = "onClick")
    private EditText tvEquName;

    /**
     * Static, so a caller can hand over the record with SetJson before the activity exists; every
     * instance shares it, and it stays set until it is replaced.
     */
    static JSONObject m_json = null;
    @ZyInjector(id = R.id.Equengineer)
    private TextView Equengineer;

    @ZyInjector(id = R.id.DeptName)
    private TextView DeptName;
    @ZyInjector(id = R.id.FactoryName)
    private TextView FactoryName;
    @ZyInjector(id = R.id.Factorywarranty)
    private TextView Factorywarranty;
    @ZyInjector(id = R.id.SupplierName)
    private TextView SupplierName;
    @ZyInjector(id = R.id.SupplierTel)
    private TextView SupplierTel;
    @ZyInjector(id = R.id.Person)
    private TextView Person;
    @ZyInjector(id = R.id.radTongyi)
    private RadioButton radTongyi;
    @ZyInjector(id = R.id.Equput)
    private TextView Equput;
    @ZyInjector(id = R.id.Equorigin)
    private TextView Equorigin;
    @ZyInjector(id = R.id.Manufacturedate)
    private TextView Manufacturedate;
    @ZyInjector(id = R.id.InstallDate)
    private TextView InstallDate;
    @ZyInjector(id = R.id.IsWarranty)
    private TextView IsWarranty;
    @ZyInjector(id = R.id.ServiceBegin)
    private TextView ServiceBegin;
    @ZyInjector(id = R.id.ServiceEnd)
    private TextView ServiceEnd;
    @ZyInjector(id = R.id.Remark)
    private TextView Remark;
    static String id = "0";

    public static void SetJson(JSONObject json) {
       m_json = json;
       return;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jieyong_guihuan);
         setHeader("借用归还", true);
          Date date=new Date();
          // Minute precision, with no seconds; the picker below is seeded with this text.
          SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm");
          String time = f.format(date);
          tvTime.setText(time);
          tvTime.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
		public boolean onTouch(View v, MotionEvent event) {
				// The picker opens only on ACTION_UP, so one tap opens one dialog; returning true
				// consumes every touch, so the field's own touch handling (focus, cursor,
				// keyboard) never runs.
				if(event.getAction()==MotionEvent.ACTION_UP){
			         // The dialog is seeded with the field's current text and is given tvTime as
			         // its target.
			         DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(JieyongguihuanActivity.this,tvTime.getText().toString());
			            dateTimePicKDialog.dateTimePicKDialog(tvTime);
				}
		         
		    return true;
		}
		});
          // Read-only to the user; only the list dialog in getShenheren or unchecking chkIsShenhe
          // changes it.
          tvShenheren.setEnabled(false);
          tvShenheren.setText(Constants.Name);
          // Starts as Constants.USER_NAME and is replaced by the id of any entry chosen in the
          // getShenheren dialog.
          renyuanId  = Constants.USER_NAME;
	}

   @Override
   protected void onSave() {
      // Builds a GET request from Command=Return, the borrow code and IBNumber from m_json, and
      // the remark text; the progress shown here is dismissed by whichever callback runs.
      showProgress(); 
   	BaseXutilsParams baseXutilsParams;
      baseXutilsParams = new BaseXutilsParams(Constants.getBorrowUrl(), this);
         baseXutilsParams.putData("Command", "Return");
         // If m_json is null or lacks either key, the exception is caught, a message is shown, and
         // the request is still sent with only the fields added before the failure.
         try {
	   	baseXutilsParams.putData("EquBorrowCode",
	  				m_json.getString("EquBorrowCode"));
	   	baseXutilsParams.putData("IBNumber", m_json.getString("IBNumber"));
          } catch (Exception e1) {
            ShowMessage("EquBorrowCode IBNumber"); 	
          }
         baseXutilsParams.putData("Remark", tvBeizhu.getText().toString());
         x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {

             @Override
             public void onSuccess(String result) {
                  dismissProgress();
                 	LogUtils.LogV("请求成功", result);
               try {
                  JSONObject json = new org.json.JSONObject(result);
                  // getString throws JSONException when error or message is missing, so that case
                  // ends in the catch below rather than in the else branch.
                  if (null != json.getString("error")
                          && "ok".equals(json.getString("error"))) {
                      Intent mIntent = new Intent();
                      mIntent.putExtra("SUCCESS", "true");
                      // A caller that used startActivityForResult receives code 3 with
                      // SUCCESS=true; the activity is not finished here.
                      setResult(3, mIntent);
                      showMessage(
                              (String) json.getString("message") + "成功！");
                  } else {
                     showMg((String) json.getString("message"));
                  }
               } catch (JSONException e) {
                   Toast.makeText(JieyongguihuanActivity.this,
                           "JSONException\n" + result, Toast.LENGTH_SHORT)
                          .show();
                   e.printStackTrace();
               }
             }

             @Override
             public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
             }

             @Override
             public void onCancelled(Callback.CancelledException cex) {
               dismissProgress();
             }

             @Override
             public void onFinished() {
               // xUtils calls onFinished after success, error or cancel, so dismissProgress runs
               // twice for each request.
               dismissProgress();
             }
         });

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btnSave:
			onSave();
			break;
		case R.id.tvEquName:
			// Request code 1 is the value onActivityResult checks for.
			Intent intent = new Intent(JieyongguihuanActivity.this, ZhuankeSbcxListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tvKeshinew:
			getShenheren();
			break;
		case R.id.chkIsShenhe:
			// Unchecking clears both the shown auditor and renyuanId; checking the box again
			// restores nothing until a name is picked in getShenheren's dialog.
			if(!chkIsShenhe.isChecked()){
				tvShenheren.setText("");
				renyuanId = "";
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a RESULT_OK reply to request code 1 is handled, and data is read only in that
	    // branch; the message joins the int code to the extra as text, e.g. 1 and AB12 give 1AB12.
	    if (requestCode == 1){
	        if (resultCode == RESULT_OK){
	            ShowMessage(requestCode+data.getStringExtra("IBNumber"));
	             IBNumber =	 "";
	         }
	    }
	}

	/**
	 * Fetches auditors with Command=GetAduitPerson, rebuilds renyuanList from the result array,
	 * and shows their names in a list dialog; the picked position indexes back into renyuanList to
	 * set renyuanId and the shown name.
	 */
	public void getShenheren() {
		showProgress();
		BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl(), this);
		baseXutilsParams.putData("Command", "GetAduitPerson");
		baseXutilsParams.putData("", "");
		baseXutilsParams.putData("", "");
		baseXutilsParams.putData("", "");
		x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				dismissProgress();
				LogUtils.LogV("请求成功", result);
				try {
					JSONObject json = new org.json.JSONObject(result);
					if (null != json.getString("error") && "ok".equals(json.getString("error"))) {
						// Cleared first, so repeat calls add no duplicates and dialog positions
						// keep matching list indices.
						renyuanList.clear();
						JSONArray list = json.getJSONArray("result");
						// An entry missing id or Name throws partway through, leaving the list
						// partly filled and showing no dialog.
						for (int i = 0; i < list.length(); i++) {
							BaseInfo info = new BaseInfo();
							info.setId(list.getJSONObject(i).getString("id"));
							info.setWordName(list.getJSONObject(i).getString("Name"));
							renyuanList.add(info);
						}
						// Names are copied in list order, so dialog position i is renyuanList
						// index i; an empty result array passes an empty array to the dialog.
						String[] data = new String[renyuanList.size()];
						for (int i = 0; i < renyuanList.size(); i++) {
							data[i] = renyuanList.get(i).getWordName();
						}
						popListDialog(data, new BaseActivity.OnDialogClickListener() {

							@Override
							public void onClick(int position) {
								renyuanId = renyuanList.get(position).getId();
								tvShenheren.setText(renyuanList.get(position).getWordName());
							}
						});
					} else {
						Toast.makeText(JieyongguihuanActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					ShowMessage("获取人员信息异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				ShowMessage(R.string.onError);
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



}
