package com.dorvalin.heiswys.base.activity;

/**
 * 功能:资料填写界面（如借用申请）的基类，保存结果用BaseDialogActivity的对话框提示
 */
public class BaseInfoDataActivity extends BaseDialogActivity {
}
