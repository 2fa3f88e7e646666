/*
 * Shows a yearly financial and engineer work-hour analysis screen built on achartengine. On
 * creation it requests the department list, the engineer list and a summary report for `year`, and
 * fills the summary text views. A hidden chart panel opens from `btn_chart`; the four top tabs set
 * `currentChart` (1–4), rebuild the bottom radio row of department or engineer filter buttons, and
 * post a request whose success callback replaces the contents of the `R.id.chart` container with a
 * new chart view. The year arrows step `year` between "2013" and "2015", reload the summary and,
 * while the panel is open, redraw the current chart unfiltered. The listeners coordinate only
 * through the shared fields `currentChart`, `year`, `isChartViewShow`, `keshiList` and
 * `gongchengshiList`.
 */
package com.dorvalin.heiswys.h12tbfx;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h01sbcx.tab.GongchengshiInfo;
import com.dorvalin.heiswys.h01sbcx.tab.KeshiInfo;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图表分析
 */
public class TbfxActivity extends BaseActivity implements OnClickListener {

	/**
	 * Pie data; initPieChartView assigns a new series on every call, so this only ever holds the
	 * slices of the latest pie.
	 */
	private CategorySeries mSeries = new CategorySeries("");

	/**
	 * Shared by every pie redraw; initPieChartView removes its per-slice renderers and adds one
	 * per new slice, so renderer count matches the series.
	 */
	private DefaultRenderer mRenderer = new DefaultRenderer();

	/**
	 * Whatever chart currently sits in the chart container; every show and init method overwrites
	 * it.
	 */
	private GraphicalView mChartView;

	/**
	 * Pie slice palette, indexed modulo its six entries, so the seventh slice reuses green.
	 */
	private static int[] COLORS = new int[] { Color.GREEN, Color.BLUE,
			Color.MAGENTA, Color.CYAN, Color.RED, Color.YELLOW };

	/**
	 * line1 to line4 are hidden together by dismissLines when the chart panel opens and shown
	 * again by showLines when it closes.
	 */
	@ZyInjector(id = R.id.line1)
	private LinearLayout line1;
	@ZyInjector(id = R.id.line2)
	private LinearLayout line2;
	@ZyInjector(id = R.id.line3)
	private LinearLayout line3;
	@ZyInjector(id = R.id.line4)
	private LinearLayout line4;

	/**
	 * radioGroup holds the chart tabs rb_1 to rb_4; rg_bottom is looked up again and emptied each
	 * time setBottomButton1 or setBottomButton2 rebuilds it.
	 */
	private RadioGroup radioGroup , rg_bottom; // 上方与下方的单选按钮
	/**
	 * Read at tap time by the bottom filter buttons and by showChartViewOnYearChange to pick which
	 * request to send; values outside 1–4 match no branch.
	 */
	private int currentChart = 1; // 1柱状图，2曲线图，3饼状图，4工程师工时图
	/**
	 * While true, btn_chart selects the first tab instead of just revealing the panel; cleared by
	 * any tab change or by showChartView.
	 */
	private boolean firstIn = true;
	/**
	 * Taps on btn_left and btn_right are handled by id in this activity's onClick.
	 */
	@ZyInjector(click = "onClick", id = R.id.btn_left)
	private ImageButton btn_left;
	@ZyInjector(click = "onClick", id = R.id.btn_right)
	private ImageButton btn_right;
	@ZyInjector(id = R.id.tv_year)
	private TextView tv_year;
	/**
	 * Sent as ReportYear in the summary request and in every chart request; onClick moves it one
	 * year per tap and keeps it within "2013" to "2015".
	 */
	private String year = "2014"; // 要展示当前的哪一年的数据
	/**
	 * Set by showChartView and cleared by hideChartView; year changes redraw the chart only while
	 * it is true.
	 */
	private boolean isChartViewShow = false;
	
	/**
	 * Null until the department request succeeds, then replaced on each success; filter buttons
	 * read it by index when tapped.
	 */
	private List<KeshiInfo> keshiList;
	/**
	 * Null until the engineer request succeeds; setBottomButton2 builds one engineer button per
	 * entry.
	 */
	private List<GongchengshiInfo> gongchengshiList;
	
	private LinearLayout ll_chart;
	private Button btn_chart , btn_hide_chart;
	/**
	 * mShowAction is used both for the panel entering and for btn_chart reappearing; mHiddenAction
	 * for the panel leaving.
	 */
	private Animation mShowAction;
	private Animation mHiddenAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.activity_h12tbfx);
		setHeader("图表分析", true);
		
		btn_chart = (Button) findViewById(R.id.btn_chart);
		btn_chart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				// On the first tap, checking the first chart tab (柱状图) fires the tab listener,
				// which builds the department buttons, loads the bar chart and calls
				// showChartView. This relies on the department list having arrived.
				if(firstIn){
					currentChart = 1;
					((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
				}else{
					// Later taps only reveal the panel; the chart built earlier is kept and no new
					// request is sent.
					showChartView();
				}
				
				
			}
		});
		
		btn_hide_chart = (Button) findViewById(R.id.btn_hide_chart);
		btn_hide_chart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				hideChartView();
				
			}
		});
		
		ll_chart = (LinearLayout) this.findViewById(R.id.ll_chart);
		
		// Both animations are loaded once here and reused on every show and hide.
		mShowAction = AnimationUtils.loadAnimation(this,
				R.anim.dialog_enter);
		mHiddenAction = AnimationUtils.loadAnimation(this,
				R.anim.dialog_exit);
		
		radioGroup = (RadioGroup) findViewById(R.id.rg_chart);
		// Each case sets currentChart before rebuilding the bottom row, because the new filter
		// buttons read currentChart when they are tapped.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				firstIn = false;
				switch (checkedId) {
				case R.id.rb_1:
					currentChart = 1;
					// setBottomButton1 checks 全部 before attaching its listener, so no request is
					// sent there; the explicit chart call that follows loads the unfiltered data.
					setBottomButton1();
					showBarChart("");
					break;
				case R.id.rb_2:
					currentChart = 2;
					setBottomButton1();
					// showLineChart always sends DepartmentId, so the unfiltered line chart passes
					// "0" where the other charts pass an empty id.
					showLineChart("0");
					break;
				case R.id.rb_3:
					currentChart = 3;
					setBottomButton1();
					showPieChart("");
					break;
				case R.id.rb_4:
					currentChart = 4;
					// The engineer tab builds engineer buttons instead of department buttons;
					// setBottomButton2 checks its 全部 button with a listener already attached, so
					// it sends an unfiltered request too.
					setBottomButton2();
					showEngineerChart("");
					break;
				default:
					break;
				}

			}
		});
		// Three separate requests: the first two fill the filter lists, ReportOne fills the
		// summary views for the initial year.
		getDepartment();
		getEquengineer();
		ReportOne();
	}

	/**
	 * 获取科室
	 */
	public void getDepartment() {
		// Every request here calls showProgress first and dismissProgress in both the success and
		// the error callback.
		showProgress();
		// Each request carries its Command plus the same five session values from Constants.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetDepartment");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response11", response);

				try {
					JSONObject json = new JSONObject(response);
					// A response whose error field is not "ok" changes nothing; a missing key or
					// malformed body raises JSONException, which is only printed.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						// keshiList is assigned before the loop, so an exception partway through
						// leaves it holding only the entries parsed so far.
						keshiList = new ArrayList<KeshiInfo>();
						for (int i = 0; i < result.length(); i++) {
							KeshiInfo info = new KeshiInfo();
							info.setId(result.getJSONObject(i).getString("id"));
							info.setName(result.getJSONObject(i).getString(
									"name"));
							keshiList.add(info);
						}
						// Rebuilds the bottom row so the department buttons appear once the list
						// is known.
						setBottomButton1();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取工程师
	 */
	public void getEquengineer() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetEquengineer");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("工程师", response);

				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						// Same rule as the department list: assigned before parsing, so a failure
						// mid-loop keeps a partial list.
						gongchengshiList = new ArrayList<GongchengshiInfo>();
						for (int i = 0; i < result.length(); i++) {
							GongchengshiInfo info = new GongchengshiInfo();
							info.setId(result.getJSONObject(i).getString("id"));
							// Engineer entries use the key "Name", where department entries use
							// "name".
							info.setName(result.getJSONObject(i).getString(
									"Name"));
							gongchengshiList.add(info);
						}
					
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 曲线图
	 */
	public void showLineChart(String id) {
		// Posts ProfitCurve for one department; DepartmentId and the session's DepartmentID differ
		// only in case, so the HashMap keeps both entries.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "ProfitCurve");
		params.put("ReportYear", year);
		params.put("DepartmentId", id);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						List<Double> currentYear = new ArrayList<Double>();
						List<Double> lastYear = new ArrayList<Double>();
						for (int i = 0; i < result.length(); i++) {
							Double number;
							// The first 12 entries give this year's monthly values and the rest
							// last year's; for example 24 entries give 12 points each, while 20
							// entries give 12 current and 8 last.
							if (i < 12) {
								String str = result.getJSONObject(i).getString(
										"CurrentYearYingLi");
								// An empty value is plotted as 0.0; any other text must parse as a
								// double.
								if ("".equals(str)) {
									number = 0.0;
								} else {
									number = Double.parseDouble(str);
								}
								currentYear.add(number);
							} else {
								String str = result.getJSONObject(i).getString(
										"LastYearYingLi");
								if ("".equals(str)) {
									number = 0.0;
								} else {
									number = Double.parseDouble(str);
								}
								lastYear.add(number);
							}
						}

						// LineChartView's dataset takes last year's list first, then this year's.
						LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
						LineChartView chart = new LineChartView(TbfxActivity.this);
						mChartView = ChartFactory.getLineChartView(
								TbfxActivity.this,
								chart.getDemoDataset(lastYear, currentYear),
								chart.getDemoRenderer());
						// Clearing the container first keeps only one chart view inside it.
						layout.removeAllViews();
						layout.addView(mChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
						mChartView.repaint();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Called right after the post returns rather than from the callback, so the panel opens
		// while the previous chart is still shown.
		showChartView();
	}

	
	/**
	 * 工程师工时图
	 */
	public void showEngineerChart(String id) {
		// Posts EngineerWork; EngineerId is added only for a non-empty id, so "" asks for all
		// engineers.
		showProgress();
	
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "EngineerWork");
		params.put("ReportYear", year);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		if(!"".equals(id)){
			params.put("EngineerId", id);
		}
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						List<Double> time = new ArrayList<Double>();
						List<String> name = new ArrayList<String>();
						
						// Each entry adds exactly one value and one label, so time and name stay
						// the same length for the renderer.
						for (int i = 0; i < result.length(); i++) {
							Double number;
							String str = result.getJSONObject(i).getString(
									"WorkTime");
							if ("".equals(str)) {
								number = 0.0;
							} else {
								number = Double.parseDouble(str);
							}
							time.add(number);
							// Unfiltered, each bar is an engineer labelled by Name; filtered to
							// one engineer, each bar is labelled by Month.
							if("".equals(id)){
								name.add(result.getJSONObject(i).getString("Name"));
							}else{
								name.add(result.getJSONObject(i).getString("Month"));
							}
						}

						LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
						// Values go to the dataset and labels to the renderer, paired by index.
						EngineerChartView chart = new EngineerChartView();
						mChartView = ChartFactory.getBarChartView(TbfxActivity.this,
								chart.getDemoDataset(time),
								chart.getDemoRenderer(name),
								BarChart.Type.DEFAULT);
						layout.removeAllViews();
						layout.addView(mChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
						mChartView.repaint();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		showChartView();
	}
	
	/**
	 * 柱状图
	 */
	public void showBarChart(String id) {
		// Posts ProAndCostCompare; DepartmentId is added only for a non-empty id.
		showProgress();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "ProAndCostCompare");
		params.put("ReportYear", year);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		if(!"".equals(id)){
			params.put("DepartmentId", id);
		}
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						List<Double> keshishouru = new ArrayList<Double>();
						List<Double> weixiufei = new ArrayList<Double>();
						List<Double> baoyangfei = new ArrayList<Double>();
						List<Double> qita = new ArrayList<Double>();
						List<String> name = new ArrayList<String>();
						// Each entry adds one value to all four lists and one label, so for
						// example 3 departments give four series of 3 bars and 3 labels.
						// RepairMoeny is read with that exact key spelling.
						for (int i = 0; i < result.length(); i++) {
							Double number;
							String str = result.getJSONObject(i).getString(
									"YingLi");
							if ("".equals(str)) {
								number = 0.0;
							} else {
								number = Double.parseDouble(str);
							}
							keshishouru.add(number);
							str = result.getJSONObject(i)
									.getString("RepairMoeny");
							if ("".equals(str)) {
								number = 0.0;
							} else {
								number = Double.parseDouble(str);
							}
							weixiufei.add(number);
							str = result.getJSONObject(i).getString(
									"MaintenanceCost");
							if ("".equals(str)) {
								number = 0.0;
							} else {
								number = Double.parseDouble(str);
							}
							baoyangfei.add(number);
							str = result.getJSONObject(i).getString("OtherCost");
							if ("".equals(str)) {
								number = 0.0;
							} else {
								number = Double.parseDouble(str);
							}
							qita.add(number);
							// Unfiltered, bars are grouped per department by DeptName; for one
							// department they are grouped by Month.
							if("".equals(id)){
								name.add(result.getJSONObject(i).getString("DeptName"));
							}else{
								name.add(result.getJSONObject(i).getString("Month"));
							}
						}

						LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
						// BarChartView's dataset takes the four series in this order.
						BarChartView chart = new BarChartView();
						mChartView = ChartFactory.getBarChartView(TbfxActivity.this,
								chart.getDemoDataset(keshishouru, weixiufei,
										baoyangfei, qita),
								chart.getDemoRenderer(name),
								BarChart.Type.DEFAULT);
						layout.removeAllViews();
						layout.addView(mChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
						mChartView.repaint();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		showChartView();
	}
	
	/**
	 * Called by every chart load as well as by btn_chart; the flags and hidden lines are set each
	 * time.
	 */
	public void showChartView(){
		isChartViewShow = true;
		dismissLines();
		firstIn = false;
		// Only the INVISIBLE state, the one hideChartView leaves, starts the enter animation, so
		// repeated loads do not replay it.
		if (ll_chart.getVisibility() == View.INVISIBLE) {
			ll_chart
					.startAnimation(mShowAction);
			ll_chart.setVisibility(View.VISIBLE);
			btn_chart.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Plays the exit animation unconditionally and clears isChartViewShow, so later year changes
	 * stop redrawing the chart.
	 */
	public void hideChartView(){
		ll_chart.startAnimation(mHiddenAction);
		ll_chart.setVisibility(View.INVISIBLE);
		btn_chart.setVisibility(View.VISIBLE);	
		btn_chart.startAnimation(mShowAction);		
		isChartViewShow = false;
		showLines();
	}
	
	/**
	 * 设置下面的按钮
	 */
	public void setBottomButton1(){
		// Empties the bottom group, then adds 全部 at index 0 followed by one button per department
		// in keshiList order.
		rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
		rg_bottom.removeAllViews();
		RadioButton tempButton = new RadioButton(this);
		
		tempButton.setBackgroundResource(R.drawable.rb_chart_bottom);
		tempButton.setButtonDrawable(android.R.color.transparent);
		tempButton.setTextColor(Color.rgb(255, 255, 255));
		tempButton.setPadding(0, 0, 0, 0);
		tempButton.setGravity(Gravity.CENTER);
		tempButton.setText("全部");
		rg_bottom.addView(tempButton, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// keshiList is only set once the department request succeeds, so calling this earlier
		// (from a chart tab or a year change) adds only the "全部" button.
		for (int i = 0; keshiList != null && i < keshiList.size(); i++) {
			// Copied into a final local so each listener keeps its own department index.
			final int k = i;
			RadioButton tempButton1 = new RadioButton(this);

		    tempButton1.setBackgroundResource(R.drawable.rb_chart_bottom);
			tempButton1.setButtonDrawable(android.R.color.transparent);
			tempButton1.setTextColor(Color.rgb(255, 255, 255));
			tempButton1.setPadding(0, 0, 0, 0);
			tempButton1.setGravity(Gravity.CENTER);
			tempButton1.setText(keshiList.get(i).getName());
			
			tempButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The group also fires this listener with false on the button being unchecked,
					// so only the newly checked button sends a request.
					if(isChecked){
						// Department filters drive only charts 1 to 3; under currentChart 4 a
						// checked department button sends nothing.
						if(currentChart == 1){
							showBarChart(keshiList.get(k).getId());
						}
						if(currentChart == 2){
							showLineChart(keshiList.get(k).getId());
						}
						if(currentChart == 3){
							showPieChart(keshiList.get(k).getId());
						}
					}
				}
			});
			rg_bottom.addView(tempButton1, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}
		((RadioButton) rg_bottom.getChildAt(0)).setChecked(true); 
		((RadioButton) rg_bottom.getChildAt(0)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// This listener is attached only after 全部 has been checked, so building the row
				// sends no request; it runs when the user returns to 全部 from a department.
				if(isChecked){
					if(currentChart == 1){
						showBarChart("");
					}
					if(currentChart == 2){
						// As on the tab, the unfiltered line chart sends "0".
						showLineChart("0");
					}
					if(currentChart == 3){
						showPieChart("");
					}
				}
			}
		});
		// Scrolls the row back to the start so the checked 全部 button is in view.
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		scrollView.scrollTo(0, 0);
	}
	
	/**
	 * 设置下面的按钮
	 */
	public void setBottomButton2(){
		// Rebuilds the bottom group for the engineer chart: 全部 first, then one button per engineer
		// in gongchengshiList order.
		rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
		rg_bottom.removeAllViews();
		RadioButton tempButton = new RadioButton(this);
		
		tempButton.setBackgroundResource(R.drawable.rb_chart_bottom);
		tempButton.setButtonDrawable(android.R.color.transparent);
		tempButton.setTextColor(Color.rgb(255, 255, 255));
		tempButton.setPadding(0, 0, 0, 0);
		tempButton.setGravity(Gravity.CENTER);
		tempButton.setText("全部");
		// Attached before this button is checked at the end of the method, so that check itself
		// calls showEngineerChart(""), unlike setBottomButton1.
		tempButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					showEngineerChart("");
				}
			}
		});
		rg_bottom.addView(tempButton, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// gongchengshiList is only set once the engineer request succeeds; before that this loop
		// adds no engineer buttons.
		for (int i = 0; gongchengshiList != null && i < gongchengshiList.size(); i++) {
			final int k = i;
			RadioButton tempButton1 = new RadioButton(this);

		    tempButton1.setBackgroundResource(R.drawable.rb_chart_bottom);
			tempButton1.setButtonDrawable(android.R.color.transparent);
			tempButton1.setTextColor(Color.rgb(255, 255, 255));
			tempButton1.setPadding(0, 0, 0, 0);
			tempButton1.setGravity(Gravity.CENTER);
			tempButton1.setText(gongchengshiList.get(i).getName());
			
			tempButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
					
							// k is fixed at build time, so the list is read by that index when the
							// button is checked.
							showEngineerChart(gongchengshiList.get(k).getId());
				
					}
				}
			});
			rg_bottom.addView(tempButton1, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}
		((RadioButton) rg_bottom.getChildAt(0)).setChecked(true); 
	}
	
	
	
	/**
	 * 饼状图
	 */
	public void showPieChart(String id) {
		
		// Unfiltered, this posts ProfitCycle with no DepartmentId; for one department it posts
		// ProfitCurve, the same command as the line chart.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		if("".equals(id)){
			params.put("Command", "ProfitCycle"); //年利润
		}else{
			params.put("Command", "ProfitCurve");
		}	
		params.put("ReportYear", year);
		if(!"".equals(id)){
			params.put("DepartmentId", id);
		}	
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				Log.v("response", response);
				dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONArray result = json.getJSONArray("result");
						List<Double> value = new ArrayList<Double>();
						List<String> name = new ArrayList<String>();
						for (int i = 0; i < result.length(); i++) {
							// Only the first 12 entries become slices; for ProfitCurve that is the
							// current-year rows, and 15 departments from ProfitCycle would give 12
							// slices.
							if(i<12){
							
								Double number;
								String str;
								// Unfiltered slices use YingLi labelled by DeptName; a
								// department's slices use CurrentYearYingLi labelled by
								// CurrentMonth.
								if("".equals(id)){
									str = result.getJSONObject(i).getString("YingLi");
									
								}else{
									str = result.getJSONObject(i).getString("CurrentYearYingLi");
								}			
								if ("".equals(str)) {
								number = 0.0;
								} else {
									number = Double.parseDouble(str);
								}
								value.add(number);
								if("".equals(id)){
									name.add(result.getJSONObject(i).getString("DeptName"));
								}else{
									name.add(result.getJSONObject(i).getString("CurrentMonth"));
								}
							}						
						}
						// value and name were filled in the same iterations, so they arrive with
						// equal length.
						initPieChartView(value,name);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		showChartView();
	}

	

	/**
	 * Builds a pie from parallel lists; name.size() bounds the loop, so value must hold at least
	 * as many entries.
	 */
	public void initPieChartView(List<Double> value,List<String> name) {
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setStartAngle(180);// 设置起始角度
		mRenderer.setDisplayValues(true); // 设置是否在图上显示值
		mRenderer.setLabelsColor(Color.BLACK);
		// A new series per call, since the previous pie view was built on the old one.
		mSeries = new CategorySeries("");
		mSeries.clear();
		// Slice renderers are rebuilt to match the new slices one for one.
		mRenderer.removeAllRenderers();

		for (int i = 0; i < name.size(); i++) {
			mSeries.add(name.get(i), value.get(i));
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			// The color index comes from the item count after the add. For example, the 8th slice
			// gives count 8, so index 7 % 6 = 1, which is blue.
			renderer.setColor(COLORS[(mSeries.getItemCount() -  1) % COLORS.length]);
			mRenderer.addSeriesRenderer(renderer);
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		// The view reads the shared mRenderer, so settings changed on it later apply to this pie
		// as well.
		mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
		mRenderer.setClickEnabled(true);
		
		layout.removeAllViews();
		layout.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mChartView.repaint();
	}
	
	/**
	 * 初始化柱状图
	 */
	public void initBarChartView() {
		// Draws a bar chart from random demo values, not from the server.
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		mChartView = ChartFactory.getBarChartView(this, getBarDemoDataset(),
				getBarDemoRenderer(), BarChart.Type.DEFAULT);
		layout.removeAllViews();
		layout.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mChartView.repaint();
	}

	/**
	 * Builds two series, 收入 and 支出, of 10 random bars each. nextInt() % 100 lies in -99..99, so
	 * each value lies in 1..199.
	 */
	private XYMultipleSeriesDataset getBarDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series;
		int length = 10;
		Random r = new Random();
		for (int i = 0; i < 2; i++) {
			if (i == 0)
				series = new CategorySeries("收入");
			else 
				series = new CategorySeries("支出");
			for (int k = 0; k < length; k++) {
				series.add((r.nextInt() % 100) + 100);
			}

			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	/**
	 * Series renderers apply in the order added: blue to the first series and green to the second.
	 * The margins are top, left, bottom, right.
	 */
	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setBackgroundColor(Color.WHITE); // 设置背景为白色
		renderer.setMargins(new int[] { 20, 30, 15, 0 });

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.BLUE);
		renderer.addSeriesRenderer(r);
		SimpleSeriesRenderer r1 = new SimpleSeriesRenderer();
		r1.setColor(Color.GREEN);
		renderer.addSeriesRenderer(r1);
		return renderer;
	}


	/**
	 * Draws a line chart from random demo values through getDemoDataset and getDemoRenderer.
	 */
	public void initLineChartView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		mChartView = ChartFactory.getLineChartView(this, getDemoDataset(),
				getDemoRenderer());
		layout.removeAllViews();
		layout.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mChartView.repaint();
	}

	/**
	 * Two series, 上一年 then 本年度, each with 10 points at x 0..9. y is nextInt() % 100 + 20, so it
	 * lies in -79..119.
	 */
	private XYMultipleSeriesDataset getDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		Random r = new Random();
		int seriesLength = 2;
		for (int i = 0; i < seriesLength; i++) {
			XYSeries series;
			if (i == 0)
				series = new XYSeries("上一年");
			else 
				series = new XYSeries("本年度");
			for (int k = 0; k < 10; k++) {
				series.add(k, (r.nextInt() % 100) + 20);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	
	/**
	 * The first renderer (blue squares, white fill below the line) applies to 上一年 and the second
	 * (green circles) to 本年度, by order.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setBackgroundColor(Color.WHITE); // 设置背景为白色
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(Color.WHITE);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);
		XYSeriesRenderer r1 = new XYSeriesRenderer();
		r1.setPointStyle(PointStyle.CIRCLE);
		r1.setColor(Color.GREEN);
		r1.setFillPoints(true);
		renderer.addSeriesRenderer(r1);
		
		renderer.setAxesColor(Color.DKGRAY);
		renderer.setLabelsColor(Color.LTGRAY);
		return renderer;
	}

	/*****************	用于测试	****************/
	private XYMultipleSeriesDataset getBarDemoDataset2() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series;
		int length = 10;
		Random r = new Random();
		for (int i = 0; i < 2; i++) {
			if (i == 0)
				series = new CategorySeries("王五");
			else 
				series = new CategorySeries("赵六");
			for (int k = 0; k < length; k++) {
				series.add((r.nextInt() % 100) + 100);
			}

			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}


	@Override
	public void onClick(View v) {
		// Years move one step per tap among the three values. For example, "2014" with left
		// becomes "2013", the summary reloads, and an open chart is redrawn; left at "2013" or
		// right at "2015" does nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			if("2013".equals(year)){
				
			}else if("2014".equals(year)){
				year = "2013";
				tv_year.setText(year);
				ReportOne();
				showChartViewOnYearChange(); 
			
			}else if("2015".equals(year)){
				year = "2014";
				tv_year.setText(year);
				ReportOne();
				showChartViewOnYearChange();
			}
			break;
		case R.id.btn_right:
			if("2013".equals(year)){
				year = "2014";
				tv_year.setText(year);
				// Here the chart redraw is posted before the summary reload; the left arrow posts
				// them in the opposite order.
				showChartViewOnYearChange(); 
				ReportOne();
			
			}else if("2014".equals(year)){
				year = "2015";
				tv_year.setText(year);
				showChartViewOnYearChange();
				ReportOne();
			}else if("2015".equals(year)){
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 切换年份时，采取图表重新显示
	 */
	public void showChartViewOnYearChange(){
		
		// Redraws only while the panel is showing, and resets the filter to 全部 by rebuilding the
		// bottom row and requesting unfiltered data for the new year.
		if(isChartViewShow){
			switch (currentChart) {
			case 1:
				currentChart = 1;
				setBottomButton1();
				showBarChart("");
				break;
			case 2:
				currentChart = 2;
				setBottomButton1();
				showLineChart("0");
				break;
			case 3:
				currentChart = 3;
				setBottomButton1();
				showPieChart("");
				break;
			case 4:
				currentChart = 4;
				setBottomButton2();
				showEngineerChart("");
				break;
			default:
				break;
			}
		}	
	}
	
	/**
	 * Collapses the four line layouts with GONE so the chart panel can use their space.
	 */
	public void dismissLines(){
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
	}
	
	/**
	 * Restores all four line layouts when the chart panel closes.
	 */
	public void showLines(){
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.VISIBLE);
		line4.setVisibility(View.VISIBLE);
	}
	
	
    /**
     * Loads the summary figures for `year` into ten text views; it is called on creation and on
     * each year change.
     */
    public void ReportOne() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "ReportOne");
		params.put("ReportYear",year);
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(TbfxActivity.this, "无法连接到服务器",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response:", response);



				// No error-field check here: the result array must hold at least four objects
				// (totals, this and last year, percentages, work hours by index 0 to 3). A missing
				// key or a shorter array throws JSONException partway, leaving the views set so
				// far updated and the rest unchanged.
				try {
					JSONArray result = new JSONObject(response)
							.getJSONArray("result");
					((TextView)findViewById(R.id.zongshouru)).setText(result.getJSONObject(0).getString("CAPSumPro"));
					((TextView)findViewById(R.id.zhichu)).setText(result.getJSONObject(0).getString("CAPSumCost"));
					((TextView)findViewById(R.id.yingli)).setText(result.getJSONObject(0).getString("CAPSumYLi"));
					((TextView)findViewById(R.id.bennianduyingli)).setText(result.getJSONObject(1).getString("PCVCurrentYear"));
					((TextView)findViewById(R.id.shangnianduyingli)).setText(result.getJSONObject(1).getString("PCVLastYear"));
					((TextView)findViewById(R.id.zhichubaifenbi)).setText(result.getJSONObject(2).getString("PCLCost"));
					((TextView)findViewById(R.id.yinglibaifenbi)).setText(result.getJSONObject(2).getString("PCLYli"));
					((TextView)findViewById(R.id.weixiugongshi)).setText(result.getJSONObject(3).getString("ECRepairTime"));
					((TextView)findViewById(R.id.baoyanggongshi)).setText(result.getJSONObject(3).getString("ECMainTime"));
					((TextView)findViewById(R.id.zonggongshi)).setText(result.getJSONObject(3).getString("ECSumTime"));
			
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

		});
	}
}
