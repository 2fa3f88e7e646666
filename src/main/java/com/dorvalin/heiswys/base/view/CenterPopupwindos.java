/*
 * Wraps a layout resource in a focusable popup that fills the width and wraps its content height.
 * Show dims the host activity's window to half opacity, then places the popup near the top centre.
 * It anchors on R.id.layout_window, which must exist in the parent activity's layout.
 */
package com.dorvalin.heiswys.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dorvalin.heiswys.R;

public class CenterPopupwindos extends PopupWindow {

	public View mView;
	private Activity mParent;

	public void Show() {
		// 背景变暗
		backgroundAlpha(0.5f);
		setAnimationStyle(R.style.PopupAnimation);
		
		// The view only supplies the window token. The position is the top edge, horizontally
		// centred, 40 pixels down.
		showAtLocation((View) mParent.findViewById(R.id.layout_window), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 40);
		update(); 
	}

	public CenterPopupwindos(final Activity context, final int layout) {
		super(context);
		mParent = context;
		mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, null);
		// 设置显示的视图
		setContentView(mView);
		// 设置宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// The alpha byte of 0xffffff is zero, so this background draws fully transparent.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		setBackgroundDrawable(dw);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The dim set by Show stays on the activity after the popup closes, until this method is
		// called again with 1f.
		WindowManager.LayoutParams lp = mParent.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		// The edited attributes take effect only once they are set back on the window.
		mParent.getWindow().setAttributes(lp);
	}
}
