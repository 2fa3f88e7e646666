/*
 * Builds a compound button from the em_main_button_view layout, filling its image, name and point
 * views from XML attributes. Only the constructor that takes an AttributeSet inflates the layout
 * and runs init.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

public class MainButtonView extends FrameLayout {

	public MainButtonView(Context context) {
		super(context);
	}

	public MainButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.em_main_button_view, this);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainButtonView);
		
		// The styleable indices are positional: 0 is the drawable, 1 the name and 2 the point
		// text, so reordering the declared attributes changes what each read returns.
		String name = ta.getString(1);
		String point=ta.getString(2);
		Drawable image = ta.getDrawable(0);
		
		// The values are already copied out, so the TypedArray can be returned to the pool before
		// the child views are touched.
		ta.recycle();
		
		// The children come from em_main_button_view, inflated into this view.
		ImageView img_button = (ImageView) findViewById(R.id.img_main_button);
		TextView nameView = (TextView) findViewById(R.id.tv_main_button);
		TextView pointView=(TextView)findViewById(R.id.point_main_button);
				
		// With no image attribute, the drawable set in the inflated layout stays as it is.
		if(image!=null){
			img_button.setImageDrawable(image);
		}
		nameView.setText(name);
		pointView.setText(point);
	}
	
}
