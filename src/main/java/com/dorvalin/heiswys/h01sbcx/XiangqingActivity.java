/*
 * Shows one JSON record in a list, with the title and record set through the static SetBasicInfo
 * before the screen starts. The title picks the row layout in SetViewLayout and the binding in
 * showInfo. Only the title "借用详情" has a layout and a binding; any other title selects layout id 0
 * and binds nothing. ShowInfoAdapter inflates that layout for each row and calls back into
 * showInfo to fill it.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.adapter.MyAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiangqingActivity extends BaseActivity implements View.OnClickListener
{

   private static String Title="借用详情";
   /**
    * Static and shared by every instance; SetBasicInfo replaces it together with Title.
    */
   private static JSONObject jsonObj=new JSONObject();

   public static void SetBasicInfo(String t, JSONObject json)
	{
   	Title=t;
   	jsonObj=json;
		return;
	}
	ListView xingqingView;

	ShowInfoAdapter xingqingAdater;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangqing);
		setHeader(Title, true);

		// The adapter has to exist before SetViewLayout, which stores the layout id in it.
		xingqingAdater = new ShowInfoAdapter(this, jsonObj);
		SetViewLayout();
		xingqingView = (ListView) findViewById(R.id.listView);
		xingqingView.setAdapter(xingqingAdater);
	}

	void SetViewLayout()
	{
		int id=0;
		if (Title.equals("借用详情"))
		{
			id=R.layout.item_xiangqing_jieyong;
		}
		xingqingAdater.SetListViewLayout(id);
	}
	void showInfo(View xingqingView)
	{
		if (Title.equals("借用详情"))
		{
			showJieyong(xingqingView);
		}
		return;
	}
	void showJieyong(View xingqingView)
	{
		
		// Passes the row's view id and the record key EquName to the parent adapter's SetText.
		xingqingAdater.SetText(R.id.tvEquName,"EquName");
		return;
	}

	@Override 
	public void onClick(View view) {
		view.getId();
	}

	class ShowInfoAdapter extends MyAdapter.XiangQingAdapter
	{
	  public int layoutId;
	   
		public ShowInfoAdapter(Context ctext)
		{
			super(ctext);
		}

		public ShowInfoAdapter(Context ctext,JSONObject jsonObj)
		{
			super(ctext,jsonObj);
		}

		public ShowInfoAdapter(Context ctext,JSONArray jsonObj)
		{
			super(ctext,jsonObj);
		}
		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// Every row is freshly inflated and bound to the first record
			View view1 = LayoutInflater.from(this.context).inflate(layoutId, null);
			// The requested position and the recycled view argument are both ignored; each call
			// builds a new view.
			super.SetCurrentPosition(0, view1);
			showInfo(view1);
		   return	view1;
		}
		public void SetListViewLayout(int layId){
			layoutId=layId;
		}
	}

  
	

	
}
