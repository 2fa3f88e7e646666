/*
 * Lists devices from a caller-supplied list of XunjianSSInfo, binding six text fields per row
 * through a ViewHolder kept in the row's tag, so recycled rows skip the view lookups. Each row has
 * two buttons. btnGuihuan opens XunJianYiChangActivitys with the device's ID, number, name and
 * specification, PollingNo and Constants.USER_ID. btnXunjian opens a template screen chosen by
 * EquipmentType, passing the device number, PollingNo and the time of the press. PollingNo and
 * EquipmentType stay null unless the longer constructors are used.
 */
package com.dorvalin.heiswys.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.info.XunjianSSInfo;
import com.dorvalin.heiswys.h05pmgl.XiaMenMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianJjMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianPtMoBanActivity;
import com.dorvalin.heiswys.h05pmgl.XunJianYiChangActivitys;
import com.dorvalin.heiswys.h05pmgl.XunJianZdMoBanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 巡检
 */
public class XunjianSSAdapter extends BaseAdapter {

	private ArrayList<XunjianSSInfo> infoList;
	private Context context;
	/**
	 * 发单号
	 */
	private String PollingNo;
	private String EquipmentType;

	static class ViewHolder{
		TextView tv_equ_name;
		TextView tv_shebeixinghao;
		TextView tv_shiyongkeshi;
		TextView tv_shebeibianhao;
		TextView tv_xunjianzhuangtai;
		TextView tv_xuliehao;

		ImageView btnGuihuan ;
		ImageView btnXunjian ;
	}

	/**
	 * Keeps the caller's list itself, so the caller's later changes appear once the data set is
	 * refreshed.
	 */
	public XunjianSSAdapter(Context context, ArrayList<XunjianSSInfo> infoList) {
		this.infoList = infoList;
		this.context = context;
	}
	public XunjianSSAdapter(Context context, ArrayList<XunjianSSInfo> infoList,String PollingNo) {
		this.infoList = infoList;
		this.context = context;
		this.PollingNo = PollingNo;
	}
	public XunjianSSAdapter(Context context, ArrayList<XunjianSSInfo> infoList,String PollingNo,String EquipmentType) {
		this.infoList = infoList;
		this.context = context;
		this.PollingNo = PollingNo;
		this.EquipmentType = EquipmentType;
	}
	@Override
	public int getCount() {
		return infoList.size();   //必须写要显示的条目数
	}

	@Override
	public Object getItem(int position) {  //获取对应位置的条目对象
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {//对应的position
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled convertView returns its
		// ViewHolder through getTag, so the tag must hold nothing else.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xiangqing_xunjian_shebei, null);
			viewHolder.tv_equ_name = (TextView) convertView.findViewById(R.id.tv_equ_name);
			viewHolder.tv_shebeixinghao =(TextView) convertView.findViewById(R.id.tv_shebeixinghao);
			viewHolder.tv_shiyongkeshi =(TextView) convertView.findViewById(R.id.tv_shiyongkeshi);
			viewHolder.tv_shebeibianhao = (TextView) convertView.findViewById(R.id.tv_shebeibianhao);
			viewHolder.tv_xunjianzhuangtai = (TextView) convertView.findViewById(R.id.tv_xunjianzhuangtai);
			viewHolder.tv_xuliehao = (TextView) convertView.findViewById(R.id.tv_xuliehao);
			viewHolder.btnGuihuan = (ImageView) convertView.findViewById(R.id.btnGuihuan);
			viewHolder.btnXunjian = (ImageView) convertView.findViewById(R.id.btnXunjian);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();//对convertview进行复用
		}

		// All six fields are rewritten on each bind, so a recycled row never shows the previous
		// item's text.
		viewHolder.tv_equ_name.setText(infoList.get(position).getEquName());
		viewHolder.tv_shebeixinghao.setText(infoList.get(position).getSpecification());
		viewHolder.tv_shiyongkeshi.setText(infoList.get(position).getDeptName());
		viewHolder.tv_shebeibianhao.setText(infoList.get(position).getEquNo());
		viewHolder.tv_xunjianzhuangtai.setText(infoList.get(position).getUnsualSolution());
		viewHolder.tv_xuliehao.setText(infoList.get(position).getSerialNumber());

		viewHolder.btnGuihuan.setVisibility(View.VISIBLE);
		// A new listener that captures the current position is set on each bind, replacing the one
		// a recycled row carried from its old position.
		viewHolder.btnGuihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(context, XunJianYiChangActivitys.class);
				in.putExtra("ID",infoList.get(position).getID());
				in.putExtra("EquNo",infoList.get(position).getEquNo());
				in.putExtra("EquName",infoList.get(position).getEquName());
				in.putExtra("PollingNo",PollingNo);
				in.putExtra("Specification", infoList.get(position).getSpecification());
				in.putExtra("upadateName", Constants.USER_ID);
				context.startActivity(in);
			}
		});

		viewHolder.btnXunjian.setVisibility(View.VISIBLE);
		viewHolder.btnXunjian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//获取当前时间
				Calendar calendar = Calendar.getInstance();
				// Minute precision with no seconds, in the default time zone, read when the button
				// is pressed rather than when the row was bound.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String dateTime = sdf.format(calendar.getTime());
				Intent in;
				// EquipmentType is set only by the four-argument constructor. With the other
				// constructors it is null and the default template screen opens. Values other than the
				// three listed open the default template screen.
				if("普通设备".equals(EquipmentType)){
					in = new Intent(context , XunJianPtMoBanActivity.class);
				}else if("重点设备".equals(EquipmentType)){
					in = new Intent(context , XunJianZdMoBanActivity.class);
				}else if("急救、生命支持类设备".equals(EquipmentType)){
					in = new Intent(context , XunJianJjMoBanActivity.class);
				}else{
					in = new Intent(context , XiaMenMoBanActivity.class);
				}
				// Passed as is, so it can be null.
				in.putExtra("EquipmentType",EquipmentType);
				in.putExtra("IBNumber",infoList.get(position).getEquNo());
				in.putExtra("PollingNo",PollingNo);
				in.putExtra("dateTime",dateTime);
				in.putExtra("noSaoma",true);
				context.startActivity(in);
			}
		});
		return convertView;
	}
}
