/*
 * Fills a list with equipment-retirement applications, one row per baofeiInfo in the list given at
 * construction, and lets the user act on each row. getView shows the row's fields, turns the
 * status code into a label through Status, and shows the edit, delete or view icons according to
 * the row's IfEdit and IfAuditing flags. Edit and view open BaoFeiXGActivity or
 * BaoFeiShenPiActivity with the row's ID. Delete asks for confirmation; remove then posts a
 * DeleteRetire request and, once the user confirms the success dialog, drops the row from the
 * shared list and redraws. Both dialogs come from getBuilder.
 */
package com.dorvalin.heiswys.h08bfgl.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h08bfgl.BaoFeiListActivity;
import com.dorvalin.heiswys.h08bfgl.BaoFeiShenPiActivity;
import com.dorvalin.heiswys.h08bfgl.BaoFeiXGActivity;
import com.dorvalin.heiswys.h08bfgl.info.baofeiInfo;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 设备报废适配器
 */

public class baofeiInfoAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list itself, not a copy. remove deletes from it, so the owner
	 * sees the change, and getCount, getItem and getView read it live.
	 */
	private List<baofeiInfo> infoList;
	private Context context;
	/**
	 * Each getView call overwrites these, so they hold the icons of the most recently built row.
	 * Each row's listeners depend on the captured position, not on these fields.
	 */
	private ImageView bianji,shanchu,chakan;

	/**
	 * 构造器，初始化数据
	 * @param context
	 * @param infoList
	 */
	public baofeiInfoAdapter(Context context,
		List<baofeiInfo> infoList) {
		this.infoList = infoList;
		this.context = context;
	}

	@Override
	// 重写getCount()方法
	public int getCount() {
		return infoList.size();
	}

	@Override
	// 重写getItem()方法
	public Object getItem(int arg0) {
		return infoList.get(arg0);
	}

	@Override
	// 重写getItemId()方法
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when a row is removed.
		return arg0;
	}

	@Override
	// 重写getView()方法
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call, so the listeners and visibility set below belong to
		// this view alone.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_baofei_list, null);
        LinearLayout itemBg = (LinearLayout)view.findViewById(R.id.ll_item_baofei);
		bianji =(ImageView) view.findViewById(R.id.bianji);
        shanchu =(ImageView) view.findViewById(R.id.shanchu);
        chakan =(ImageView) view.findViewById(R.id.chakan);


        // Rows are striped by position: rows 0, 2 and 4 get the gray background, and rows 1 and 3
        // get the white one.
        if (position%2==0){
			itemBg.setBackgroundResource(R.drawable.bg_table_gray);
		}else{
			itemBg.setBackgroundResource(R.drawable.bg_table_white);
		}
		((TextView) view.findViewById(R.id.tv_xitongbianhao)).setText(infoList
				.get(position).getIBNumber());
		((TextView) view.findViewById(R.id.tv_shenqingriqi)).setText(infoList
				.get(position).getApplyDate());
		((TextView) view.findViewById(R.id.tv_shenqingren)).setText(infoList
				.get(position).getApplyUserName());
		((TextView) view.findViewById(R.id.tv_keshi)).setText(infoList
				.get(position).getRetireDeptName());
		((TextView) view.findViewById(R.id.tv_changjia)).setText(infoList
				.get(position).getFactoryName());
        ((TextView) view.findViewById(R.id.tv_shenpiren)).setText(infoList
                .get(position).getCheckUserName());
        ((TextView) view.findViewById(R.id.zhuangtai)).setText(Status(infoList
                .get(position).getStatus()));
        // Edit and delete appear only when IfEdit is exactly "0". Any other value hides both with
        // GONE, so they take no space. A null IfEdit throws NullPointerException here.
        if (infoList.get(position).getIfEdit().toString().equals("0")){
            bianji.setVisibility(View.VISIBLE);
            shanchu.setVisibility(View.VISIBLE);
            bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BaoFeiXGActivity.class);
                    intent.putExtra("ID", infoList.get(position).getID().toString());
                    context.startActivity(intent);
                }
            });

            shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog cannot be cancelled, so the user must pick 确定 or 取消 to close it.
                    AlertDialog.Builder builder = getBuilder(context);
                    builder.setMessage ("确定删除？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The server deletes the record first; the list itself is
                                    // changed only after success.
                                    remove(position, infoList.get(position).getID().toString());
                                }
                            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                        }
                    }).setCancelable(false).show();
                }
            });
        }else {
            bianji.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
        }

        // The view icon appears only when IfAuditing is exactly "1". Otherwise it is INVISIBLE, so
        // unlike edit and delete it still keeps its space in the row.
        if (infoList.get(position).getIfAuditing().toString().equals("1")){
            chakan.setVisibility(View.VISIBLE);
            chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BaoFeiShenPiActivity.class);
                    intent.putExtra("ID", infoList.get(position).getID().toString());
                    context.startActivity(intent);
                }
            });
        }else {
            chakan.setVisibility(View.INVISIBLE);
        }



		return view;
	}

    /**
     * Posts a DeleteRetire command with the record id and the session values from Constants. The
     * context must be a BaoFeiListActivity, because it is cast to one both for the post and for
     * the final inFinsh call; any other context throws ClassCastException.
     */
    public void remove(final int postion,String id){
        Map<String,String> params = new HashMap<>();
        params.put("command", "DeleteRetire");//删除报废申请
        params.put("id", id);
        params.put("USerName",Constants.USER_NAME);
        params.put("DepartmentID",Constants.DepartmentID);
        params.put("HospitalNumber",Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        ZyRequest request = new ZyRequest(Constants.getAppUrl(), params);

        ZyyHttp.post((BaoFeiListActivity)context, request, new ZyResponse() {
            @Override
            public void onSuccess(String s) {
                Log.v("删除",s);
                AlertDialog.Builder builder = getBuilder(context);
                builder.setMessage("删除成功")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed only after the user confirms the success
                                // dialog, using the position captured when delete was tapped.
                                // notifyDataSetChanged then redraws, so later rows move up one
                                // place and their stripes swap.
                                infoList.remove(postion);
                                notifyDataSetChanged();
                                ((BaoFeiListActivity)context).inFinsh();
                            }
                        }).show();
            }

            @Override
            public void onError(String s) {
                Toast.makeText(context, "网络错误，删除失败。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps the status code to a label: "0" draft, "1" submitted, "2" approved, "3" rejected. Any
     * other string gives an empty label, and null throws NullPointerException. For example,
     * Status("2") returns 审批通过.
     */
    public String Status(String value){
        String data = "";
        if (value.equals("0")){
            data = "草稿";
        }else if (value.equals("1")){
            data = "已提交";
        }else if (value.equals("2")) {
            data = "审批通过";
        } else if (value.equals("3")) {
            data = "审批未通过";
        }
        return data;
    }

    /**
     * 获取builder
     * @param mContext
     * @return
     */
    @SuppressLint("NewApi")
    public AlertDialog.Builder getBuilder(Context mContext) {
        AlertDialog.Builder builder = null;
        // GINGERBREAD_MR1 is API 10, so from API 11 on the builder uses the Holo light theme;
        // older devices get the default theme.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
            builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        }else{
            builder = new AlertDialog.Builder(mContext);
        }
        return builder;
    }

}
