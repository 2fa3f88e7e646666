/*
 * Shows the depreciation details of one piece of equipment, identified by the IBNumber string
 * passed in the starting Intent. onCreate stores that key and calls getEquDepreciation at once.
 * That method posts an "EquDepreciation" command and, on an "ok" reply, fills five text views from
 * the first result object. The footer image buttons lead to the sibling detail screens. onClick
 * passes the same IBNumber on and finishes this screen, so switching tabs replaces the screen
 * instead of stacking screens.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.http.ZyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 折旧信息
 */
public class H0107Activity extends BaseActivity implements View.OnClickListener{

	/**
	 * Footer buttons name onClick as their click target in the annotation; the text views further
	 * down are written only by the success callback of getEquDepreciation.
	 */
	@ZyInjector(click = "onClick", id = R.id.shebeizhaopian)
	private ImageButton shebeizhaopian; //设备照片
	@ZyInjector(click = "onClick", id = R.id.peijianxinxi)
	private ImageButton peijianxinxi;//配件信息 
	@ZyInjector(click = "onClick", id = R.id.haocaixinxi)
	private ImageButton haocaixinxi;//耗材信息 
	@ZyInjector(click = "onClick", id = R.id.weixiuxinxi)
	private ImageButton weixiuxinxi;//维修信息 
	@ZyInjector(click = "onClick", id = R.id.baoyangxinxi)
	private ImageButton baoyangxinxi;//保养信息 
	@ZyInjector(click = "onClick", id = R.id.xunjianjilu)
	private ImageButton xunjianjilu;//巡检记录 
	@ZyInjector(click = "onClick", id = R.id.jiliangxinxi)
	private ImageButton jiliangxinxi;//计量信息 
	@ZyInjector(click = "onClick", id = R.id.yinglixinxi)
	private ImageButton yinglixinxi; //盈利信息 
	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng; //设备名称
	@ZyInjector(id = R.id.zhuangjishijian)
	private TextView zhuangjishijian; //装机时间
	@ZyInjector(id = R.id.shiyongnianxian)
	private TextView shiyongnianxian; // 使用年限
	@ZyInjector(id = R.id.zhejiulv)
	private TextView zhejiulv; //折旧率
	@ZyInjector(id = R.id.dangqiancanzhi)
	private TextView dangqiancanzhi; //当前残值
	/**
	 * Equipment key from the Intent extra "IBNumber"; it goes into the request and into every
	 * Intent built by onClick, and if the extra is absent it stays null and is passed along as is.
	 */
	private String IBNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_07zhejiuxinxi);
		setHeader("折旧信息", true);
		// Must be set before getEquDepreciation runs, because the request map takes the field's
		// value at the moment of the call.
		IBNumber = getIntent().getStringExtra("IBNumber");
		getEquDepreciation();
		// 当前菜单获得焦点
		ImageButton footer = (ImageButton) findViewById(R.id.zhejiuxinxi);
		footer.setBackgroundResource(R.drawable.ic_footer7_);
		ImageButton footer2 = (ImageButton) findViewById(R.id.zhejiuxinxi);
		footer2.setFocusable(true);
		footer2.setFocusableInTouchMode(true);
		footer2.requestFocus();
	}

	/**
	 * Sends the equipment key together with the user, department, hospital and role values held in
	 * Constants; the progress indicator shown here is dismissed in both callbacks.
	 */
	public void getEquDepreciation() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EquDepreciation");
		params.put("IBNumber", IBNumber);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(final String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// org.json's getString throws JSONException when "error" is missing, so such a
					// reply ends in the catch below and leaves the views unchanged; any value
					// other than "ok" shows the server's "message" in a toast.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						// Only the first element of "result" is used; an empty array makes
						// getJSONObject(0) throw, and a missing field such as SalvageValue throws
						// midway, leaving the views set before it already filled.
						JSONObject obj = json.getJSONArray("result")
								.getJSONObject(0);
						shebeimingcheng.setText(obj.getString("EquName"));
						zhuangjishijian.setText(obj.getString("InstallDate"));
						shiyongnianxian.setText(obj.getString("EquipmentDisuse"));
						zhejiulv.setText(obj.getString("DepreciationRate"));
						dangqiancanzhi.setText(obj.getString("SalvageValue"));
					} else {
						Toast.makeText(H0107Activity.this, json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Parse failures are only printed, with no toast; the progress indicator was
					// already dismissed at the top of the callback.
					e.printStackTrace();
				}
			}
			@Override
			public void onError(String error) {
				// A network failure shows a fixed connection-failure toast and leaves the text
				// views as they were.
				dismissProgress();
				Toast.makeText(H0107Activity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every branch carries IBNumber forward, starts the target with the fade/hold transition
		// and finishes this screen; xunjianjilu opens H0109 and jiliangxinxi opens H0106, and an
		// id not listed does nothing.
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch(v.getId()){
		case R.id.shebeizhaopian:
			intent.setClass(this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(this, H0102Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(this, H0103Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(this, H0104Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(this, H0105Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.xunjianjilu:
			intent.setClass(this, H0109Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(this, H0106Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		// This screen's own id relaunches H0107, which sends a fresh EquDepreciation request.
		case R.id.zhejiuxinxi:
			intent.setClass(this, H0107Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(this, H0108Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The transition is set before finish and super.onBackPressed is not called, so closing
		// plays hold on the screen behind and fade on this one.
		overridePendingTransition(
				R.anim.hold, R.anim.fade);
		finish();
	}
}
