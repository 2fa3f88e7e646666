/*
 * Shows the detail of one list row in ten text views, taking every value from String extras that
 * H0106Activity puts on the Intent when a row is tapped. No request is made, so the screen
 * displays only what it was given. IBNumber is kept so the footer buttons can open the sibling
 * screens for the same device, each replacing this one.
 */
package com.dorvalin.heiswys.h01sbcx.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

public class H0106JiliangActivity extends BaseActivity implements View.OnClickListener {
	@ZyInjector(id = R.id.shebeizhaopian, click = "onClick")
	private ImageButton shebeizhaopian;
	@ZyInjector(id = R.id.peijianxinxi, click = "onClick")
	private ImageButton peijianxinxi;
	@ZyInjector(id = R.id.haocaixinxi, click = "onClick")
	private ImageButton haocaixinxi;
	@ZyInjector(id = R.id.weixiuxinxi, click = "onClick")
	private ImageButton weixiuxinxi;
	@ZyInjector(id = R.id.baoyangxinxi, click = "onClick")
	private ImageButton baoyangxinxi;
	@ZyInjector(id = R.id.xunjianjilu, click = "onClick")
	private ImageButton xunjianjilu;
	@ZyInjector(id = R.id.zhejiuxinxi, click = "onClick")
	private ImageButton zhejiuxinxi;
	@ZyInjector(id = R.id.yinglixinxi, click = "onClick")
	private ImageButton yinglixinxi;

	/**
	 * Saved from the Intent in onCreate and forwarded by every footer button.
	 */
	private String IBNumber;
	/**
	 * Detail text views, bound by layout id with no click handler, and filled once in onCreate.
	 */
	@ZyInjector(id = R.id.jlxq_xitongbianhao)
	private TextView jlxq_xitongbianhao;
	@ZyInjector(id = R.id.jlxq_shebeimingcheng)
	private TextView jlxq_shebeimingcheng;
	@ZyInjector(id = R.id.jlxq_shebeixinghao)
	private TextView jlxq_shebeixinghao;
	@ZyInjector(id = R.id.jlxq_zhengshubianhao)
	private TextView jlxq_zhengshubianhao;
	@ZyInjector(id = R.id.jlxq_shiyongkeshi)
	private TextView jlxq_shiyongkeshi;
	@ZyInjector(id = R.id.jlxq_shebeichangjia)
	private TextView jlxq_shebeichangjia;
	@ZyInjector(id = R.id.jlxq_jine)
	private TextView jlxq_jine;
	@ZyInjector(id = R.id.jlxq_jiliangriqi)
	private TextView jlxq_jiliangriqi;
	@ZyInjector(id = R.id.jlxq_jiliangjieguo)
	private TextView jlxq_jiliangjieguo;
	@ZyInjector(id = R.id.jlxq_jingshouren)
	private TextView jlxq_jingshouren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shebei_jiliang_xiangqing);
		setHeader("计量信息详情", true);
		IBNumber = getIntent().getStringExtra("IBNumber");
		
		// Highlights the footer tab that matches this screen and gives it focus, as the list
		// screen does.
		ImageButton jiliangxinxi = (ImageButton) findViewById(R.id.jiliangxinxi);
		jiliangxinxi.setBackgroundResource(R.drawable.ic_footer6_);
		ImageButton shebeizhaopian = (ImageButton) findViewById(R.id.jiliangxinxi);
		shebeizhaopian.setFocusable(true);
		shebeizhaopian.setFocusableInTouchMode(true);
		shebeizhaopian.requestFocus();
		
		// Same Intent as above; it must carry the ten extras written by H0106Activity's item
		// click.
		Intent intent = getIntent();
		
		// getStringExtra returns null for a missing key, and calling toString on null throws, so
		// each of these keys is required; toString on a String returns it unchanged.
		jlxq_xitongbianhao.setText(intent.getStringExtra("IBNumber").toString());
		jlxq_shebeimingcheng.setText(intent.getStringExtra("EquName").toString());
		jlxq_shebeixinghao.setText(intent.getStringExtra("Specification").toString());
		jlxq_zhengshubianhao.setText(intent.getStringExtra("BookSn").toString());
		jlxq_shiyongkeshi.setText(intent.getStringExtra("DeptName").toString());
		jlxq_shebeichangjia.setText(intent.getStringExtra("FactoryName").toString());
		jlxq_jine.setText(intent.getStringExtra("Money").toString());
		jlxq_jiliangriqi.setText(intent.getStringExtra("CheckTime").toString());
		jlxq_jiliangjieguo.setText(intent.getStringExtra("Result").toString());
		jlxq_jingshouren.setText(intent.getStringExtra("Tester").toString());
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("IBNumber", IBNumber);
		switch (v.getId()) {
		case R.id.shebeizhaopian:
			intent.setClass(H0106JiliangActivity.this, H0101Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.peijianxinxi:
			intent.setClass(H0106JiliangActivity.this, H0102Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.haocaixinxi:
			intent.setClass(H0106JiliangActivity.this, H0103Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.weixiuxinxi:
			intent.setClass(H0106JiliangActivity.this, H0104Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.baoyangxinxi:
			intent.setClass(H0106JiliangActivity.this, H0105Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.xunjianjilu:
			intent.setClass(H0106JiliangActivity.this, H0109Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.jiliangxinxi:
			intent.setClass(H0106JiliangActivity.this, H0106Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.zhejiuxinxi:
			intent.setClass(H0106JiliangActivity.this, H0107Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.yinglixinxi:
			intent.setClass(H0106JiliangActivity.this, H0108Activity.class);
			baseStartActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same reversed animation and direct finish as the list screen.
		overridePendingTransition(R.anim.hold, R.anim.fade);
		finish();
	}
}
