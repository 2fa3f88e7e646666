/*
 * Shows the basic details of one device and serves as the first page of a footer that switches
 * between device detail pages. onCreate reads IBNumber from the Intent, loads the layout,
 * highlights the first footer button and calls getEquInfo. getEquInfo posts GetEquInfo with the
 * user constants and fills the text views from the first result row. A footer tap starts the
 * matching page with the same IBNumber and then finishes this one.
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
 * 基本信息（设备详情底栏的第一页）
 */
public class H0101Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each footer button names onClick in its annotation, so onClick's switch needs a case for
	 * every one of these ids; an id without a case falls to default and does nothing.
	 */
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
	@ZyInjector(click = "onClick", id = R.id.zhejiuxinxi)
	private ImageButton zhejiuxinxi;//折旧信息
	@ZyInjector(click = "onClick", id = R.id.yinglixinxi)
	private ImageButton yinglixinxi;//盈利信息
	/**
	 * Filled only from the first result row in getEquInfo; if the load fails they keep whatever
	 * text the layout gives them.
	 */
	@ZyInjector(id = R.id.tvIBNumber)
	private TextView tvIBNumber;//系统编号
	@ZyInjector(id = R.id.tvEquName)
	private TextView tvEquName;//设备名称
	@ZyInjector(id = R.id.tvSpecification)
	private TextView tvSpecification;//设备型号
	@ZyInjector(id = R.id.tvSerialNumber)
	private TextView tvSerialNumber;//序列号
	@ZyInjector(id = R.id.DeptName)
	private TextView DeptName;//所属科室
	@ZyInjector(id = R.id.Equput)
	private TextView Equput;//摆放地点
	@ZyInjector(id = R.id.InstallDate)
	private TextView InstallDate;//安装日期
	@ZyInjector(id = R.id.FactoryName)
	private TextView FactoryName;//生产厂家
	@ZyInjector(id = R.id.Remark)
	private TextView Remark;//备注
	/**
	 * Sent to GetEquInfo and forwarded to whichever footer page opens next, so every page queries
	 * the same device.
	 */
	private String IBNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h01sbcx_01jibenxinxi);
		setHeader("基本信息", true);
		// Null when the starting Intent lacks the extra; the value is passed on unchanged in both
		// uses.
		IBNumber = getIntent().getStringExtra("IBNumber");
		getEquInfo();
		// 当前菜单获得焦点
		ImageButton footer = (ImageButton) findViewById(R.id.shebeizhaopian);
		// The first footer button gets the highlighted drawable and focus, which marks this page's
		// tab as current.
		footer.setBackgroundResource(R.drawable.ic_footer1_);
		footer.setFocusable(true);
		footer.setFocusableInTouchMode(true);
		footer.requestFocus();
	}

	/**
	 * 加载设备基本信息，只用 "result" 的第一条
	 */
	public void getEquInfo() {
		// Progress is shown before the post and dismissed first in both callbacks, so every
		// outcome clears it.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquInfo");
		params.put("IBNumber", IBNumber);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyHttp.post(this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// Only an error value of exactly "ok" counts as success; any other value shows
					// the server's message. A missing error or message key throws JSONException,
					// and nothing is shown.
					if (json.getString("error").equals("ok")) {
						// getJSONObject(0) throws on an empty result array, and the catch below
						// swallows it, so no field is filled. Each getString also throws on a
						// missing key: fields set before that key keep their new text and the rest
						// stay unchanged.
						JSONObject obj = json.getJSONArray("result").getJSONObject(0);
						tvIBNumber.setText(obj.getString("IBNumber"));
						tvEquName.setText(obj.getString("EquName"));
						tvSpecification.setText(obj.getString("Specification"));
						tvSerialNumber.setText(obj.getString("SerialNumber"));
						DeptName.setText(obj.getString("DeptName"));
						Equput.setText(obj.getString("Equput"));
						InstallDate.setText(obj.getString("InstallDate"));
						FactoryName.setText(obj.getString("FactoryName"));
						Remark.setText(obj.getString("Remark"));
					} else {
						Toast.makeText(H0101Activity.this, json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				dismissProgress();
				Toast.makeText(H0101Activity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 底栏切换：带上同一个 IBNumber 打开对应页面，并关闭本页
	 */
	@Override
	public void onClick(View v) {
		// The extra is added before the switch so every target page receives it; unknown ids
		// return before anything is started.
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch (v.getId()) {
		case R.id.peijianxinxi:
			intent.setClass(this, H0102Activity.class);
			break;
		case R.id.haocaixinxi:
			intent.setClass(this, H0103Activity.class);
			break;
		case R.id.weixiuxinxi:
			intent.setClass(this, H0104Activity.class);
			break;
		case R.id.baoyangxinxi:
			intent.setClass(this, H0105Activity.class);
			break;
		case R.id.jiliangxinxi:
			intent.setClass(this, H0106Activity.class);
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(this, H0107Activity.class);
			break;
		case R.id.yinglixinxi:
			intent.setClass(this, H0108Activity.class);
			break;
		// Cases follow ids, not button order: xunjianjilu opens H0109 while jiliangxinxi opens
		// H0106.
		case R.id.xunjianjilu:
			intent.setClass(this, H0109Activity.class);
			break;
		default:
			return;
		}
		baseStartActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		// Finishing after the start means footer pages replace each other rather than stacking, so
		// Back on the new page does not come back here.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back skips the superclass handling and finishes directly, using hold then fade, the
		// reverse of the pair used when a footer page opens.
		overridePendingTransition(R.anim.hold, R.anim.fade);
		finish();
	}
}
