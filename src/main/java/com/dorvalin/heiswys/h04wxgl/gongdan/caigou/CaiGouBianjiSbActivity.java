/*
 * Edits one purchase-request item for a designated device, filling its form either from an
 * existing record (edit mode) or from a newly created one, and saving it back to the purchase
 * service. onCreate parses the JSON passed in the intent and sets PID and ApplyID, which every
 * later request sends. The part picker, the purchase-type selector and the urgency and stock
 * pop-up lists fill fields. Photos taken with the camera or picked from the gallery are uploaded
 * at once, and the returned file name is written into the photo or invoice field. The types field,
 * set when the camera-or-gallery dialog is built, decides which of the two slots the upload fills.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.caigou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.SdcardManager;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.base.view.BigImgActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.Info.CgShebeiInfo;
import com.dorvalin.heiswys.h04wxgl.Info.NewSbInfo;
import com.dorvalin.heiswys.h04wxgl.gongdan.ListXuanzeActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.heiswys.h04wxgl.gongdan.xuanze.XuanZePeijianActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 
 * 采购指定设备 
 */
public class CaiGouBianjiSbActivity extends ListXuanzeActivity{
	/**
	 * Request codes for the camera and gallery. onActivityResult matches them in its second
	 * switch, on requestCode. The part picker is matched separately, by its resultCode 14.
	 */
	private static final int FORM_CAMERA_SHEAR = 3;
	private static final int FORM_PHOTO_SHEAR = 4;
	/**
	 * 要件编号
	 */
	@ZyInjector(id = R.id.yaojianbianhao)
	private TextView yaojianbianhao;
	/**
	 * 配件选择
	 */
	@ZyInjector(click = "onClick", id = R.id.tianjiapeijian)
	private ImageView tianjiapeijian;
	/**
	 * 新增上传
	 */
	@ZyInjector(click = "onClick", id = R.id.tianjiatupian)
	private TextView tianjiatupian;
	/**
	 * 添加发票
	 */
	@ZyInjector(click = "onClick", id = R.id.tianjiafapiao)
	private TextView tianjiafapiao;
	/**
	 * 采购类型
	 */
	@ZyInjector(click = "onClick", id = R.id.pcaigouleixing)
	private EditText pcaigouleixing;
	/**设备名称*/
	@ZyInjector(id = R.id.shebeimingcheng)
	private TextView shebeimingcheng;
	/**
	 * 设备型号 appointedModel
	 */
	@ZyInjector(id = R.id.shebeixinghao)
	private TextView shebeixinghao;
	/**
	 * 设备厂家 appointedVender
	 */
	@ZyInjector(id = R.id.shebeichangjia)
	private TextView shebeichangjia;
	/**设备大类 appointedBType
	 */
	@ZyInjector(id = R.id.shebeidalei)
	private TextView shebeidalei;
	/**
	 * 备件的名称 
	 */
	@ZyInjector(click = "onClick", id = R.id.beijianmingcheng)
	private TextView beijianmingcheng;
	/**
	 * 备件型号  partNo
	 */
	@ZyInjector(click = "onClick", id = R.id.beijianxinghao)
	private TextView beijianxinghao;
	/**备件品牌   */
	@ZyInjector(click = "onClick", id = R.id.beijianpinpai)
	private EditText beijianpinpai;
	/**备件图片*/
	@ZyInjector(click = "onClick", id = R.id.beijiantupianlist)
	private TextView beijiantupianlist;
	/**数量  Quantity */
	@ZyInjector(click = "onClick", id = R.id.shuliang)
	private EditText shuliang;
	/**市场参考价  marketprice */
	@ZyInjector(click = "onClick", id = R.id.shichangcankaojia)
	private EditText shichangcankaojia;
	/**推荐渠道 */
	@ZyInjector(click = "onClick", id = R.id.tuijianqudao)
	private EditText tuijianqudao;
	/**紧急程度  urgency
	 */
	@ZyInjector(click = "onClick", id = R.id.jinjichengdu)
	private EditText jinjichengdu;
	/**金额  proAmount 
	 */
	@ZyInjector(click = "onClick", id = R.id.caigoujine)
	private EditText caigoujine;
	/**采购图片*/
	@ZyInjector(click = "onClick", id = R.id.tupianname)
	private TextView tupianname;
	/**发票图片*/
	@ZyInjector(click = "onClick", id = R.id.fapiaomingcheng)
	private TextView fapiaomingcheng;
	/**未提交发票原因*/
	@ZyInjector(click = "onClick", id = R.id.nofapiaoyuanyin)
	private EditText nofapiaoyuanyin;
	/**是否有库存*/
	@ZyInjector(click = "onClick", id = R.id.youwukucun)
	private EditText youwukucun;
	/**备注
	 */
	@ZyInjector(click = "onClick", id = R.id.beihzu)
	private EditText beihzu;
	@ZyInjector(click = "onClick",id = R.id.tupian)
	private ImageView tupian;
	@ZyInjector(click = "onClick", id = R.id.btn_baocun)
	private Button btn_baocun;
	@ZyInjector(click = "onClick", id = R.id.ll_fapiao)
	private LinearLayout ll_fapiao;
	@ZyInjector(click = "onClick",id = R.id.fapiao_tupian)
	private ImageView fapiao_tupian;
	private String imageString;
	/**
	 * Server key of this item, set by initNewSb or initDataBj. It is an empty string until then
	 * and is sent with every request.
	 */
	private String PID="";
	private String ApplyID="";
	/**
	 * Local path of the latest photo. It is set in onActivityResult before updateImage sends it,
	 * and the upload callback loads it into the preview.
	 */
	String filepath;
	/**
	 * The part chosen in the picker is held here until putBeijian's reply is "ok". Only then are
	 * the name and number copied into the visible fields.
	 */
	private String beijianID="";
	private String pjxinghao="";
	private String pjmingcheng="";
	/**
	 * Only one of these two is filled, depending on the edit flag in onCreate.
	 */
	CgShebeiInfo.CgShebeiResult cgShebeiResult =null;
	NewSbInfo newSbInfo = null;
	/**
	 * Camera file name, built in openCamera from the current milliseconds plus ".jpg". It is read
	 * again in onActivityResult to find the shot.
	 */
	private String imagename;
	private File CAMERAD_IMAGE_DIR = null;//照相存储路径
	/**
	 * Set when a camera-or-gallery dialog is built, not when an item is tapped. The value held
	 * when the upload reply arrives picks the field that gets the file name.
	 */
	int types = 0;//0为采购图片，1为发票图片
	/**
	 * When this is "有", putData requires either an invoice file name or a reason for not
	 * submitting one.
	 */
	String fapiao = "";//来自于上级，是否有发票的情况
	InputStream photoStream = null;//发票流
	/**
	 * "后补" makes the invoice section visible. The value is also sent as DemandType when saving.
	 */
	String leixing = "";//发票类型
	String caigouleixing = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with it.
		if (Build.VERSION.SDK_INT > 10) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		setContentView(R.layout.activity_caigou_shebei_zhiding);
		setHeader("申请内容", true);

		Intent intent = getIntent();
		//编辑-1
		int bianji = intent.getIntExtra("CG_sb_bianji", 0);
		fapiao = intent.getStringExtra("CG_sb_fapiao");
		leixing = intent.getStringExtra("CG_fapiao_leixing");
		caigouleixing = intent.getStringExtra("CG_caigou_leixing");
		// The caller must supply CG_fapiao_leixing, since equals is called on it directly.
		// Visibility is decided here, before initDataBj, because initDataBj reads ll_fapiao's
		// visibility to choose whether to load the invoice image.
		if (leixing.equals("后补")) {
			//后补发票，必须填写
			ll_fapiao.setVisibility(View.VISIBLE);
		}else{
			ll_fapiao.setVisibility(View.GONE);
		}
		// An edit flag of 1 parses cg_json as an existing record. Any other value, including a
		// missing extra (0), parses cg_json_new as a new item.
		if (bianji == 1) {
			String json = intent.getStringExtra("cg_json");
			LogUtils.LogV("传递json", json);
			cgShebeiResult = Gsonutils.getUtils().getGson().fromJson(json, CgShebeiInfo.CgShebeiResult.class);
			initDataBj();
		}else {
			String CG_Json_new = intent.getStringExtra("cg_json_new");
			LogUtils.LogV("新增传递", CG_Json_new);
			newSbInfo = Gsonutils.getUtils().getGson().fromJson(CG_Json_new, NewSbInfo.class);
			initNewSb();
		}
		// Touch listeners are installed after the fields are filled, so initial setText calls do
		// not trigger them.
		initListener();
	}
	/**
	 * Sends the chosen part to the server with UpdateApplyProduct. The part name and number fields
	 * change only when the reply's error is "ok". Otherwise the server message is shown, and a
	 * reply that is not valid JSON is only printed, leaving the fields as they were.
	 */
	private void putBeijian(){
		ParamsUtils paramsUtils = new ParamsUtils();
		paramsUtils.putData("Command", "UpdateApplyProduct");
		paramsUtils.putData("pid", PID);
		paramsUtils.putData("PartID", beijianID);
		paramsUtils.putData("PartNo", pjxinghao);
		paramsUtils.putData("ProductTitle", pjmingcheng);
		paramsUtils.putData("UserRealName", Constants.Name);
		LogUtils.LogV("请求网址", SaveParam2File(Constants.getCaigouUrl2(), paramsUtils.getParams()));
		ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(),
				paramsUtils.getParams());

		ZyyHttp.post(this, request, new ZyResponse() {

			@Override
			public void onError(String arg0) {
				dismissProgress();
				ToastUtil.showToast(CaiGouBianjiSbActivity.this,
						getString(R.string.onError));
			}

			@Override
			public void onSuccess(String response) {
				dismissProgress();
				LogUtils.LogV("提交备件", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("error").equals("ok")) {
						beijianmingcheng.setText(pjmingcheng);
						beijianxinghao.setText(pjxinghao);
						ToastUtil.showToast(CaiGouBianjiSbActivity.this, "配件选择成功");
					}else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * Checks run in order and the first failure shows a toast and stops. For example, type "配件"
	 * with no part name stops at "请选择备件". Types "设备" and "合同" skip that check. A quantity is
	 * required only when a part name is present, and an urgency is always required.
	 */
	private void putData() {
		if (pcaigouleixing.getText().toString().equals("")) {
			ToastUtil.showToast(CaiGouBianjiSbActivity.this, "请选择采购类型");
		}else if( !pcaigouleixing.getText().toString().equals("设备")
				&& !pcaigouleixing.getText().toString().equals("合同") && beijianmingcheng.getText().toString().equals("")){
			ToastUtil.showToast(CaiGouBianjiSbActivity.this, "请选择备件");
		}else if( !TextUtils.isEmpty(beijianmingcheng.getText().toString()) && TextUtils.isEmpty(shuliang.getText().toString())){
			ToastUtil.showToast(CaiGouBianjiSbActivity.this, "请填写备件数量");
		}else if (jinjichengdu.getText().toString().equals("")) {
			ToastUtil.showToast(CaiGouBianjiSbActivity.this, "请选择紧急程度");
		}else if (fapiao.equals("有") && TextUtils.isEmpty(fapiaomingcheng.getText().toString()) && TextUtils.isEmpty(nofapiaoyuanyin.getText().toString())) {
			ToastUtil.showToast(CaiGouBianjiSbActivity.this, "请提交发票,或者填写未提交发票原因");
		}else {
			// The progress shown here is dismissed in both callbacks below.
			showProgress();
			ParamsUtils paramsUtils = new ParamsUtils();
			paramsUtils.putData("Command", "UpdateSProduct");
			paramsUtils.putData("PID", PID);
			paramsUtils.putData("PSourcingType", pcaigouleixing.getText().toString());
			paramsUtils.putData("InvoiceReason", nofapiaoyuanyin.getText().toString());
			paramsUtils.putData("PartBrand", beijianpinpai.getText().toString());
			paramsUtils.putData("Quantity", shuliang.getText().toString());
			paramsUtils.putData("MarketPrice", shichangcankaojia.getText().toString());
			paramsUtils.putData("Urgency", jinjichengdu.getText().toString());
			paramsUtils.putData("Remark", beihzu.getText().toString());
			paramsUtils.putData("RecommendChannels", tuijianqudao.getText().toString());
			paramsUtils.putData("ProAmount", caigoujine.getText().toString());
			paramsUtils.putData("IsInventory", youwukucun.getText().toString());
			paramsUtils.putData("DemandType", leixing);
			LogUtils.LogV("请求网址", SaveParam2File(Constants.getCaigouUrl2(), paramsUtils.getParams()));
			ZyRequest request = new ZyRequest(Constants.getCaigouUrl2(),
					paramsUtils.getParams());

			ZyyHttp.post(this, request, new ZyResponse() {

				@Override
				public void onError(String arg0) {
					dismissProgress();
					ToastUtil.showToast(CaiGouBianjiSbActivity.this,
							getString(R.string.onError));
				}

				@Override
				public void onSuccess(String response) {
					dismissProgress();
					LogUtils.LogV("提交设备编辑信息", response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("error").equals("ok")) {
							// Result code 116 tells the calling screen that the save succeeded
							// before this screen closes.
							setResult(116);
							finish();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two separate switches are used. The first keys on resultCode, so part-picker result 14
		// is handled whatever the request code. The second keys on requestCode for the camera and
		// gallery.
		super.onActivityResult(requestCode, resultCode, data);
		//配件选择
		switch (resultCode) {
		case 14:
			// The picker must return data with result 14, since the extras are read without a null
			// check. The choice is sent to the server before it is shown.
			pjmingcheng = data.getStringExtra("pj_mingcheng");
			pjxinghao = data.getStringExtra("pj_xinghao");
			beijianID= data.getStringExtra("pj_id");			
			putBeijian();
			break;
		}
		switch (requestCode) {
		case FORM_CAMERA_SHEAR://相机拍照
			if (resultCode== RESULT_OK) {
				// The camera writes to the file given in EXTRA_OUTPUT, so the path is rebuilt from
				// the directory and imagename. Decoding it checks that a readable image exists,
				// and the upload runs only if the bitmap is non-null.
				filepath= CAMERAD_IMAGE_DIR+"/"+imagename;
				Bitmap camorabitmap = BitmapFactory.decodeFile(CAMERAD_IMAGE_DIR+"/"+imagename);
				if (camorabitmap!=null) {
					updateImage();
				}
			}
			break;
		case FORM_PHOTO_SHEAR://相册
			if (resultCode == RESULT_OK && data!= null) {
				if (null != data.getData()) {
					// The gallery URI is turned into a file path. Any exception thrown while
					// starting the upload is caught and shown as a toast.
					filepath  = SdcardManager.getPath(this, data.getData());
					try {
						updateImage();
					} catch (Exception e) {
						ToastUtil.showToast(CaiGouBianjiSbActivity.this, "图片异常");
					}
				}
			} 
			break;
		}
	}

	@Override
	public void XuanzeResult(int fenlei, String json) {
		super.XuanzeResult(fenlei, json);
		switch (fenlei) {
		// 115 is the category passed to getCaigouLeixing in initListener, so the returned string
		// is the chosen purchase type.
		case 115:
			pcaigouleixing.setText(json);
			break;
		}
	}

	/**
	 * Reads only the first element of the result list, which must be non-empty. Only the device
	 * header fields and the two IDs are filled, and the editable fields start blank.
	 */
	private void initNewSb() {
		PID = ((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getPID();
		ApplyID = ((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getApplyID();
		shebeimingcheng.setText(((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getAppointedName());
		shebeixinghao.setText(((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getAppointedModel());
		shebeichangjia.setText(((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getAppointedVender());
		shebeidalei.setText(((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getAppointedBType());
		yaojianbianhao.setText(((NewSbInfo.NewSbResult) newSbInfo.getResult().get(0)).getYaoJianCode());
	}
	/**
	 * Copies every stored field of the existing record into the form, including the uploaded photo
	 * and invoice file names.
	 */
	private void initDataBj() {
		PID = cgShebeiResult.getPID();
		ApplyID = cgShebeiResult.getApplyID();
		yaojianbianhao.setText(cgShebeiResult.getYaoJianCode());
		pcaigouleixing.setText(cgShebeiResult.getPSourcingType());
		shebeimingcheng.setText(cgShebeiResult.getAppointedName());
		shebeixinghao.setText(cgShebeiResult.getAppointedModel());
		shebeichangjia.setText(cgShebeiResult.getAppointedVender());
		shebeidalei.setText(cgShebeiResult.getAppointedBType());
		beijianmingcheng.setText(cgShebeiResult.getProductTitle());
		beijianxinghao.setText(cgShebeiResult.getPartNo());
		beijianpinpai.setText(cgShebeiResult.getPartBrand());
		shuliang.setText(cgShebeiResult.getQuantity());
		shichangcankaojia.setText(cgShebeiResult.getMarketPrice());
		jinjichengdu.setText(cgShebeiResult.getUrgency());
		tuijianqudao.setText(cgShebeiResult.getRecommendChannels());
		beihzu.setText(cgShebeiResult.getRemark());
		tupianname.setText(cgShebeiResult.getUploadFile());
		caigoujine.setText(cgShebeiResult.getProAmount());
		fapiaomingcheng.setText(cgShebeiResult.getUploadInvoice());
		nofapiaoyuanyin.setText(cgShebeiResult.getInvoiceReason());
		youwukucun.setText(cgShebeiResult.getIsInventory());
		//是否显示发票图片
		if (ll_fapiao.getVisibility() == View.VISIBLE) {
			if (!TextUtils.isEmpty(cgShebeiResult.getUploadInvoice())) {
				LogUtils.LogV("发票图片", Constants.getCaiGouImg()+cgShebeiResult.getUploadInvoice());
				Glide.with(this).load(Constants.getCaiGouImg()+cgShebeiResult.getUploadInvoice()).diskCacheStrategy(DiskCacheStrategy.NONE).into(fapiao_tupian);
			}else {
				fapiao_tupian.setVisibility(View.GONE);
			}
		}else {
			fapiao_tupian.setVisibility(View.GONE);
		}
		// INVISIBLE keeps the preview's space in the layout. The preview becomes visible only
		// after a new purchase photo is uploaded.
		tupian.setVisibility(View.INVISIBLE);
	}
	private void initListener() {
		// Each listener returns true, consuming every touch so the field does not take focus for
		// typing. The selector opens only on ACTION_UP, once per tap.
		pcaigouleixing.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					getCaigouLeixing(115);
				}
				return true;
			}
		});
		jinjichengdu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The tapped position indexes the same array that was shown, so the chosen
					// text is written back directly.
					final String[] listString = new XzListUtils().getjinjichengdu();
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
		youwukucun.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					final String[] listString = new XzListUtils().getYouwuKucun();
					popListDialog(listString, new BaseActivity.OnDialogClickListener() {
						@Override
						public void onClick(int position) {
							youwukucun.setText(listString[position]);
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
			putData();
			break;
		// Both this field and the add-part icon open the same picker with request 14. The result
		// arrives through resultCode 14 in onActivityResult.
		case R.id.beijianmingcheng://配件选择
			Intent intent2 = new Intent(this, XuanZePeijianActivity.class);
			startActivityForResult(intent2, 14);
			break;
		case R.id.fapiao_tupian:
			Intent intent = new Intent(this, BigImgActivity.class);
			// The full-size viewer gets the image URL built from whatever invoice file name the
			// field currently holds.
			intent.putExtra("CG_img", Constants.getCaiGouImg()+fapiaomingcheng.getText().toString());
			startActivity(intent);
			break;
		case R.id.beijiantupianlist://备件图片
			Intent intent1 = new Intent(this,TuGvListActivity.class);
			// The photo list screen identifies the item by PID and ApplyID.
			intent1.putExtra("CG_PID", PID);
			intent1.putExtra("CG_ApplyID", ApplyID);
			startActivity(intent1);
			break;
		case R.id.tianjiapeijian://配件选择
			Intent intent3 = new Intent(this, XuanZePeijianActivity.class);
			startActivityForResult(intent3, 14);
			break;
		case R.id.tianjiafapiao:
			AlertDialog.Builder builders = new AlertDialog.Builder(this);
			builders.setTitle("请选择")
			.setItems(
					new String[] { "拍照","相册"
					},
					new AlertItemClick(1));
			AlertDialog dialogs = builders.create();
			dialogs.show();
			break;
		case R.id.tianjiatupian:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择")
			.setItems(
					new String[] { "拍照","相册"
					},
					new AlertItemClick(0));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
	}

	/**
	 * The constructor writes the outer types field as soon as the dialog is built. The tapped
	 * index 0 opens the camera and 1 opens the gallery.
	 */
	class AlertItemClick implements android.content.DialogInterface.OnClickListener {
		AlertItemClick(int types1){
			types = types1;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				openCamera();
				break;
			case 1:
				openXiangce();
				break;
			}
		}
	}
	/**
	 * Creates the photo directory if absent, names the file by the current time and asks the
	 * camera app to write there. The result returns with FORM_CAMERA_SHEAR.
	 */
	public void openCamera() {
		CAMERAD_IMAGE_DIR = new File(SdcardManager.CameraDCIM);
		if (!CAMERAD_IMAGE_DIR.exists()) {
			CAMERAD_IMAGE_DIR.mkdirs();
		}
		imagename = System.currentTimeMillis()+".jpg";
		File file = new File(CAMERAD_IMAGE_DIR+"/"+imagename);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(file));
		startActivityForResult(intent, FORM_CAMERA_SHEAR);
	}
	private void openXiangce(){
		Intent intent;
		// Below API 19 a generic content picker filtered to images is used. From 19 up, the picker
		// selects directly from external image storage.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}else{
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, FORM_PHOTO_SHEAR);
	}
	/**
	 * Multipart upload through xUtils. The image file itself is sent as the "ImageBase64" part,
	 * along with the slot from types, the item IDs, the user names, and the part number and title
	 * read from the form.
	 */
	private void updateImage(){
		showProgress();
		RequestParams params = new RequestParams(Constants.getCaigouUrl2());
		params.setMultipart(true);
		params.addBodyParameter("Command", "UploadProImgAndroid");
		params.addBodyParameter("PID", PID);
		params.addBodyParameter("type", ""+types);
		params.addBodyParameter("ImageBase64", new File(filepath));
		LogUtils.LogV("地址", filepath);
		params.addBodyParameter("Name", Constants.Name);
		params.addBodyParameter("UserName", Constants.USER_NAME);
		params.addBodyParameter("ApplyId", ApplyID);
		params.addBodyParameter("EquipmentPartNO", TextSetUtils.getText(beijianxinghao));
		params.addBodyParameter("EquipmentPartTitle", TextSetUtils.getText(beijianmingcheng));
		LogUtils.LogV("ApplyId",ApplyID);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				LogUtils.LogV("新加图片", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// On "ok", the first result entry's FileName goes into the field for the
					// current slot, and the local file is shown as its preview.
					if (jsonObject.getString("error").equals("ok")) {
						JSONArray result = jsonObject.getJSONArray("result");
						// 0 is the purchase photo. Any other value is the invoice.
						if (types == 0) {
							tupianname.setText(result.getJSONObject(0).getString("FileName"));
							tupian.setVisibility(View.VISIBLE);
							Glide.with(CaiGouBianjiSbActivity.this).load(filepath).diskCacheStrategy(DiskCacheStrategy.NONE).into(tupian);
						}else {
							fapiaomingcheng.setText(result.getJSONObject(0).getString("FileName"));
							fapiao_tupian.setVisibility(View.VISIBLE);
							Glide.with(CaiGouBianjiSbActivity.this).load(filepath).diskCacheStrategy(DiskCacheStrategy.NONE).into(fapiao_tupian);
						}
						// The server's message is shown on success and on failure alike.
						showMg(jsonObject.getString("message"));
					}else {
						showMg(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				ToastUtil.showToast(CaiGouBianjiSbActivity.this, "服务器错误");
			}
			@Override
			public void onCancelled(CancelledException cex) {
				dismissProgress();
			}
			@Override
			public void onFinished() {
				// onFinished runs after success as well, so the progress shown at the start of the
				// upload is always dismissed here.
				dismissProgress();
			}
		});
	}
}
