/*
 * Builds a full-width dialog pinned to the bottom of the screen, with take-photo, pick-from-album
 * and cancel rows, and passes taps on the first two rows to the caller's two callbacks. The
 * constructor does all the setup but does not show the dialog; callers then use dialogShow and
 * dialogDismiss, and both do nothing if bottomDialog is null. Cancel and touches outside the
 * dialog close it, while the photo and album rows leave it open.
 */
package com.dorvalin.heiswys.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalin.heiswys.R;

/**
 * 底部弹出的选图对话框：拍照、从相册选择、取消
 */
public class DialogPhotoButtom {
    /**
     * Created once in the constructor and reused for every show and dismiss.
     */
    Dialog bottomDialog = null;

    public interface PaisheLisner {
        void paizhao();
    }

    public interface XiangCeLisner {
        void xiangce();
    }

    public DialogPhotoButtom(Activity context, final PaisheLisner paisheLisner, final XiangCeLisner xiangCeLisner) {
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.buttom_dialog_photo, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置宽度为屏宽, 靠近屏幕底部。
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Replaces the layout's own width with the screen width in pixels, so the sheet spans edge
        // to edge.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); // 添加动画
        // 拍照、相册由调用方在打开相机/相册后关闭对话框
        contentView.findViewById(R.id.paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paisheLisner.paizhao();
            }
        });
        contentView.findViewById(R.id.xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiangCeLisner.xiangce();
            }
        });
        contentView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
    }

    public void dialogShow() {
        if (bottomDialog != null) {
            bottomDialog.show();
        }
    }

    public void dialogDismiss() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }
}
