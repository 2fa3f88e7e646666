/*
 * Shows a home screen of up to twelve menu buttons, each paired with a point text view, plus a
 * live-stream image and a list link. On each start it posts a CountRemind request with session
 * values from Constants. Whether the request succeeds or fails, tryJson then reads the menu JSON
 * in Constants.mainJson, gives each checked entry the next free slot through pnClickButton, and
 * calls showlistview. A successful response is kept in json1 so that point can read it for every
 * slot. A click on a labelled button hands the label to dijige, and a click on an empty one reruns
 * tryJson.
 */
package com.dorvalin.heiswys.mainactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mainActivityMore extends mainbeseActivity implements View.OnClickListener{
	


	
	/**
	 * Each field below is bound by its ZyInjector view id, and pnClickButton passes point_button_N
	 * with button_N, so the two numbers must stay paired.
	 */
	@ZyInjector(id = R.id.zuijin_weixiu)
	private TextView zuijin_weixiu;
	
	@ZyInjector( id = R.id.point_button_0)
	private TextView point_button_0;
	
	@ZyInjector(id = R.id.point_button_1)
	private TextView point_button_1;
	
	@ZyInjector( id = R.id.point_button_2)
	private TextView point_button_2;
	
	@ZyInjector(id = R.id.point_button_3)
	private TextView point_button_3;
	
	@ZyInjector( id = R.id.point_button_4)
	private TextView point_button_4;
	
	@ZyInjector(id = R.id.point_button_5)
	private TextView point_button_5;
	
	@ZyInjector(id = R.id.point_button_6)
	private TextView point_button_6;
	
	@ZyInjector(id = R.id.point_button_7)
	private TextView point_button_7;
	
	@ZyInjector( id = R.id.point_button_8)
	private TextView point_button_8;
	
	@ZyInjector(id = R.id.point_button_9)
	private TextView point_button_9;
	
	@ZyInjector( id = R.id.point_button_10)
	private TextView point_button_10;
	
	@ZyInjector(id = R.id.point_button_11)
	private TextView point_button_11;
	
	
	/**
	 * These annotations name onClick as the click handler, so its switch needs a case for each of
	 * these ids.
	 */
	@ZyInjector(click="onClick", id = R.id.button_0)
	private Button button_0;
	
	@ZyInjector(click="onClick", id = R.id.button_1)
	private Button button_1;
	@ZyInjector(click="onClick", id = R.id.button_2)
	private Button button_2;
	
	@ZyInjector(click="onClick",id = R.id.button_3)
	private Button button_3;

	@ZyInjector(click="onClick",id = R.id.list_text)
	private TextView list_text;
	@ZyInjector(click="onClick",id = R.id.button_4)
	private Button button_4;	
	@ZyInjector(click="onClick",id = R.id.button_5)
	private Button button_5;



	@ZyInjector(click="onClick", id = R.id.button_6)
	private Button button_6;
	
	@ZyInjector(click="onClick", id = R.id.button_7)
	private Button button_7;
	@ZyInjector(click="onClick", id = R.id.button_8)
	private Button button_8;	
	@ZyInjector(click="onClick", id = R.id.button_9)
	private Button button_9;
	
	
	@ZyInjector(click="onClick", id = R.id.button_10)
	private Button button_10;
	
	@ZyInjector(click="onClick", id = R.id.button_11)
	private Button button_11;
	
	
	@ZyInjector(click="onClick" ,id=R.id.zhibo)
	private  ImageView zhibo;
	/**
	 * Raw text of the last successful CountRemind response, passed to point for every slot; it
	 * stays empty until the first success and keeps its old value when a later request fails.
	 */
	public String json1 = "";
	@Override
	protected void onCreate(Bundle bundle0) {
		super.onCreate(bundle0);
	
		setContentView(R.layout.activity_mian_7);

		setHeaderMain("HES系统", false,true);
		showZhiBo();
		downbutton(this,true);
		
		buttonShow(Constants.buttonNumber);
		
	}
	

	
	@Override
	public void tryJson(String jsonlist) {
		try {
			// The argument is the menu JSON, not the CountRemind response; every caller here
			// passes Constants.mainJson.
			JSONObject json = new JSONObject(jsonlist);//得到数据
			Log.v("name+++++", jsonlist);
			// This local json1 is the menu array and hides the field json1, which pnClickButton
			// still reads when it calls point.
			JSONArray json1 = json.getJSONObject("Menu").getJSONArray("Menu");
			// j counts only checked entries, so slots fill without gaps: with Check values 1, 0, 1
			// the first and third entries land in slots 0 and 1.
			int j=0;
			for (int i = 0; i < json1.length(); i++) {
				if(json1.getJSONObject(i).get("Check").toString().equals("1")){
					pnClickButton(j, 
						json1.getJSONObject(i).get("name").toString());
					if(json1.getJSONObject(i).get("name").toString().equals("维修查询")){
						// Constants.Show is set when a checked entry carries this name; nothing
						// here resets it, so a later pass without that entry leaves the old value.
						Constants.Show="Repair";
					}
					j++;
				}
				
			}
	
		} catch (JSONException e) {
			// A parse error stops the loop but keeps the slots already filled, and control still
			// reaches showlistview.
			e.printStackTrace();	

		}
		
		showlistview();

	}
	

	
	
	
	@Override
	public void onClick(View view) {
		// Each button case passes the field that matches the clicked id, so the label checked is
		// the one tryJson set on that slot.
		switch (view.getId()) {
		
		case R.id.zhibo:
			getTuiLiuUrl();//得到流化地址更新流化地址.
			break;
		case R.id.button_0:
			ifNull(button_0);
			break;
		case R.id.button_1:
			ifNull(button_1);
			break;
		case R.id.button_2:
			ifNull(button_2);
			break;
		case R.id.button_3:			
			ifNull(button_3);
			break;
		// The list link reloads the list without touching any button labels.
		case R.id.list_text:
			showlistview();
			break;
			
		case R.id.button_4:
			ifNull(button_4);
			break;
			
		case R.id.button_5:
			ifNull(button_5);
			break;

		case R.id.button_6:
			ifNull(button_6);
		
			break;
		case R.id.button_7:
			ifNull(button_7);
			break;
		case R.id.button_8:
			ifNull(button_8);
			break;
		case R.id.button_9:			
			ifNull(button_9);
			break;
		case R.id.button_10:
			ifNull(button_10);
			break;
		case R.id.button_11:
			ifNull(button_11);
			break;

		
		default:		
			break;
		}

	}
	
	
	
	/**
	 * Indexes outside 0 to 11 fall to default and change nothing, so checked entries past the
	 * twelfth get no button.
	 */
	public void pnClickButton(int number1,String name){//按序号设置按钮文字和小红点
		switch (number1) {
	
		case 0:
			button_0.setText(name);
			 point(point_button_0,name,json1);
			break;	
		case 1:
			button_1.setText(name);	
			 point(point_button_1,name,json1);
			break;
		case 2:
			button_2.setText(name);	
			 point(point_button_2,name,json1);
			break;
		case 3:
			button_3.setText(name);
			 point(point_button_3,name,json1);
			break;
		case 4:
			button_4.setText(name);
			 point(point_button_4,name,json1);			
			break;
		case 5:
			button_5.setText(name);
			 point(point_button_5,name,json1);
			break;
			
		case 6:	
			button_6.setText(name);
			 point(point_button_6,name,json1);
		    break;
		case 7:
			button_7.setText(name);
			 point(point_button_7,name,json1);
		    break;
		case 8:
			button_8.setText(name);
			 point(point_button_8,name,json1);
		    break;
		case 9:		
			button_9.setText(name);		
			 point(point_button_9,name,json1);
		    break;
		case 10:
			button_10.setText(name);
			 point(point_button_10,name,json1);
		    break;
		case 11:
			button_11.setText(name);
			 point(point_button_11,name,json1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both callbacks end by calling tryJson, so the buttons are laid out even when the request
	 * fails; only onSuccess stores the response first.
	 */
	public void pointCountRemind() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "CountRemind");

		params.put("UserName", Constants.USER_NAME);// 用户名
		params.put("DepartmentID", Constants.DepartmentID);// 科室
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);// 医院号

		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onError(String error) {
				tryJson(Constants.mainJson);
			}

			@Override
			public void onSuccess(String json) {
				// Assigned before tryJson so that point reads this response and not the previous
				// one.
				json1 = json;
				tryJson(Constants.mainJson);			
			

				

			}
		});
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		// onStart runs on the first show and on every return to this screen, so the request and
		// the relabelling repeat each time.
		pageNo=1;
		pointCountRemind();//设置小红点
	}

	/**
	 * A button with text opens its menu through dijige. A click on a button with no text re-runs
	 * tryJson, and the click handler the injector set on that button stays.
	 */
	public void ifNull(final Button button){
		// Empty text means that no checked menu entry reached this slot in the last tryJson pass.
		if(button.getText().toString().equals("")){
			tryJson(Constants.mainJson);
		}else{
			dijige(this, button.getText().toString());
		}
		
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This check runs on every resume, including the one that follows onStart.
		if(Constants.IsPack.equals("1")){

			sendWEbview();
		}

	}
	
}
