package com.dorvalin.heiswys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.mainactivity.MainChAddViewActivity;
import com.dorvalin.heiswys.mainactivity.mainActivityLittle;
import com.dorvalin.heiswys.mainactivity.mainActivityMore;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：用户名和密码发给服务器，保存用户信息和菜单后按菜单数打开主界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ZyInjector(id = R.id.edt_username)
    private EditText edt_username;
    @ZyInjector(id = R.id.edt_password)
    private EditText edt_password;
    @ZyInjector(click = "onClick", id = R.id.btn_login)
    private Button btn_login;
    @ZyInjector(click = "onClick", id = R.id.tv_setting)
    private TextView tv_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保存的设置已由Constants.LoadParam载入，这里不再读取（未登录过时会清空服务器地址）
        bLoadParams = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edt_username.setText(Constants.USER_NAME);
        edt_password.setText(Constants.USER_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_setting:
                baseStartActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        final String userName = edt_username.getText().toString().trim();
        final String password = edt_password.getText().toString();
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "Login");
        params.put("UserName", userName);
        params.put("Password", password);
        ZyRequest request = new ZyRequest(Constants.getLoginHos(), params);
        ZyyHttp.post(this, request, new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getString("error").equals("ok")) {
                        showMg(json.getString("message"));
                        return;
                    }
                    JSONObject user = json.getJSONArray("result").getJSONObject(0);
                    Constants.USER_NAME = userName;
                    Constants.USER_PASSWORD = password;
                    Constants.USER_ID = user.getString("UID");
                    Constants.HosCode = user.getString("HosptitalCode");
                    Constants.Name = user.getString("Name");
                    Constants.Tel = user.getString("Tel");
                    Constants.Tel1 = user.getString("Tel1");
                    Constants.Role = user.getString("Role");
                    Constants.RoleID = user.getString("RoleID");
                    Constants.DepartmentID = user.getString("DepartmentID");
                    Constants.HospitalNumber = user.getString("HospitalNumber");
                    Constants.versionCode = user.getString("versionCode");
                    Constants.isERPUser = user.getString("isERPUser");
                    Constants.IsPack = user.getString("IsPack");
                    Constants.IsXMModel = user.getString("IsXMModel");
                    Constants.NoWorkTimeShow = user.getInt("NoWorkTimeShow");
                    Constants.Equengineer = Constants.Role.equals("Equengineer");

                    // 主界面读取 Menu.Menu，所以保存整个返回
                    Constants.mainJson = response;
                    JSONArray menu = json.getJSONObject("Menu").getJSONArray("Menu");
                    int number = 0;
                    for (int i = 0; i < menu.length(); i++) {
                        if (menu.getJSONObject(i).getString("Check").equals("1")) {
                            number++;
                        }
                    }
                    Constants.numberbutton = number;
                    Constants.buttonNumber = number + "";
                    // 数据字典，saveParam把它存到dict.txt
                    Constants.ParseDict(Constants.BASICDATA);
                    saveParam();

                    // 按钮数选主界面，与BaseActivity标题栏的首页按钮相同；没有菜单的医生护士进HES首页
                    Intent intent = new Intent();
                    if (number > 0 && number < 5) {
                        intent.setClass(LoginActivity.this, mainActivityLittle.class);
                    } else if (number >= 5 && number <= 12) {
                        intent.setClass(LoginActivity.this, mainActivityMore.class);
                    } else if (number > 12) {
                        intent.setClass(LoginActivity.this, MainChAddViewActivity.class);
                    } else {
                        intent.setClass(LoginActivity.this, DocOrNurseAvtivity.class);
                    }
                    intent.putExtra("json", Constants.mainJson);
                    intent.putExtra("number", Constants.buttonNumber);
                    baseStartActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String strErrorCode) {
                dismissProgress();
                showMg(getString(R.string.onErrorOther));
            }
        });
    }
}
