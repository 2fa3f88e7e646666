package com.dorvalin.heiswys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorvalin.heiswys.base.activity.BaseActivity;

/**
 * 启动页：Application已载入保存的设置，稍后打开登录界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置已由Constants.LoadParam载入，这里不再读取
        bLoadParams = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                baseStartActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }, 1000);
    }
}
