/*
 * Runs a purchase application form that loads, edits, saves and submits one request against the
 * purchase endpoint from Constants.getCaigouUrl2(). The intent extra "cg_xiangqing" picks the
 * mode: 1 parses a saved record from "cg_json" and loads its product row, while 0 starts a new
 * request from a work order code and hospital with default values. Pickers report back through the
 * XuanzeResult overloads and onActivityResult, which put names into the views and codes into
 * fields such as gongsiCode, yewuCode, peopleId and beijianID. Saving posts InsertApplyInfo after
 * field checks. Submitting does that same save first and then posts SubmitApplyInfo only if the
 * save reply is "ok". A chosen spare part is sent at once with UpdateApplyProduct.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.newxuqiu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.CgShebeiInfo;
import com.dorvalin.heiswys.h04wxgl.Info.CgXqInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.ListViewhua;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.Time4Utils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeijianActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeopleActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购申请
 *
 */
public class NewPartsZhidingActivity extends ListXuanzeActivity implements View.OnClickListener{

	@ZyInjector(id=R.id.caigoudingdanzhuangtai)
	private TextView caigoudingdanzhuangtai;//采购订单状态
	@ZyInjector(id=R.id.caigoushenqinghao,click = "onClick")
	private TextView caigoushenqinghao;//采购申请号
	@ZyInjector(id=R.id.xiaoshouhetonghao,click = "onClick")
	private TextView xiaoshouhetonghao;//销售合同号
	@ZyInjector(id=R.id.yunyingshangwu,click = "onClick")
	private TextView yunyingshangwu;//运营/商务
	@ZyInjector(id=R.id.shenqingren)
	private TextView shenqingren;//申请人
	@ZyInjector(id=R.id.shouhuoren)
	private TextView shouhuoren;//收货人
	@ZyInjector(id=R.id.paigongdanhao,click = "onClick")
	private TextView paigongdanhao;//派工单号
	@ZyInjector(id=R.id.yiyuan,click = "onClick")
	private TextView yiyuan;//医院
	@ZyInjector(id=R.id.tianjiabeijian,click = "onClick")
	private TextView tianjiabeijian;//添加备件按钮
	@ZyInjector(id=R.id.beijianmingcheng,click = "onClick")
	private TextView beijianmingcheng;//备件名称
	@ZyInjector(id=R.id.beijianxinghao)
	private TextView beijianxinghao;//备件型号
	
	@ZyInjector(id=R.id.shebeimingcheng)
	private TextView shebeimingcheng;//设备名称
	@ZyInjector(id=R.id.shebeixinghao)
	private TextView shebeixinghao;//设备型号
	@ZyInjector(id=R.id.shebeichangjia)
	private TextView shebeichangjia;//设备厂家
	@ZyInjector(id=R.id.shebeidalei)
	private TextView shebeidalei;//设备大类
	
	@ZyInjector(id=R.id.shiyebu,click = "onClick")
	private AutoCompleteTextView shiyebu;//事业部
	@ZyInjector(id=R.id.suoshugongsi,click = "onClick")
	private EditText suoshugongsi;//所属公司
	@ZyInjector(id=R.id.yewuleixing,click = "onClick")
	private EditText yewuleixing;//业务类型
	@ZyInjector(id=R.id.caigouleixing,click = "onClick")
	private EditText caigouleixing;//采购类型
	@ZyInjector(id=R.id.xuqiuleixing,click = "onClick")
	private EditText xuqiuleixing;//需求类型
	@ZyInjector(id=R.id.xiadanshijian,click = "onClick")
	private EditText xiadanshijian;//下单时间
	@ZyInjector(id=R.id.xiaoshoujine,click = "onClick")
	private EditText xiaoshoujine;//销售金额
	@ZyInjector(id=R.id.youwufapiao,click = "onClick")
	private EditText youwufapiao;//有无发票
	@ZyInjector(id=R.id.yaoqiudaohuoshijian,click = "onClick")
	private EditText yaoqiudaohuoshijian;//要求到货时间
	@ZyInjector(id=R.id.shouhuorendianhua,click = "onClick")
	private EditText shouhuorendianhua;//收货人电话
	@ZyInjector(id=R.id.shouhuodizhi,click = "onClick")
	private EditText shouhuodizhi;//收货地点
	@ZyInjector(id=R.id.lianxidianhua,click = "onClick")
	private EditText lianxidianhua;//联系电话
	
	@ZyInjector(id=R.id.pcaigouleixing,click = "onClick")
	private EditText pcaigouleixing;//备件采购类型
	@ZyInjector(id=R.id.beijianpinpai,click = "onClick")
	private EditText beijianpinpai;//备件品牌
	@ZyInjector(id=R.id.shuliang,click = "onClick")
	private EditText shuliang;//数量
	@ZyInjector(id=R.id.shichangcankaojia,click = "onClick")
	private EditText shichangcankaojia;//市场参考价
	@ZyInjector(id=R.id.jinjichengdu,click = "onClick")
	private EditText jinjichengdu;//紧急程度
	@ZyInjector(id=R.id.tuijianqudao,click = "onClick")
	private EditText tuijianqudao;//推荐渠道
	@ZyInjector(id=R.id.beihzu,click = "onClick")
	private EditText beihzu;//备注
	
	@ZyInjector(id=R.id.lv_beijian)
	private ListViewhua lv_beijian;
	
	@ZyInjector(id=R.id.btn_tijiao,click = "onClick")
	private Button btn_tijiao;
	@ZyInjector(id=R.id.btn_baocun,click = "onClick")
	private Button btn_baocun;
	
	@ZyInjector(id=R.id.ll_shenqingshebei,click = "onClick")
	private LinearLayout ll_shenqingshebei;
	@ZyInjector(id=R.id.ll_youwufapiao)
	private LinearLayout ll_youwufapiao;
	
	private int xiangqing=0;//0:新建  1：详情
	private String json="";
	/**
	 * Apply id from "cg_id" in detail mode, sent as ApplyID when loading the product row; it stays
	 * empty in new mode.
	 */
	private String id="";
	/**
	 * Left empty in detail mode, so putData treats an empty RepairCode as "update the loaded
	 * record" and a non-empty one as "new request for this work order".
	 */
	private String RepairCode="";//工单号
	private String HospitalName="";//医院名称
	
	/**
	 * First element of the loaded result list. It is set only in detail mode and only when the
	 * reply's error is "ok", and initData reads every header field from it.
	 */
	private CgXqInfo.CgXqResult cgXqResult=null;

	/**
	 * Part id from the part picker (result code 14), sent as PartID by putBeijian.
	 */
	private String beijianID = "";
	/**
	 * Held until UpdateApplyProduct answers "ok" and only then copied into the views, so the
	 * screen shows a new part only after the server accepted it.
	 */
	String pjmingcheng;
	String pjxinghao;
	
	/**
	 * PID and ApplyID come from the first row of the GetSProductList reply and stay empty until
	 * that reply arrives. putData sends them for detail-mode saves, and putTijiaoData sends
	 * ApplyID.
	 */
	private String PID="";
	private String ApplyID="";
	
	/**
	 * Business type code from picker 113. It is cleared whenever a different company is picked,
	 * because business types are requested per company code.
	 */
	private String yewuCode="";
	/**
	 * Person id from whichever of the three person pickers returned last. putData sends it as OBNO
	 * and sends the 运营/商务 name only when it is non-empty.
	 */
	private String peopleId="";
	/**
	 * Company code from picker 112. It must be non-empty before the business type picker will
	 * open.
	 */
	private String gongsiCode="";
	private String gongsiName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so the Holo light theme applies to the inflated
		// layout on API levels above 10.
		if (Build.VERSION.SDK_INT > 10) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		Intent intent= getIntent();
		// A missing extra defaults to 0, which means new mode.
		xiangqing=intent.getIntExtra("cg_xiangqing", 0);
		
		setContentView(R.layout.activity_parts_zhiding_new);
		setHeader("采购申请", true);
		
		// Called in both modes; the division list it gets is bound to the dropdown by initShiyebu
		// below.
		getShiyebu();
		
		// Detail mode shows the submit button and the product section, because a loaded record has
		// an ApplyID that putTijiaoData can send.
		if (xiangqing==1) {
			btn_tijiao.setVisibility(View.VISIBLE);
			ll_shenqingshebei.setVisibility(View.VISIBLE);
			json=intent.getStringExtra("cg_json");
			id=intent.getStringExtra("cg_id");
			// Started before the header is parsed. Its reply fills the product section and
			// PID/ApplyID on its own, separately from initData.
			getShebei();
			
			CgXqInfo cgXqInfo = Gsonutils.getUtils().getGson()
					.fromJson(json, CgXqInfo.class);
			// When error is not "ok", initData is skipped and the header fields stay empty, while
			// the product section can still fill.
			if (cgXqInfo.getError().equals("ok")) {
				cgXqResult=cgXqInfo.getResult().get(0);
				initData();
			}
		}else {
			// In new mode the caller passes the work order code and hospital name. A non-empty
			// code later makes putData send "-1" ids.
			RepairCode=intent.getStringExtra("wx_Code");
			HospitalName=intent.getStringExtra("wx_yiyuan");
			
			// New mode offers only save; the product section is gone, so putData also skips the
			// product fields while RepairCode is non-empty.
			btn_tijiao.setVisibility(View.GONE);
			ll_shenqingshebei.setVisibility(View.GONE);
			
			// Applicant, consignee and both phone fields default to the current user from
			// Constants. The two times default to now and to Time4Utils.getNowTime4(), which the
			// TimeFor4 check in putData later compares.
			shenqingren.setText(Constants.Name);
			shouhuoren.setText(Constants.Name);
			yiyuan.setText(HospitalName);
			xiadanshijian.setText(Time4Utils.getNowTime());
			yaoqiudaohuoshijian.setText(Time4Utils.getNowTime4());
			lianxidianhua.setText(Constants.Tel);
			shouhuorendianhua.setText(Constants.Tel);
			// A fixed default delivery address, which the user can overwrite before saving.
			shouhuodizhi.setText("示例市样板路100号测试大厦B座101室");
		}
		
		initListener();
	}
	
	@Override
	public void initShiyebu(String[] res) {
		super.initShiyebu(res);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.common_list_dialog_item, res);
		shiyebu.setAdapter(adapter);
	}
	
	
	@Override
	public void XuanzeResult(int fenlei, String jsos) {
		super.XuanzeResult(fenlei, jsos);
		switch (fenlei) {
		case 111:
			caigoudingdanzhuangtai.setText(jsos);
			break;
		case 114:
			caigouleixing.setText(jsos);
			break;
		case 115:
			pcaigouleixing.setText(jsos);
			break;

		}
		
	}
	@Override
	public void XuanzeResult(int fenlei, String name, String code) {
		super.XuanzeResult(fenlei, name, code);
		switch (fenlei) {
		case 112:
			gongsiCode="";
			suoshugongsi.setText(name);
			// Because initData never sets gongsiName, the first company pick in detail mode always
			// clears the business type. Example: a loaded record with company A gives gongsiName
			// "", so picking A again still clears yewuleixing and yewuCode. A second pick of A
			// would not clear them.
			if (!gongsiName.equals(name)) {
				yewuleixing.setText("");
				yewuCode="";
			}
			gongsiName=name;
			gongsiCode=code;
			break;
		case 113:
			yewuleixing.setText(name);
			yewuCode=code;
			break;

		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String EmpName = null;
		switch (resultCode) {
		case 11:
			peopleId="";
			EmpName=data.getStringExtra("cg_postion");
			peopleId=data.getStringExtra("cg_id");
			if (requestCode==11) {
				shenqingren.setText(EmpName);
			}else if (requestCode==12) {
				yunyingshangwu.setText(EmpName);
			}else {
				shouhuoren.setText(EmpName);
			}
			break;
		case 14:
			pjmingcheng = data.getStringExtra("pj_mingcheng");
			pjxinghao = data.getStringExtra("pj_xinghao");
			beijianID = data.getStringExtra("pj_id");
			// The chosen part is sent to the server straight away rather than with the next save.
			putBeijian();
			break;

		}
	}

	/**
	 * Copies the loaded record into the header views and keeps its codes for re-saving.
	 */
	private void initData() {
		caigoushenqinghao.setText(cgXqResult.getSourcingApplyNO());
		// The invoice row is shown only when the saved demand type is "后补". This matches the
		// picker rule below.
		if (cgXqResult.getDemandType().equals("后补")) {
			ll_youwufapiao.setVisibility(View.VISIBLE);
		}else {
			ll_youwufapiao.setVisibility(View.GONE);
		}
		// gongsiCode, peopleId and yewuCode come from the loaded record. This lets a re-save send
		// the same codes without picking again.
		gongsiCode=cgXqResult.getCompanyCode();
		peopleId=cgXqResult.getOB_NO();
		yewuCode=cgXqResult.getBusinessID();
		xuqiuleixing.setText(cgXqResult.getDemandType());
		shenqingren.setText(cgXqResult.getApplyEmployee());
		lianxidianhua.setText(cgXqResult.getTelPhone());
		suoshugongsi.setText(cgXqResult.getCompany());
		yewuleixing.setText(cgXqResult.getBusinessType());
		yiyuan.setText(cgXqResult.getHospitalName());
		yunyingshangwu.setText(cgXqResult.getOperative_Business());
		shiyebu.setText(cgXqResult.getCauseDepartment());
		// The contract number is not loaded, and putData always sends ContractNO as "" anyway.
		xiaoshouhetonghao.setText("");
		xiaoshoujine.setText(cgXqResult.getSalesMoney());
		caigoudingdanzhuangtai.setText(cgXqResult.getSourcingStatusName());
		caigouleixing.setText(cgXqResult.getSourcingType());
		xiadanshijian.setText(cgXqResult.getPlaceOrderTime());
		paigongdanhao.setText(cgXqResult.getDispatchNO());
		yaoqiudaohuoshijian.setText(cgXqResult.getDemandArriveTime());
		shouhuoren.setText(cgXqResult.getConsignee());
		shouhuorendianhua.setText(cgXqResult.getConsigneePhone());
		shouhuodizhi.setText(cgXqResult.getConsigneeAddress());
		youwufapiao.setText(cgXqResult.getIsReceipt());
	}
	
	/**
	 * Each picker-backed EditText returns true for every touch event, so the field's own touch
	 * handling never runs. A tap opens the picker or dialog on ACTION_UP instead of the keyboard.
	 */
	private void initListener() {
		xuqiuleixing.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					XzListUtils xzListUtils=new XzListUtils();
					final String[] listString=xzListUtils.getXqLx();
					popListDialog(listString, new BaseActivity.OnDialogClickListener() {
						
						@Override
						public void onClick(int position) {
							xuqiuleixing.setText(listString[position]);
							// Index 1 of getXqLx (后补) is the option that needs the invoice row. In
							// detail mode the row is removed from the layout. In new mode it is
							// hidden but keeps its space.
							if (position==1) {
								ll_youwufapiao.setVisibility(View.VISIBLE);
							}else {
								if (xiangqing==1) {
									ll_youwufapiao.setVisibility(View.GONE);
								}else {
									ll_youwufapiao.setVisibility(View.INVISIBLE);
								}
							}
						}
					});
				}
				return true;
			}
		});
		suoshugongsi.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					getSuoshuGongsi(112);
				}
				return true;
			}
		});
		yewuleixing.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					// In detail mode gongsiCode is already filled from the record, so the business
					// type picker opens without picking a company first.
					if (TextUtils.isEmpty(gongsiCode)) {
						ToastUtil.showToast(NewPartsZhidingActivity.this, "请先选择公司");
					}else {
						getYewu(113,gongsiCode);
					}
					
				}
				return true;
			}
		});
		// shiyebu has no consuming touch listener, so it can be typed into; focus alone opens or
		// closes its dropdown.
		shiyebu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					shiyebu.showDropDown();
				}else {
					shiyebu.dismissDropDown();
				}
			}
		});
		caigouleixing.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					getCaigouLeixing(114);
				}
				return true;
			}
		});
		
		youwufapiao.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					XzListUtils xzListUtils=new XzListUtils();
					final String[] listString=xzListUtils.getFaPiao();
					popListDialog(listString, new BaseActivity.OnDialogClickListener() {
						
						@Override
						public void onClick(int position) {
							youwufapiao.setText(listString[position]);
						}
					});
					
				}
				return true;
			}
		});
		
		xiadanshijian.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					// The picker is seeded with the field's current text and writes the chosen
					// date and time back into the same field. The arrival time field below works
					// the same way.
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							NewPartsZhidingActivity.this, xiadanshijian.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(xiadanshijian);
				}
				return true;
			}
		});
		yaoqiudaohuoshijian.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							NewPartsZhidingActivity.this, yaoqiudaohuoshijian.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(yaoqiudaohuoshijian);
				}
				return true;
			}
		});
		pcaigouleixing.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					getCaigouLeixing(115);
				}
				return true;
			}
		});
		jinjichengdu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					XzListUtils listUtils=new XzListUtils();
					final String[] listString=listUtils.getjinjichengdu();
					popListDialog(listString, new BaseActivity.OnDialogClickListener() {
						
						@Override
						public void onClick(int position) {
							jinjichengdu.setText(listString[position]);
						}
					});
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_baocun:
			putData(false);
			break;
		case R.id.btn_tijiao:
			DialogUtil dialogUtil=new DialogUtil(this, R.drawable.ic_dialog_title, "提醒",
					"将提交给主管审批，不可再修改，确定要提交么？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {
						
						@Override
						public void buttonListener() {
							putData(true);
						}
					}, new DialogUtil.NeutralButtonClickListener() {
						
						@Override
						public void buttonListener1() {
						}
					});
			dialogUtil.syatemDialogShow();
			break;
		// Both the part name field and the add-part button open the same part picker with request
		// code 14.
		case R.id.beijianmingcheng:
			Intent intent3 = new Intent(this, XuanZePeijianActivity.class);
			startActivityForResult(intent3, 14);
			break;
		case R.id.shenqingren:
			Intent intent=new Intent(this, XuanZePeopleActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.yunyingshangwu:
			Intent intent2=new Intent(this, XuanZePeopleActivity.class);
			startActivityForResult(intent2, 12);
			break;
		case R.id.shouhuoren:
			Intent intent3shouhuo=new Intent(this, XuanZePeopleActivity.class);
			startActivityForResult(intent3shouhuo, 13);
			break;
		case R.id.tianjiabeijian:
			Intent intent5 = new Intent(this, XuanZePeijianActivity.class);
			startActivityForResult(intent5, 14);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Loads the product row of the request via GetSProductList with the apply id. Only the first
	 * row is used, and an empty result list leaves the product section unchanged.
	 */
	private void getShebei() {
		ParamsUtils paramsUtils=new ParamsUtils();
		paramsUtils.putData("Command", "GetSProductList");
		paramsUtils.putData("ApplyID", id);

		final ZyRequest request=new ZyRequest(Constants.getCaigouUrl2(), paramsUtils.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {
			
			@Override
			public void onError(String error) {
				dismissProgress();
				ToastUtil.showToast(NewPartsZhidingActivity.this,"服务器错误" );
			}
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("设备", response);
				CgShebeiInfo cgShebeiInfo=Gsonutils.getUtils().getGson().fromJson(response, CgShebeiInfo.class);
				if (cgShebeiInfo.getError().equals("ok")) {
					if (cgShebeiInfo.getResult().size()>0) {
						// PID and ApplyID taken here are the ids that putBeijian, putData and
						// putTijiaoData send later.
						PID=cgShebeiInfo.getResult().get(0).getPID();
						ApplyID=cgShebeiInfo.getResult().get(0).getApplyID();
						pcaigouleixing.setText(cgShebeiInfo.getResult().get(0).getPSourcingType());
						shebeimingcheng.setText(cgShebeiInfo.getResult().get(0).getAppointedName());
						shebeixinghao.setText(cgShebeiInfo.getResult().get(0).getAppointedModel());
						shebeichangjia.setText(cgShebeiInfo.getResult().get(0).getAppointedVender());
						shebeidalei.setText(cgShebeiInfo.getResult().get(0).getAppointedBType());
						beijianmingcheng.setText(cgShebeiInfo.getResult().get(0).getProductTitle());
						beijianxinghao.setText(cgShebeiInfo.getResult().get(0).getPartNo());
						
						beijianpinpai.setText(cgShebeiInfo.getResult().get(0).getPartBrand());
						shuliang.setText(cgShebeiInfo.getResult().get(0).getQuantity());
						shichangcankaojia.setText(cgShebeiInfo.getResult().get(0).getMarketPrice());
						jinjichengdu.setText(cgShebeiInfo.getResult().get(0).getUrgency());
						tuijianqudao.setText(cgShebeiInfo.getResult().get(0).getRecommendChannels());
						beihzu.setText(cgShebeiInfo.getResult().get(0).getRemark());
					}
				}
			}
		});
	}
	
	/**
	 * Sends the picked part for the product row identified by PID. The views change only on an
	 * "ok" reply; an error reply shows the server message, and unparsable JSON is only printed.
	 */
	private void putBeijian() {
		ParamsUtils paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "UpdateApplyProduct");
		paramsUtils.putData("pid", PID);
		paramsUtils.putData("PartID", beijianID);
		paramsUtils.putData("PartNo", pjxinghao);
		paramsUtils.putData("ProductTitle", pjmingcheng);
		paramsUtils.putData("UserRealName", Constants.Name);
		LogUtils.LogV("请求网址",SaveParam2File(Constants.getCaigouUrl2(), paramsUtils.getParams()));

		
		final ZyRequest request = new ZyRequest(
				Constants.getCaigouUrl2(), paramsUtils.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String error) {
				dismissProgress();
				ToastUtil.showToast(NewPartsZhidingActivity.this,
						getString(R.string.onError));
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("提交备件", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						beijianmingcheng.setText(pjmingcheng);
						beijianxinghao.setText(pjxinghao);
						ToastUtil.showToast(NewPartsZhidingActivity.this, "配件选择成功");
					} else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	
	}
	
	/**
	 * Checks run in order and the first failure shows its message and stops, so nothing is sent
	 * until all of them pass. The time check delegates to Time4Utils.TimeFor4; its message states
	 * the rule as arrival at least four days after the order time.
	 */
	private void putData(final boolean tijiao) {
		if (TextUtils.isEmpty(shiyebu.getText().toString())) {
			showMg("请选择事业部");
		}else if(TextUtils.isEmpty(suoshugongsi.getText().toString())){
			showMg("请选择所属公司");
		}else if (TextUtils.isEmpty(yunyingshangwu.getText().toString())) {
			showMg("请选择运营/商务");
		}else if (TextUtils.isEmpty(lianxidianhua.getText().toString())) {
			showMg("请输入联系电话");
		}else if (TextUtils.isEmpty(caigouleixing.getText().toString())) {
			showMg("请选择采购类型");
		}else if (!Time4Utils.TimeFor4(xiadanshijian.getText().toString(), yaoqiudaohuoshijian.getText().toString())) {
			showMg("收货时间必须在下单时间4天之后");
		}else {
			ParamsUtils paramsUtils=new ParamsUtils();
			// The same InsertApplyInfo command is used to create and to update a request. The
			// RepairCode branch below decides which.
			paramsUtils.putData("Command", "InsertApplyInfo");
			paramsUtils.putData("RepairCode", RepairCode);
			
			// Detail mode (RepairCode empty) sends the loaded ApplyID, PID and request number.
			// Work-order mode sends "-1" for both ids and an empty number.
			if (TextUtils.isEmpty(RepairCode)) {
				paramsUtils.putData("ApplyID", ApplyID);
				paramsUtils.putData("PID", PID);
				paramsUtils.putData("SourcingApplyNO", caigoushenqinghao.getText().toString());
				paramsUtils.putData("ContractNO", "");
			}else {
				paramsUtils.putData("ApplyID", "-1");
				paramsUtils.putData("PID", "-1");
				paramsUtils.putData("SourcingApplyNO", "");//申请编号
				paramsUtils.putData("ContractNO", "");
			}
			paramsUtils.putData("BUname", shiyebu.getText().toString());
			paramsUtils.putData("SourcingType", caigouleixing.getText().toString());
			paramsUtils.putData("UserRealName", shenqingren.getText().toString());
			paramsUtils.putData("TelPhone", lianxidianhua.getText().toString());
			paramsUtils.putData("CompanyCode", gongsiCode);
			paramsUtils.putData("CompanyName", suoshugongsi.getText().toString());
			paramsUtils.putData("OBNO", peopleId);
			// OBName is sent only together with a person id, so a name without a picked id goes
			// out as "".
			if (!TextUtils.isEmpty(peopleId)) {
				paramsUtils.putData("OBName", yunyingshangwu.getText().toString());
			}else {
				paramsUtils.putData("OBName", "");
			}
			paramsUtils.putData("SalesMoney", xiaoshoujine.getText().toString());
			paramsUtils.putData("SourcingStatusName", caigoudingdanzhuangtai.getText().toString());
			paramsUtils.putData("DemandType", xuqiuleixing.getText().toString());
			paramsUtils.putData("DemandArriveTime", yaoqiudaohuoshijian.getText().toString());
			paramsUtils.putData("PlaceOrderTime", xiadanshijian.getText().toString());
			paramsUtils.putData("BusinessID", yewuCode);
			paramsUtils.putData("BusinessType", yewuleixing.getText().toString());
			paramsUtils.putData("HospitalName", yiyuan.getText().toString());
			paramsUtils.putData("UserRealName", Constants.Name);
			paramsUtils.putData("IsReceipt", youwufapiao.getText().toString());
			paramsUtils.putData("ConsigneePhone", shouhuorendianhua.getText().toString());
			paramsUtils.putData("ConsigneeAddress", shouhuodizhi.getText().toString());
			// Product fields are sent only in detail mode, the only mode where the product section
			// is visible.
			if (TextUtils.isEmpty(RepairCode)) {
				paramsUtils.putData("PSourcingType", pcaigouleixing.getText().toString());
				paramsUtils.putData("PartBrand", beijianpinpai.getText().toString());
				paramsUtils.putData("Quantity", shuliang.getText().toString());
				paramsUtils.putData("MarketPrice", shichangcankaojia.getText().toString());
				paramsUtils.putData("Urgency", jinjichengdu.getText().toString());
				paramsUtils.putData("Remark", beihzu.getText().toString());
				paramsUtils.putData("RecommendChannels", tuijianqudao.getText().toString());
			}
			// The full request and its parameters are written to the log before sending.
			LogUtils.LogV("请求网址",SaveParam2File(Constants.getCaigouUrl2(), paramsUtils.getParams()));
			logMappar(paramsUtils.getParams());
			final ZyRequest request=new ZyRequest(Constants.getCaigouUrl2(), paramsUtils.getParams());
			ZyyHttp.post(this, request, new ZyResponse() {
				
				@Override
				public void onError(String error) {
					dismissProgress();
					ToastUtil.showToast(NewPartsZhidingActivity.this, getString(R.string.onError));
				}
				
				@Override
				public void onSuccess(String response) {
					dismissProgress();
					LogUtils.LogV("保存", response);
					// For a submit, the submit request is sent only after the save reply is "ok".
					try {
						JSONObject jsonObject=new JSONObject(response);
						if (jsonObject.getString("error").equals("ok")) {
							// Detail-mode saves show showMg, while work-order saves show
							// showMessage.
							if (tijiao) {
								putTijiaoData();
							}else if (TextUtils.isEmpty(RepairCode)) {
								showMg("保存成功");
							}else {
								showMessage("保存成功");
							}
						}else {
							// A non-"ok" reply shows the server's message, and for a submit it
							// stops before SubmitApplyInfo is sent.
							showMg(jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	
	
	/**
	 * Sends SubmitApplyInfo for the ApplyID taken from the product load. It is reached only from a
	 * successful putData(true), and the submit button is shown only in detail mode.
	 */
	private void putTijiaoData() {
		ParamsUtils paramsUtils=new ParamsUtils();
		paramsUtils.putData("Command", "SubmitApplyInfo");
		paramsUtils.putData("ApplyID", ApplyID);
		paramsUtils.putData("UserRealName", Constants.Name);
		LogUtils.LogV("请求网址",SaveParam2File(Constants.getCaigouUrl2(), paramsUtils.getParams()));
		
		final ZyRequest request=new ZyRequest(Constants.getCaigouUrl2(), paramsUtils.getParams());
		ZyyHttp.post(this, request, new ZyResponse() {
			
			@Override
			public void onError(String error) {
				dismissProgress();
				ToastUtil.showToast(NewPartsZhidingActivity.this, getString(R.string.onError));
			}
			
			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("提交", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Only an "ok" reply shows the success message; any other reply shows the
					// server's message, and unparsable JSON is only printed.
					if (jsonObject.getString("error").equals("ok")) {
						showMessage("提交成功");
					}else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
