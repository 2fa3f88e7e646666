/*
 * Wraps PopupWindow so a screen can inflate any layout resource into a full-width, content-height
 * popup and show it against the parent activity's layout_window view. The constructor keeps the
 * activity and exposes the inflated root as mView, so callers can find child views in it. Show and
 * ShowBottom then anchor the popup at the top or the bottom.
 */
package com.dorvalin.heiswys.base.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.dorvalin.heiswys.R;

/**
 * popupWindow弹出窗口
 */
public class MyPopupWindow extends PopupWindow {
	public View mView;
	private Activity mParent;
	public void  Show(){
		this.setAnimationStyle(R.style.PopupAnimation);

		// layout_window must exist in the parent activity's content; the popup sits centred
		// horizontally and 40 pixels below the top edge.
		this.showAtLocation((View) mParent.findViewById(R.id.layout_window),Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,40);
		this.update();
	}
   
    public void  ShowBottom(){
        this.setAnimationStyle(R.style.PopupAnimation);
        this.showAtLocation((View) mParent.findViewById(R.id.layout_window),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
        this.update();
    }
    

	@SuppressWarnings("static-access")
	public MyPopupWindow(Activity context, int layout) {
		super(context);
		
		this.mParent=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// A null root means the layout's own root parameters are dropped; width and height come
		// from the two setters that follow.
		mView = inflater.inflate(layout, null);
		this.setContentView(mView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// The alpha byte of 0xFFFFFF is zero, so the background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0xFFFFFF);
		this.setBackgroundDrawable(dw);
	}


}
