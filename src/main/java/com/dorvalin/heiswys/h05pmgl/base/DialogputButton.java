/*
 * Shows a dialog built from dialog_put with a title and two buttons, and forwards every click on
 * either button to the LeaveMyDialogListener given at construction, which receives the clicked
 * view. The title and button views are looked up only in onCreate, so setTitle works only after
 * the dialog has been created, for example after show.
 */
package com.dorvalin.heiswys.h05pmgl.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

public class DialogputButton extends Dialog implements android.view.View.OnClickListener{


	LinearLayout buttonLayout;
	public Button put, baocun;
	TextView titleView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_put);
		titleView = (TextView)findViewById(R.id.tixinga);
		buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
		put = (Button)findViewById(R.id.dialog_tijiao);
		baocun = (Button)findViewById(R.id.dialog_baocun);

		put.setOnClickListener(this);
		baocun.setOnClickListener(this);
	}

	AlertDialog ad;
	Context context;
	public DialogputButton(Context context, int theme,LeaveMyDialogListener listener ){
		super(context, theme);
		this.context=context;
		this.listener=listener;
	}
	public interface LeaveMyDialogListener{
		public void onClick(View v);
	}

	private LeaveMyDialogListener listener;


	/**
	 * The dialog itself is the click listener for both buttons and passes the clicked view through
	 * unchanged.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}


	@Override
	public void setTitle(int titleId){
		titleView.setText(titleId);
	}
	public void setTitle(String title){
		titleView.setText(title);
	}

}
