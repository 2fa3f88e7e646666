/*
 * Backs a list view with rows built from JSON objects. getView inflates a new row, makes it the
 * current one, and copies each JSON value into the TextView tagged with its key, showing "null" as
 * empty text. Four public listener fields are filled through the setters.
 */
package com.dorvalin.heiswys.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.HuanhuoListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.ShouhuoListenr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPgAdapter {
	
	
	public static class XuanzeAdapter extends BaseAdapter {	
        public List<JSONObject> infoList;   
		private View currentView=null;
		
		public BianjiListenr bianjiListenr;
		public ShouhuoListenr shouhuoListenr;
		public HuanhuoListenr huanhuoListenr;
		public RemoveListenr removeListenr;

		private int currentPos =- 1;
		
		protected Context  context; 

        public XuanzeAdapter(Context ctext){	      
	    	this.context=ctext;	
	    	this.infoList= new ArrayList<JSONObject>(); 	    
	    } 

	    
	     

		@Override
		public int getCount() { 
			return infoList.size();
		}
 
		@Override
		public Object getItem(int arg0) { 
			return infoList.get(arg0);
		}
 
		@Override
		public long getItemId(int arg0) { 
			return arg0;
		} 
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View  view = LayoutInflater.from(context).inflate(R.layout.item_sbxz, null); 
		     
            // Sets currentView first, because SetViewTextWithTag searches it and not its view
            // argument.
            SetCurrentPosition(position, view);
            SetViewTextWithTag(view, infoList.get(position));
           
	        
		    return view;
		}
		public void Clear() { 
	    	infoList.clear();
	    }
		public void Add(JSONObject jsonobj) { 
			infoList.add(jsonobj);			
		}
	    /**
	     * Returns the adapter's own list rather than a copy, so changes made through it change
	     * what getCount and getView see.
	     */
	    public List getlist(){
			return infoList;
		}
		public void setBianji(BianjiListenr bianjiListenr) {
			this.bianjiListenr = bianjiListenr;
		}
		public void setShouhuo(ShouhuoListenr shouhuoListenr) {
			this.shouhuoListenr = shouhuoListenr;
		}
		public void setHuanhuo(HuanhuoListenr huanhuoListenr) {
			this.huanhuoListenr = huanhuoListenr;
		}
		public void setShanchu(RemoveListenr removeListenr) {
			this.removeListenr = removeListenr;
		}
		protected void SetCurrentPosition(int position,View v){ 
	    	currentView=v;
	    	currentPos=position;
	    }
	    /**
	     * Position -1 or a key that makes get throw both yield marker text containing attrName.
	     */
	    public String GetAttr(int position,String attrName){
	    	String val;
	    	if(position==-1)
	    	{
	    		val="SetCurrentPosition异常"+attrName;
	    	}
	    	else
	    	{
		    	try {
					val=infoList.get(position).get(attrName).toString();
				} catch (JSONException e) {
					val="json异常"+attrName;
				}
	    	} 
	    	return val;
	    }
	    
	    
		public void SetViewTextWithTag(View view,JSONObject json){
			Iterator<String> it=json.keys();
			while(it.hasNext()){
				String key=it.next();
				try {
					String val=json.get(key).toString();
					View v=currentView.findViewWithTag(key);
					if(v!=null&&v instanceof  TextView){
						// A JSON null, whose toString is "null", and the literal string "null"
						// both show as empty.
						if(val.equals("null")){
							((TextView)v).setText(""); 
						}else{
							((TextView)v).setText(val);
						}
						
					}								
				} catch (JSONException e) {} 
			} 
		} 

	}

}
