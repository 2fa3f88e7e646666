/*
 * Shows a modal dialog built from R.layout.gengxintishi_dialog that the user cannot cancel with
 * the back key. The three-argument constructor fills in or hides the message line and makes the
 * confirm button close the dialog. dialogShow and dialogDismiss both skip work when the field is
 * null, and dismissing clears it. After the first dismiss, the instance can never show again.
 */
package com.dorvalin.heiswys.base.util;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

public class TishiDialogUtil{
    Dialog dialog = null;
    Fragment fragment;
    Context context;
    
    /**
     * 
     * @param context
     * 
     * @param style  对话框样式
     */
    public TishiDialogUtil(Context context,int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(R.layout.gengxintishi_dialog);
        dialog.setCancelable(false);
        this.context = context;
    }
    
    public TishiDialogUtil(Context context,int style,String message) {

        dialog = new Dialog(context, style);
        dialog.setContentView(R.layout.gengxintishi_dialog);
        dialog.setCancelable(false);
        
        this.context = context;
        //确定按钮，消息为空时隐藏提示文字
        TextView queding = (TextView) dialog.findViewById(R.id.queding);
        // message must not be null, since equals is called on it. An empty string hides the
        // message line instead of showing a blank gap.
        if(message.equals("")){
			((TextView) dialog.findViewById(R.id.loading_message_1)).setVisibility(View.GONE);
        }else{
			((TextView) dialog.findViewById(R.id.loading_message_1)).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.loading_message_1)).setText(message);
        };
        //初始化确定事件
        queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭dialog
				dialogDismiss();
			}
		});
    }

    public void dialogShow(){
		if (dialog != null) {
			dialog.show();
		}
    }

    public void dialogDismiss(){
    	if (dialog != null) {
    		dialog.dismiss();
    		// Clearing the reference makes any later dialogShow or dialogDismiss call a no-op.
    		dialog = null;
    	}
    }
}
