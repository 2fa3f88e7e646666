package com.dorvalin.heiswys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 设置：修改服务器地址和采购(ERP)地址，保存后回到登录界面
 */
public class SettingActivity extends BaseActivity {

    @ZyInjector(id = R.id.edt_url_server)
    private EditText edt_url_server;
    @ZyInjector(id = R.id.edt_erpurl)
    private EditText edt_erpurl;
    @ZyInjector(click = "onClick", id = R.id.btn_save)
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 地址由Constants.LoadParam载入，这里不再读取
        bLoadParams = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHeader("设置", false);

        edt_url_server.setText(Constants.URL_SERVER);
        edt_erpurl.setText(Constants.URL_CAIGOU1);
    }

    public void onClick(View v) {
        Constants.URL_SERVER = edt_url_server.getText().toString().trim();
        Constants.URL_CAIGOU1 = edt_erpurl.getText().toString().trim();
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        mEditor.putString("URL_SERVER", Constants.URL_SERVER);
        mEditor.putString("erpurl", Constants.URL_CAIGOU1);
        mEditor.commit();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseStartActivity(intent);
        finish();
    }
}
