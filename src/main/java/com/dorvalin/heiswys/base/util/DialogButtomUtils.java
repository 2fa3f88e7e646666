/*
 * Shows a full-width bottom sheet that offers to save an image from a URL or to cancel. The
 * constructor builds the sheet and wires its two buttons, and dialogShow displays it. Choosing
 * save makes Glide fetch the URL as bitmap bytes. When the bytes arrive, savaFileToSD writes them
 * into the HESZH folder on external storage, asks the media scanner to index the file and closes
 * the sheet.
 */
package com.dorvalin.heiswys.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvalin.heiswys.R;

import java.io.File;
import java.io.FileOutputStream;

public class DialogButtomUtils {
    Activity context;
    Dialog bottomDialog = null;//设置dialog

    public DialogButtomUtils(Activity context, final String name, final String url) {
        //实例化控件
        this.context = context;
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.buttom_dialog_image, null);
        bottomDialog.setContentView(contentView);


        bottomDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置宽度为屏宽, 靠近屏幕底部。

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the display's full pixel width, using the layout params the
        // view received from setContentView.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation); // 添加动画
        contentView.findViewById(R.id.baocun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // name is used as the file name exactly as given, with no extension added. Saving
                // twice with the same name overwrites the earlier file.
                savePicture(name, url);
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

    //保存图片的方法
    public void savePicture(final String fileName, String url) {
        // Glide decodes the URL to a bitmap and re-encodes it to bytes. onResourceReady runs only
        // once they are ready, so a failed load saves nothing and shows no toast.
        Glide.with(context).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    savaFileToSD(fileName, resource);
                } catch (Exception e) {
                    // Write errors are only printed, so the user sees no toast and the sheet stays
                    // open.
                    e.printStackTrace();
                }
            }
        });
    }


    //保存图片并给系统发广播
    public void savaFileToSD(String filename, byte[] bytes) throws Exception {
        //如果手机已插入sd卡,且app具有读写sd卡的权限
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            String filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/HESZH";
            File dir = new File(filePath);
            //判断文件目录是否存在
            if (!dir.exists()) {
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure surfaces as an exception from the stream below.
                dir.mkdirs();
            }

            String s = filePath + "/" + filename;
            FileOutputStream fos = new FileOutputStream(s);
            fos.write(bytes);
            fos.close();
            ToastUtil.showToast(context, "图片已成功保存到" + filePath);


            // 通知系统更新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(s));
            intent.setData(uri);
            context.sendBroadcast(intent);
            dialogDismiss();
        } else {
            ToastUtil.showToast(context, "SD卡不存在或者不可读写,请进行权限设置.");
        }
    }
}
