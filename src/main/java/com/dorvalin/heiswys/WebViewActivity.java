package com.dorvalin.heiswys;

/**
 * 报告网页界面（PM报告、巡检报告），与WebActivity相同，用SetTitleUrl设置地址和标题
 */
public class WebViewActivity extends WebActivity {
}
