/*
 * Backs list views with rows built from JSON objects, kept alongside a list of selection flags at
 * the same indexes by the constructors, Add and Clear. For each row, getView inflates a new layout
 * and records that row and its index as the current one. It then copies each JSON value into the
 * TextView whose tag equals the key, and rewrites named fields through GetAttr. SetText and
 * GetText work on whichever row getView built last. XiangQingAdapter also keeps a record list that
 * Add checks, by JSON text, to decide whether a new item starts selected.
 */
package com.dorvalin.heiswys.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapter {
	public static class peijianadapter extends BaseAdapter {
		public List<JSONObject> infoListpeijian;
        /**
         * One flag per item in infoListpeijian, at the same index; the constructors, Add and Clear
         * change both lists together, so ChangeSel and getView can index flags with an item
         * position.
         */
        public List<Boolean> bSeledList;
        public Boolean bSeledFlag = false;
        private View currentView = null;
        /**
         * Index of the row last passed to SetCurrentPosition; it stays -1 until the first getView,
         * and GetAttr turns -1 into marker text.
         */
        private int currentPos = -1;
        
        protected Context context;

        public peijianadapter(Context ctext) {
            this.context = ctext;
            this.infoListpeijian = new ArrayList();
            this.bSeledList = new ArrayList<Boolean>();
        }

        /**
         * Copies objects in array order; the first element getJSONObject cannot return as an
         * object throws, and the break drops it and everything after it, so [obj, 5, obj] yields
         * one item.
         */
        public peijianadapter(Context ctext, JSONArray jsonArray) {
            this.context = ctext;
            this.infoListpeijian = new ArrayList();
            this.bSeledList = new ArrayList<Boolean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    infoListpeijian.add((JSONObject) jsonArray.getJSONObject(i));
                    bSeledList.add(false);
                } catch (JSONException e) {
                    break;
                }

            }

        }  
        public peijianadapter(Context ctext, JSONObject jsonObj) {
            this.context = ctext;
            this.infoListpeijian = new ArrayList();
            this.bSeledList = new ArrayList<Boolean>();
            infoListpeijian.add(jsonObj);
            bSeledList.add(false);
        }

        public void SetMultiSelFlag(Boolean b) {
            bSeledFlag = b;
        }

        /**
         * Flips the flag at pos and returns the new value, e.g. false becomes true and true is
         * returned; a pos outside 0..getCount()-1 throws from the list.
         */
        public Boolean ChangeSel(int pos) {
            bSeledList.set(pos, !(bSeledList.get(pos)));
            return bSeledList.get(pos);
        }

        @Override
        public int getCount() {
            return infoListpeijian.size();
        }

        @Override
        public Object getItem(int arg0) {
            return infoListpeijian.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and convertView is not used, so nothing from an
            // earlier row carries over.
            View view = LayoutInflater.from(context).inflate(R.layout.item_popu_peijian, null);
            // This branch can only make Seled visible, so when multi-select is off or the flag is
            // false, Seled keeps the layout's own visibility.
            if(bSeledFlag){
	            if (bSeledList.get(position)) {// 是否已选择
	                ((TextView) view.findViewById(R.id.Seled)).setVisibility(View.VISIBLE);
	            } 
            }
            // Must run before SetViewTextWithTag, which searches currentView rather than its view
            // argument; without it the lookup would hit the previous row, or a null view on the
            // first call.
            SetCurrentPosition(position, view);
            // The tag pass fills any matching TextView; the three lines after it then overwrite
            // PartName, PartNo and SerialNo through GetAttr, which shows marker text where a key
            // is missing.
            SetViewTextWithTag(view, infoListpeijian.get(position));
            ((TextView)view.findViewWithTag("PartName")).setText(GetAttr(position,"PartName"));
            ((TextView)view.findViewWithTag("PartNo")).setText(GetAttr(position,"PartNo"));
            ((TextView)view.findViewWithTag("SerialNo")).setText(GetAttr(position,"SerialNo"));

            return view;
        }

        public void Clear() {
        	infoListpeijian.clear();
        	bSeledList.clear();
        }

        public void Add(JSONObject jsonobj) {
        	infoListpeijian.add(jsonobj);
            bSeledList.add(false);
        }

        public void updateSingleRow(ListView listView, long id) {
        }

        protected void SetCurrentPosition(int position, View v) {
            currentView = v;
            currentPos = position;
        }

        /**
         * Returns the value's toString, so a JSON null becomes "null". Position -1 gives one
         * marker text, and a missing key, where get throws JSONException, gives another; both
         * include attrName. An index past the end throws.
         */
        public String GetAttr(int position, String attrName) {
            String val;
            if (position == -1) {
                val = "SetCurrentPosition异常" + attrName;
            } else {
                try {
                    val = infoListpeijian.get(position).get(attrName).toString();
                } catch (JSONException e) {
                    val = "json异常" + attrName;
                }
            }
            return val;
        }

        /**
         * Writes attrName of the current row into control ctrlid of that row. getView must have
         * run first, since currentView starts null; nothing happens when the id is not found.
         */
        public void SetText(int ctrlid, String attrName) {
            String val = GetAttr(currentPos, attrName);
            TextView tv = (TextView) currentView.findViewById(ctrlid);
            if (tv != null) {
                tv.setText(val);
            } else {
                EditText edt = (EditText) currentView.findViewById(ctrlid);
                if (edt != null) {
                    edt.setText(val);
                }
            }
        }

        /**
         * Keys with no matching tag, or whose view is not a TextView, are skipped, and a
         * JSONException on one key drops only that key.
         */
        public void SetViewTextWithTag(View view, JSONObject json) {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    String val = json.get(key).toString();
                    View v = currentView.findViewWithTag(key);
                    if (v != null && v instanceof TextView) {
                        ((TextView) v).setText(val);
                    }
                } catch (JSONException e) {
                }
            }
        }

	}
    
	public static class XiangQingAdapter extends BaseAdapter {	
        public List<JSONObject> infoList; 
        public List<Boolean> bSeledList;
        /**
         * Records of chosen items, matched by full JSON text. Clear leaves this list alone, so
         * after reloading through Clear and Add, items equal to a record come back selected.
         */
        public List<JSONObject> shebeijilu;
        public Boolean bSeledFlag = false;
		private View currentView=null; 
		private int currentPos =- 1;
		protected Context  context; 

        public XiangQingAdapter(Context ctext){	      
	    	this.context=ctext;
	    	this.shebeijilu = new ArrayList<JSONObject>();
	    	this.infoList= new ArrayList<JSONObject>(); 
            this.bSeledList=new ArrayList<Boolean>();	    
	    } 
        public XiangQingAdapter(Context ctext,JSONArray jsonArray){
	    	this.context=ctext;
	    	this.shebeijilu = new ArrayList<JSONObject>();
	    	this.infoList=new ArrayList<JSONObject>(); 
            this.bSeledList=new ArrayList<Boolean>();
	    	for(int i=0;i<jsonArray.length();i++){
	    		try {
	    			infoList.add((JSONObject)jsonArray.getJSONObject(i));
	    			bSeledList.add(false);
				} catch (JSONException e) {
					break;
				} 
	    		
	    	} 
	    }  
        public XiangQingAdapter(Context ctext,JSONObject jsonObj){
	    	this.context=ctext;
	    	this.shebeijilu = new ArrayList<JSONObject>();
	    	this.infoList=new ArrayList<JSONObject>();
            this.bSeledList=new ArrayList<Boolean>();
	    	infoList.add(jsonObj);
            bSeledList.add(false);
	    } 
	    
	    public void SetMultiSelFlag(Boolean b){
	    	bSeledFlag=b;
	    }
	     
	    public Boolean ChangeSel(int pos){
	    	bSeledList.set(pos, !(bSeledList.get(pos)));
	    	return  bSeledList.get(pos);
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
			final View  view = LayoutInflater.from(context).inflate(R.layout.item_sbxz, null); 

            // With bSeledFlag on, the mark follows the flag in both directions; with it off, Seled
            // keeps the layout's visibility.
            final TextView ll1 = (TextView) view.findViewById(R.id.Seled);
            if(bSeledFlag){
		            if (bSeledList.get(position)) {// 是否已选择
		            	ll1.setVisibility(View.VISIBLE);
		            } else {
		            	ll1.setVisibility(View.GONE);
		            }
	            
	        }
		     
            SetCurrentPosition(position, view);
            // As in peijianadapter, the tag pass runs first and the six explicit lines below
            // overwrite those fields through GetAttr.
            SetViewTextWithTag(view, infoList.get(position));
            ((TextView)view.findViewWithTag("EquName")).setText(GetAttr(position,"EquName"));
            ((TextView)view.findViewWithTag("IBNumber")).setText(GetAttr(position,"IBNumber"));
            ((TextView)view.findViewWithTag("Specification")).setText(GetAttr(position,"Specification"));
            ((TextView)view.findViewWithTag("DeptName")).setText(GetAttr(position,"DeptName")); 
            ((TextView)view.findViewWithTag("Equput")).setText(GetAttr(position,"Equput"));
            ((TextView)view.findViewWithTag("FactoryName")).setText(GetAttr(position,"FactoryName"));
		    return view;
		}
		public void Clear() { 
	    	infoList.clear();
	    	bSeledList.clear();
	    }
		/**
		 * The flag starts true only if some record has identical toString text; with one record
		 * equal to jsonobj the flag list gets true. The loop checks all records, even after a
		 * match.
		 */
		public void Add(JSONObject jsonobj) { 
			infoList.add(jsonobj); 
			boolean duigou=false;
			for(int i=0;i<shebeijilu.size();i++){
				if(jsonobj.toString().equals(shebeijilu.get(i).toString())){
					duigou=true;
				}
			}
			bSeledList.add(duigou);		
		}
		
		/**
		 * Adds a record only; flags already in bSeledList stay as they are until the item is added
		 * again.
		 */
		public void AddXuanZe(JSONObject jsonobj) { 
			shebeijilu.add(jsonobj);  	
		}
		public void removeJiLu(JSONObject jsonobj) {
			for(int i=0;i<shebeijilu.size();i++){
				if(jsonobj.toString().equals(shebeijilu.get(i).toString())){
					shebeijilu.remove(i);
				}
			}  	
		}
	    public void updateSingleRow(ListView listView, long id)    
	    {          
	    }
	    protected void SetCurrentPosition(int position,View v){ 
	    	currentView=v;
	    	currentPos=position;
	    }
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
	    public void SetText(int ctrlid,String attrName){
	    	String val= GetAttr(currentPos,attrName);
	    	TextView tv=((TextView)currentView.findViewById(ctrlid)); 
	    	if(tv!=null){
	    		tv.setText(val);	    		
	    	}else{
		    	EditText edt=((EditText)currentView.findViewById(ctrlid)); 
		    	if(edt!=null){
		    		edt.setText(val);	    		
		    	}
	    	}
	    } 
	    /**
	     * Reads control ctrlid in the last row getView built; returns an empty string when the id
	     * is not found.
	     */
	    public String GetText(int ctrlid ){ 
	    	 
	    	TextView tv=((TextView)currentView.findViewById(ctrlid)); 
	    	String s ="";
	    	if(tv!=null){ 
	    		s=tv.getText().toString();	    		
	    	}else{
		    	EditText edt=((EditText)currentView.findViewById(ctrlid)); 
		    	if(edt!=null){
		    		s=edt.getText().toString();
		    	}
	    	}
	    	
	    	return s ;
	    } 
	    
		public void SetViewTextWithTag(View view,JSONObject json){
			Iterator<String> it=json.keys();
			while(it.hasNext()){
				String key=it.next();
				try {
					String val=json.get(key).toString();
					View v=currentView.findViewWithTag(key);
					if(v!=null&&v instanceof  TextView){
						// The quantity field shows the piece between the first and second commas,
						// minus its first and last characters. For example, "a,(12)" gives the
						// piece "(12)", and the loop keeps indexes 1 to length-2, giving "12".
						// With no second piece, [1] throws ArrayIndexOutOfBoundsException, which
						// the JSONException catch does not handle.
						if(v.getId() == R.id.tv_shebeishuliang){
							String number = val.split(",")[1];
							char[] number2 = number.toCharArray();
							String settext = "";
							for (int i = 0;i < number2.length;i++){
								if(i >0 && i < number2.length -1){
									settext += number2[i];
								}
							}
							((TextView)v).setText(""+settext);
						}else{
							((TextView)v).setText(val);
						}
						
					}								
				} catch (JSONException e) {} 
			} 
		} 

	}
}
