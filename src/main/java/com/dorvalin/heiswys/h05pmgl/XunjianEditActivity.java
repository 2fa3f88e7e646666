/*
 * Screen for creating or editing one record made of a name, a cycle, start and end times, a device
 * type, remarks and a list of chosen devices (or departments), which it posts to the server. Mode
 * comes from the static id and jsonObj, which SetJSONObject must set before the activity starts:
 * onCreate reads them to decide which pickers to wire and whether to prefill the form. Devices
 * reach the shared list devSeled through onShebeixuanzheResult, and departments reach
 * keshiListSeled through getKeshi2, popListDialogforMsel and the dialog's OK button. onSave
 * validates the form, builds the request from those lists and finishes with a result Intent whose
 * SUCCESS extra tells the caller whether the save went through.
 */
package com.dorvalin.heiswys.h05pmgl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.mainactivity.MainChAddViewActivity;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.mainactivity.mainActivityLittle;
import com.dorvalin.heiswys.mainactivity.mainActivityMore;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is itself the click listener for the save, back, home, device and department
 * buttons, which onClick dispatches by view id.
 */
public class XunjianEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Plain label for the type; both onCreate branches hide the spinner and show this label
	 * instead.
	 */
	@ZyInjector(id = R.id.spinXunjianleixing2)
	private TextView spinXunjianleixing2;
	/**
	 * Choices for the device-type dialog, set in onCreate; a fourth entry is added when
	 * Constants.IsXMModel equals "1".
	 */
	String[] shebeileixing = null;
	/**
	 * Index of the checked entry in shebeileixing; it starts at 0, so the first dialog opens with
	 * the first entry highlighted even though the label is still empty.
	 */
	int sblx=0;
	/**
	 * Filled from the type dictionary in onCreate and kept hidden; its selection listener still
	 * drives which optional sections are visible.
	 */
	@ZyInjector(id = R.id.spinXunjianleixing, click = "onClick")
	private Spinner spinXunjianleixing;

	@ZyInjector(id = R.id.btn_home, click = "onClick")
	private Button btn_home;
	@ZyInjector(id = R.id.btnSave, click = "onClick")
	private Button btnSave;
	@ZyInjector(id = R.id.btn_back, click = "onClick")
	private Button btn_back;

	@ZyInjector(id = R.id.tv_shebeileixing, click = "onClick")
	private TextView tv_shebeileixing;

	@ZyInjector(id = R.id.tvRenwumingcheng, click = "onClick")
	private EditText tvRenwumingcheng;
	
	@ZyInjector(id = R.id.tvZhuanjiTime1)
	private EditText tvZhuanjiTime1;	
	@ZyInjector(id = R.id.tvZhuanjiTime2)
	private EditText tvZhuanjiTime2;
	
	@ZyInjector(id = R.id.tvKaishishijian)
	private EditText tvKaishishijian;	
	@ZyInjector(id = R.id.tvJieshushijian)
	private EditText tvJieshushijian;
	

	/**
	 * Sent as PageNo by infoSearch; nothing in this class changes it, so it stays 1.
	 */
	private int currentPage = 1;

	// 弹出横向popWindow
	private PopupWindow mPopupWindow = null;
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Static, so it outlives this activity and is shared by every instance; 0 means create mode
	 * and any other value is the id of the record being edited.
	 */
	public static int id = 0;

	/**
	 * Record whose fields onCreate copies into the form when id is non-zero.
	 */
	public static JSONObject jsonObj = new JSONObject();

	/**
	 * Sets the record to edit and derives the mode from its "ID". Passing null resets to create
	 * mode. If "ID" is missing or not an int, id falls back to 0, so the screen opens in create
	 * mode.
	 */
	public static void SetJSONObject(JSONObject json) {
		jsonObj = json;
		if (jsonObj != null)
			try {
				// org.json's getInt also accepts a numeric string such as "12" and converts it.
				id = jsonObj.getInt("ID");
			} catch (JSONException e) {
				id = 0;
			}
		else {
			XunjianEditActivity.id = 0;
		}
	}

	/**
	 * True in create mode and false in edit mode, set once in onCreate.
	 */
	boolean panduan;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, because each of them looks up
		// views in this layout.
		setContentView(R.layout.activity_xunjian_edit);
		spinXunjianleixing2.setText("按设备巡检");
		if(Constants.IsXMModel.equals("1")){
			shebeileixing = new String[]{ "重点设备", "急救、生命支持类设备", "普通设备","厦门设备"};
		}else{
			shebeileixing = new String[]{ "重点设备", "急救、生命支持类设备", "普通设备"};
		}
		// Both branches make the same visibility change; only panduan differs between create and
		// edit mode.
		if (id == 0) {
			panduan = true;
			spinXunjianleixing.setVisibility(View.GONE);
			spinXunjianleixing2.setVisibility(View.VISIBLE);
		} else {
			panduan = false;
			spinXunjianleixing.setVisibility(View.GONE);
			spinXunjianleixing2.setVisibility(View.VISIBLE);
		}
		// Opens a single-choice dialog preselected at sblx; a pick closes it, writes the chosen
		// text into the label and remembers the index, so choosing the third entry sets sblx to 2
		// and the next opening highlights it.
		tv_shebeileixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(XunjianEditActivity.this)
						.setSingleChoiceItems(
								shebeileixing,sblx,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										tv_shebeileixing.setText(shebeileixing[which]);
										sblx = which;
									}
								}).show();

			}
		});
		// The installed-date pickers are attached only in create mode; in edit mode these two
		// fields get no touch listener from this code.
		if (id == 0) {
			tvZhuanjiTime1.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The picker opens only on ACTION_UP, yet every touch returns true, so the
					// EditText's own touch handling (focus, cursor placement) never runs for this
					// field.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
								XunjianEditActivity.this,
								tvZhuanjiTime1.getText().toString());
						dateTimePicKDialog.dateTimePicKDialog(tvZhuanjiTime1);
					}
					// 表示事件传递被处理，不再继续传递
					return true;
				}
			});
			tvZhuanjiTime2.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
								XunjianEditActivity.this,
								tvZhuanjiTime2.getText().toString());
						dateTimePicKDialog.dateTimePicKDialog(tvZhuanjiTime2);
					}
					// 表示事件传递被处理，不再继续传递
					return true;
				}
			});
		}
		// Unlike the installed dates, the task start and end fields get a picker in both modes.
		tvJieshushijian.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The picker receives the field's current text and the field itself.
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							XunjianEditActivity.this,
							tvJieshushijian.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(tvJieshushijian);
				}
				// 表示事件传递被处理，不再继续传递
				return true;
			}
		});
		tvKaishishijian.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							XunjianEditActivity.this,
							tvKaishishijian.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(tvKaishishijian);
				}
				// 表示事件传递被处理，不再继续传递
				return true;
			}
		});

		// 巡检类型
		Constants.ParseDict("");
		// The spinner shows the display names from Constants.dictlist_Xunjianleixing; the
		// selection listener maps the chosen name back to a code with Key2Value.
		final ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				Constants.dictlist_Xunjianleixing.GetListArray());
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinXunjianleixing.setAdapter(arr_adapter);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sDateFormat.format(new Date());

		// Each selection first hides all four optional sections and then shows only the one that
		// matches the type code; "All" leaves every section hidden. For example, "Equipment" shows
		// only layDev, and in edit mode the section that is shown is disabled.
		spinXunjianleixing
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The code compared below is the dictionary value for the selected display
						// text, one of All, InstalledTime, Equipment or Department.
						String type = Constants.dictlist_Xunjianleixing
								.Key2Value(spinXunjianleixing.getSelectedItem()
										.toString());

						LinearLayout layKeshi = (LinearLayout) findViewById(R.id.layKeshi);
						layKeshi.setVisibility(View.GONE);
						LinearLayout layDev = (LinearLayout) findViewById(R.id.layDev);
						layDev.setVisibility(View.GONE);
						
						// 设置控件的可视属性
						LinearLayout layTime = (LinearLayout) findViewById(R.id.layTimeS);
						layTime.setVisibility(View.GONE);
						LinearLayout layTime1 = (LinearLayout) findViewById(R.id.layTimeE);
						layTime1.setVisibility(View.GONE);
						if (type.equals("All")) {

						} else if (type.equals("InstalledTime")) {

							LinearLayout layTime2 = (LinearLayout) findViewById(R.id.layTimeS);
							layTime2.setVisibility(View.VISIBLE);
							LinearLayout layTime3 = (LinearLayout) findViewById(R.id.layTimeE);
							layTime3.setVisibility(View.VISIBLE);
							if (id != 0) {
								layTime3.setEnabled(false);
								layTime3.setEnabled(false);
							}

						} else if (type.equals("Equipment")) {
							layDev.setVisibility(View.VISIBLE);
							if (id != 0) {
								layDev.setEnabled(false);
							}
						} else if (type.equals("Department")) {
							layKeshi.setVisibility(View.VISIBLE);
							if (id != 0) {
								layKeshi.setEnabled(false);
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Edit mode: any key missing from jsonObj throws, which skips the rest of the fill and
		// shows one message; fields already set keep their values.
		if (id != 0) {
			// 设置参数
			try {
				Log.v("dasdas", "" + jsonObj);
				// The type code chooses which extra block below is filled; the start and end times
				// lose a trailing " 00:00", so midnight values show as a date alone and other
				// times stay whole.
				String type = jsonObj.getString("PollingTypeCode");

				((TextView) findViewById(R.id.tvXunjiandanhao)).setText(jsonObj
						.getString("PollingNo"));

				((TextView) findViewById(R.id.tvRenwumingcheng))
						.setText(jsonObj.getString("PollingName"));
				((TextView) findViewById(R.id.tvXunjianzhouqi)).setText(jsonObj
						.getString("PollingClyTime"));
				((TextView) findViewById(R.id.tvKaishishijian)).setText(jsonObj
						.getString("StartPollingTime").replace(" 00:00", ""));
				((TextView) findViewById(R.id.tvJieshushijian)).setText(jsonObj
						.getString("EndPollingTime").replace(" 00:00", ""));
				((TextView) findViewById(R.id.tv_shebeileixing)).setText(jsonObj
						.getString("EquipmentType"));

				((TextView) findViewById(R.id.tvXunjianren)).setText(jsonObj
						.getString("pollingPerson"));
				((TextView) findViewById(R.id.tvBeizhu)).setText(jsonObj
						.getString("Remark"));

				setSpinnerItemSelectedByValue(spinXunjianleixing,
						jsonObj.getString("PollingTypeName"));
				// The visible label is set directly from the type name because the spinner itself
				// stays hidden.
				spinXunjianleixing2
						.setText(jsonObj.getString("PollingTypeName"));

				if (type.equals("InstalledTime")) {

					// Splitting on the space keeps only the date part, so a value shaped like
					// yyyy-MM-dd HH:mm shows as yyyy-MM-dd.
					String[] time = jsonObj.getString("StartInstalledTime")
							.split(" ");
					((TextView) findViewById(R.id.tvZhuanjiTime1)).setText(time[0]);
					String[] time1 = jsonObj.getString("EndInstalledTime")
							.split(" ");
					((TextView) findViewById(R.id.tvZhuanjiTime2)).setText(time1[0]);
				}
				if (type.equals("Equipment")) {
					// Saved devices are read with key "ID", while onShebeixuanzheResult reads
					// picker rows with key "Id"; both paths store the number through setId.
					JSONArray devs = jsonObj.getJSONArray("Equipment");
					for (int i = 0; i < devs.length(); i++) {
						DevInfo dev = new DevInfo();
						dev.setDevName(devs.getJSONObject(i).getString(
								"EquName"));
						dev.setDeptName(devs.getJSONObject(i).getString(
								"DeptName"));
						dev.setId(devs.getJSONObject(i).getInt("ID"));
						devSeled.add(dev);
					}
				}
				if (type.equals("Department")) {
					// Saved departments preset keshiListSeled, which getKeshi2 later uses to
					// pre-tick the matching rows in the full list.
					JSONArray keshis = jsonObj.getJSONArray("PollingDept");
					for (int i = 0; i < keshis.length(); i++) {
						KeshiInfo keshi = new KeshiInfo();
						keshi.name = keshis.getJSONObject(i)
								.getString("DeptName");
						keshi.Id = keshis.getJSONObject(i).getInt("DeptID");
						keshiListSeled.add(keshi);
					}
				}
			} catch (JSONException e1) {
				ShowMessage("JSON属性异常");
			}
		}

		((Button) findViewById(R.id.btnEditKeshi)).setOnClickListener(this);
		// Each adapter holds the same list object this activity fills, so changes to devSeled or
		// keshiListSeled appear after notifyDataSetChanged.
		ListView listView = (ListView) findViewById(R.id.listViewKeshi);
		listView.setAdapter(keshiAdapterSeled);
		((ImageView) findViewById(R.id.btnEditDev)).setOnClickListener(this);
		ListView listView1 = (ListView) findViewById(R.id.listViewDev);
		listView1.setAdapter(devAdapterSeled);

		devAdapterSeled.notifyDataSetChanged();
		keshiAdapterSeled.notifyDataSetChanged();

		// Both lists are sized to show every row at once; this must run after the adapters are
		// attached and the lists are filled, because it measures the rows through each adapter.
		setListViewHeightBasedOnChildren((ListView) XunjianEditActivity.this
				.findViewById(R.id.listViewDev));
		setListViewHeightBasedOnChildren((ListView) XunjianEditActivity.this
				.findViewById(R.id.listViewKeshi));
	}

	/**
	 * Adds paging and user-context keys to the caller's map and changes it in place, then posts to
	 * the borrow URL; on "ok" it reads the result object, and otherwise it shows the server's
	 * message.
	 */
	public void infoSearch(Map<String, String> params) {

		showProgress();
		params.put("Command", "EquBorrowList");
		params.put("PageNo", "" + currentPage);
		params.put("PageSize", "10");
		params.put("username", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);

		ZyRequest request = new ZyRequest(Constants.getBorrowUrl(), params);
		ZyyHttp.post(XunjianEditActivity.this, request, new ZyResponse() {
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				Log.v("response", response);
				try {
					JSONObject json = new JSONObject(response);
					// A response without an "error" key throws inside getString and ends in the
					// JSON toast below.
					if (json.getString("error") != null
							&& json.getString("error").equals("ok")) {
						JSONObject result = json.getJSONObject("result");
					} else {
						Toast.makeText(XunjianEditActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(XunjianEditActivity.this, "JSON异常",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(XunjianEditActivity.this, response,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Merges every row of sbxzAdapter.shebeijilu into devSeled and skips ids that are already
	 * there; the sb argument is not read.
	 */
	@Override
	public void onShebeixuanzheResult(JSONObject sb) {
		for (int j = 0; j < sbxzAdapter.shebeijilu.size(); j++) {
			JSONObject json = sbxzAdapter.shebeijilu.get(j);

			try {
				Boolean seled = false;
				for (int q = 0; q < devSeled.size(); q++) {
					// Linear search by id. With devSeled holding ids 3 and 5 and picker rows 5 and
					// 7, only 7 is added.
					if (devSeled.get(q).getId() == json.getInt("Id")) {
						seled = true;
						break;
					}
				}
				if (!seled) {
					DevInfo dev = new DevInfo();
					dev.setDevName(json.getString("EquName"));
					dev.setDeptName(json.getString("DeptName"));
					dev.setId(json.getInt("Id"));
					devSeled.add(dev);

				}
			} catch (JSONException e) {
			}
		}
		devAdapterSeled.notifyDataSetChanged();
		setListViewHeightBasedOnChildren((ListView) XunjianEditActivity.this
				.findViewById(R.id.listViewDev));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnSave:
			onSave();
			break;
		case R.id.btn_back:
			// Back and a successful save both use result code 0, so the caller has to read the
			// SUCCESS extra ("false" or "true") to tell them apart.
			Intent mIntent = new Intent();
			mIntent.putExtra("SUCCESS", "false");
			XunjianEditActivity.this.setResult(0, mIntent);
			finish();
			break;
		case R.id.btn_home:
			// The home target depends on Constants.numberbutton: 1 to 4 opens mainActivityLittle,
			// 5 to 12 mainActivityMore, above 12 MainChAddViewActivity, so 7 opens
			// mainActivityMore. Zero or a negative value opens nothing, but the activity still
			// finishes.
			if (Constants.numberbutton > 0 && Constants.numberbutton < 5) {
				baseStartActivity(XunjianEditActivity.this,
						mainActivityLittle.class);
			} else if (Constants.numberbutton >= 5
					&& Constants.numberbutton <= 12) {
				baseStartActivity(XunjianEditActivity.this,
						mainActivityMore.class);
			} else if (Constants.numberbutton > 12) {
				baseStartActivity(XunjianEditActivity.this,
						MainChAddViewActivity.class);
		}
			finish();
			break;
		case R.id.btnEditDev:
			showXuanzheshebeiPopupWindow2(R.id.layout_window);
			break;
		case R.id.btnEditKeshi:
			// Departments can be edited only in create mode; in edit mode the button does nothing.
			if (id == 0) {
				getKeshi2();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the cycle, start, end and device-type fields in that order and stops at the first
	 * empty one with its message; only when all four are filled does it build and post the
	 * request.
	 */
	@Override
	public void onSave() {
		if (((EditText) findViewById(R.id.tvXunjianzhouqi)).getText().toString()
				.equals("")) {
			showMgs("请输入巡检周期!");
		} else if (((EditText) findViewById(R.id.tvKaishishijian)).getText().toString()
				.equals("")) {
			showMgs("请输入任务期限!");
		} else if (((EditText) findViewById(R.id.tvJieshushijian)).getText().toString()
				.equals("")) {
			showMgs("请输入任务期限!");
		} else if (((TextView) findViewById(R.id.tv_shebeileixing)).getText().toString()
				.equals("")) {
			showMgs("请输入设备类型!");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Command", "XJAdd");
			// ID is "0" for a new record, and then PollingNo is sent empty; when editing, the
			// existing number shown on screen is sent.
			params.put("ID", "" + id);
			if (id != 0)
				params.put("PollingNo",
						((TextView) findViewById(R.id.tvXunjiandanhao))
								.getText().toString());
			else
				params.put("PollingNo", "");

			params.put("PollingName",
					((EditText) findViewById(R.id.tvRenwumingcheng)).getText()
							.toString());
			params.put("PollingClyTime",
					((EditText) findViewById(R.id.tvXunjianzhouqi)).getText()
							.toString());
			params.put("StartPollingTime",
					((EditText) findViewById(R.id.tvKaishishijian)).getText()
							.toString());
			params.put("EndPollingTime",
					((EditText) findViewById(R.id.tvJieshushijian)).getText()
							.toString());
			params.put("pollingPerson",
					((EditText) findViewById(R.id.tvXunjianren)).getText()
							.toString());
			params.put("Remark", ((EditText) findViewById(R.id.tvBeizhu))
					.getText().toString());
			params.put("EquipmentType",tv_shebeileixing.getText().toString());
			
			params.put("UserName", Constants.USER_NAME);

			// The type is fixed to Equipment and sent as PollingTypeCode, so the device list is
			// the list that is checked and sent.
			String type = "Equipment";
			params.put("PollingTypeCode", "Equipment");
			if (type.equals("All")) {

			}
			if (type.equals("InstalledTime")) {
				params.put("StartInstalledTime",
						((EditText) findViewById(R.id.tvZhuanjiTime1))
								.getText().toString());
				params.put("EndInstalledTime",
						((EditText) findViewById(R.id.tvZhuanjiTime2))
								.getText().toString());
				if (tvZhuanjiTime1.getText().toString().equals("")
						|| tvZhuanjiTime2.getText().toString().equals("")) {
					showMgs("请输入装机日期!");
					return;
				}
			}
			if (type.equals("Equipment")) {
				// At least one device is required; with none the method returns before anything is
				// posted.
				if (devSeled.size() == 0) {
					showMgs("请编辑设备列表!");
					return;

				}
				// Joins the device ids with commas and no trailing separator, for example ids 4, 9
				// and 12 become "4,9,12".
				String strDev = "";
				for (int i = 0; i < devSeled.size(); i++) {
					if (i == 0) {
						strDev = "" + devSeled.get(i).id;
					} else {
						strDev = strDev + "," + devSeled.get(i).id;
					}
				}
				params.put("EquId", strDev);
			}
			if (type.equals("Department")) {
				if (keshiListSeled.size() == 0) {
					showMgs("请编辑科室列表!");
					return;

				}

				// Same joining as for devices, using the department ids.
				String strKeshi = "";
				for (int i = 0; i < keshiListSeled.size(); i++) {
					if (i == 0) {
						strKeshi = "" + keshiListSeled.get(i).Id;
					} else {
						strKeshi = strKeshi + "," + keshiListSeled.get(i).Id;
					}
				}
				params.put("deptID", strKeshi);
			}
			showProgress();
			// This first snapshot is taken before the four context keys below are added, so it
			// does not contain them.
			SaveString2File(" a" + params.toString());
			params.put("DepartmentID", Constants.DepartmentID);
			params.put("HospitalNumber", Constants.HospitalNumber);
			params.put("RoleID", Constants.RoleID);
			params.put("SMHosCode", Constants.HosCode);
			SaveParam2File(Constants.getXunjianUrl(), params);
			ZyRequest request = new ZyRequest(Constants.getXunjianUrl(), params);
			ZyyHttp.post(XunjianEditActivity.this, request, new ZyResponse() {
				@Override
				public void onSuccess(final String response) {
					Log.v("response", response);
					dismissProgress();
					try {
						JSONObject json = new JSONObject(response);
						// On "ok" the screen reports success, returns SUCCESS "true" and closes;
						// any other value keeps it open under a dialog that cannot be cancelled,
						// so the user can adjust and try again.
						if (json.getString("error") != null
								&& json.getString("error").equals("ok")) {
							ShowMessage("提交成功!");

							Intent mIntent = new Intent();
							mIntent.putExtra("SUCCESS", "true");
							XunjianEditActivity.this.setResult(0, mIntent);
							finish();
						} else {
							getBuilder(XunjianEditActivity.this)
									.setMessage(
											"添加失败，请检测是否存在有效巡检设备！")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dismissProgress();
												}
											}).setCancelable(false).show();
						}
					} catch (JSONException e) {
						// An unparseable response leaves the screen open with a message.
						e.printStackTrace();
						ShowMessage("json异常");
					}
				}

				@Override
				public void onError(String response) {
					dismissProgress();
					ShowMessage("服务器错误:" + response);
				}
			});
		}
	}

	/**
	 * Devices that onSave joins into EquId; DevSelAdapter removes rows from this same list, so a
	 * deletion there changes what gets sent.
	 */
	List<DevInfo> devSeled = new ArrayList<DevInfo>();

	/**
	 * Inside this class, id is the device's own field and hides the activity's static id, so getId
	 * and setId never touch the edit-mode flag.
	 */
	class DevInfo {
		String DeptName = "";

		public String getDeptName() {
			return DeptName;
		}

		public void setDeptName(String deptName) {
			DeptName = deptName;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		String devName = "";
		int id = 0;

		public String getDevName() {
			return devName;
		}

		public void setDevName(String devName) {
			this.devName = devName;
		}
	}

	/**
	 * Field initializers run in text order, so devSeled, keshiListSeled and keshiList2 already
	 * exist when they are passed here; the adapters only keep the Context for inflating rows
	 * later.
	 */
	DevSelAdapter devAdapterSeled = new DevSelAdapter(this, devSeled);
	List<KeshiInfo> keshiListSeled = new ArrayList<KeshiInfo>();
	KeshiMSelAdapter keshiAdapterSeled = new KeshiMSelAdapter(this,
			keshiListSeled, false);

	/**
	 * Full department list from the server, with a ticked flag on each row; keshiAdapter shows it
	 * with checkboxes inside the selection dialog.
	 */
	List<KeshiInfo> keshiList2 = new ArrayList<KeshiInfo>();
	KeshiMSelAdapter keshiAdapter = new KeshiMSelAdapter(this, keshiList2, true);

	/**
	 * Inflates a new row on each getView call instead of reusing convertView, and binds name,
	 * department and id text plus a delete button.
	 */
	class DevSelAdapter extends BaseAdapter {

		protected Context context;
		public List<DevInfo> infoList;

		public DevSelAdapter(Context ctext, List<DevInfo> list) {
			this.context = ctext;
			infoList = list;
		}

		@Override
		public int getCount() {

			return infoList.size();
		}

		@Override
		public Object getItem(int position) {

			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_list_shebei_xunjian, null);
			((TextView) view.findViewById(R.id.name)).setText(infoList.get(
					position).getDevName());
			((TextView) view.findViewById(R.id.keshi)).setText(infoList.get(
					position).getDeptName());
			((TextView) view.findViewById(R.id.id)).setText(infoList.get(
					position).getId()
					+ "");
			ImageView btn = (ImageView) view.findViewById(R.id.btnDel);
			// The button's tag holds the row position; notifyDataSetChanged after a removal
			// rebinds every row, so the tags match the shortened list again.
			btn.setTag(position);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					// Removes directly from devSeled, the list this adapter was built with.
					devSeled.remove(i);
					DevSelAdapter.this.notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	/**
	 * Id stays -1 until it is filled from the server or from the saved record; seled matters only
	 * for rows in the checkbox list.
	 */
	class KeshiInfo {
		int Id = -1;
		String name = "";
		boolean seled = false;
	}

	/**
	 * With showCheckBox true it is the tickable picker list; with false it is the read-only
	 * selected list, whose checkbox is hidden.
	 */
	class KeshiMSelAdapter extends BaseAdapter {

		protected Context context;
		public List<KeshiInfo> infoList;
		public boolean showCheckBox = false;

		public KeshiMSelAdapter(Context ctext, List<KeshiInfo> list,
				boolean showCheck) {
			showCheckBox = showCheck;
			this.context = ctext;
			infoList = list;
		}

		@Override
		public int getCount() {

			return infoList.size();
		}

		@Override
		public Object getItem(int position) {

			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_list_keshi2, null);
			((TextView) view.findViewById(R.id.text1)).setText(infoList.get(
					position).name);
			CheckBox chk = (CheckBox) view.findViewById(R.id.chkSel);
			if (showCheckBox) {
				chk.setChecked(infoList.get(position).seled);
				chk.setTag(position);
				// Rows are inflated again on every bind, so each click writes the box state back
				// into the row object; that is how ticks survive scrolling and refreshes.
				chk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox chk = (CheckBox) v;
						int i = (Integer) chk.getTag();
						infoList.get(i).seled = chk.isChecked();
					}
				});
			} else {
				chk.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * The rows come from keshiAdapter over keshiList2; a tap on a row calls dilaogListener with
	 * its position, and OK copies the ticked rows into keshiListSeled.
	 */
	public void popListDialogforMsel(String[] data,
			final OnDialogClickListener dilaogListener) {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		// The dialog is shown before its window content is replaced, so the default AlertDialog
		// layout set up during show does not overwrite the custom view.
		dialog.show();
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.common_list_dialog_keshi2, null, false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Two thirds of the display width in integer arithmetic, so a width of 1080 gives 720.
		p.width = (int) (display.getWidth() * 2 / 3);
		window.setAttributes(p);
		window.setContentView(dialogView);
		ListView listView = (ListView) dialogView
				.findViewById(R.id.common_dialog_list);
		// 隐藏纵向滚动条
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row toggles it only in checkbox mode, then redraws so the box reflects
				// the new flag.
				if (keshiAdapter.showCheckBox) {
					dilaogListener.onClick(position);
					keshiAdapter.notifyDataSetChanged();
				}
			}
		});
		listView.setAdapter(keshiAdapter);
		Button btnOK = (Button) dialogView.findViewById(R.id.btnOK);
		btnOK.setVisibility(View.VISIBLE);//Gone是控件消失 invisible是隐藏
		// In edit mode OK is disabled, and the dialog can then only be dismissed without changing
		// the selection.
		if (id != 0) {//Id==0为新增计划，其他为编辑
			btnOK.setEnabled(false);
		}
		// Rebuilds keshiListSeled from the ticked rows in keshiList2 order, as new objects with
		// seled false. Closing the dialog any other way leaves keshiListSeled unchanged, while the
		// tick flags in keshiList2 stay until getKeshi2 rebuilds them.
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 更新科室列表
				keshiListSeled.clear();
				for (int i = 0; i < keshiList2.size(); i++) {
					if (keshiList2.get(i).seled) {
						KeshiInfo ks = new KeshiInfo();
						ks.Id = keshiList2.get(i).Id;
						ks.name = keshiList2.get(i).name;
						keshiListSeled.add(ks);
					}
				}
				keshiAdapterSeled.notifyDataSetChanged();
				setListViewHeightBasedOnChildren((ListView) XunjianEditActivity.this
						.findViewById(R.id.listViewKeshi));
			}
		});

	}

	/**
	 * Sets the list's height to the sum of its rows' measured heights plus one divider between
	 * each pair of rows, so 3 rows of 60 px with a 2 px divider give 184.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// A MeasureSpec of 0 means UNSPECIFIED on both axes, so each row reports its
				// natural height without any width constraint.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);

		}
	}

	/**
	 * Fetches all departments, rebuilds keshiList2 with rows already in keshiListSeled pre-ticked,
	 * and then opens the multi-select dialog over that list.
	 */
	public void getKeshi2() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Command", "GetDepartment");
		params.put("UserName", Constants.USER_NAME);
		params.put("DepartmentID", Constants.DepartmentID);
		params.put("HospitalNumber", Constants.HospitalNumber);
		params.put("RoleID", Constants.RoleID);
		params.put("SMHosCode", Constants.HosCode);
		ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);
		ZyyHttp.post(XunjianEditActivity.this, request, new ZyResponse() {
			@Override
			public void onError(String response) {
				dismissProgress();
				Toast.makeText(XunjianEditActivity.this, "服务器错误",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("error") != null
							&& "ok".equals(json.getString("error"))) {
						// Clearing first keeps repeated openings from adding the same departments
						// twice.
						keshiList2.clear();
						JSONArray result = json.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							KeshiInfo info = new KeshiInfo();
							info.Id = result.getJSONObject(i).getInt("id");
							info.name = result.getJSONObject(i).getString(
									"name");
							// 判断是否已经存在了
							for (int s = 0; s < keshiListSeled.size(); s++) {
								if (keshiListSeled.get(s).Id == info.Id) {
									info.seled = true;
								}
							}
							keshiList2.add(info);
						}
						String[] data = new String[keshiList2.size()];
						for (int i = 0; i < keshiList2.size(); i++) {
							data[i] = keshiList2.get(i).name;
						}

						popListDialogforMsel(data,
								new OnDialogClickListener() {
									@Override
									public void onClick(int position) {
										// Flips the tapped row's flag; the dialog's item handler
										// then refreshes keshiAdapter to show it.
										keshiList2.get(position).seled = !keshiList2
												.get(position).seled;
									}
								});

					} else {
						Toast.makeText(XunjianEditActivity.this, "获取科室失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(XunjianEditActivity.this, "json异常",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
}
