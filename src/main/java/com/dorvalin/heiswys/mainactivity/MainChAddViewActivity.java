/*
 * Builds the home screen's grid of shortcut buttons from the menu JSON held in Constants.mainJson,
 * with count badges from a CountRemind request, and hosts a left navigation drawer. onCreate wires
 * the title-bar icons, fills the drawer header and menu, then calls pointCountRemind. That
 * request's success and error callbacks both run LogainData, which sorts checked menu entries into
 * the shared static lists Constants.type1 to type6. They then run initUI, which appends one titled
 * section per non-empty list to ll_main through AddTitle and AddButton. A button click resolves
 * its screen class by name, prepares it in intentTizozhuan and starts it.
 */
package com.dorvalin.heiswys.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.LoginActivity;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.SettingActivity;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.view.CircularImage;
import com.dorvalin.heiswys.bean.LogainInfo;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h03bxsh.PMZhidingActivity;
import com.dorvalin.heiswys.h04wxgl.JiliangEditActivity;
import com.dorvalin.heiswys.h04wxgl.JiliangGuanliActivity;
import com.dorvalin.heiswys.h04wxgl.WxglActivity;
import com.dorvalin.heiswys.h05pmgl.XunjianEditActivity;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.DisplayUtil;
import com.jalsatec.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainChAddViewActivity extends mainbeseActivity {

    @ZyInjector(click = "onClick", id = R.id.main_ch_caidan)
    private ImageView main_ch_caidan;//主界面菜单点击事件
    @ZyInjector(click = "onClick", id = R.id.saoyisao_title)
    private ImageView saoyisao_title;//主界面扫一扫

    //侧边拉页
    @ZyInjector(id = R.id.dl_left)//侧边拉页布局
    private android.support.v4.widget.DrawerLayout mDrawerLayout;
    @ZyInjector(id = R.id.id_nv_menu)//侧边拉页菜单
    private NavigationView mNavigationView;

    //主界面替换内容是存放linearlayout加载的地方
    LinearLayout ll_main;

    //图片数组
    int[] drawable1 = new int[]{R.drawable.img_main_chadd_shebei, R.drawable.img_main_chadd_zhuanke, R.drawable.img_main_chadd_jieyong, R.drawable.img_main_chadd_shiyong, R.drawable.img_main_chadd_feiweixiu, R.drawable.img_main_chadd_zichan, R.drawable.img_main_chadd_baoxiu, R.drawable.img_main_chadd_hushi};
    /**
     * Image tables per section, drawable1 above for Type 1 through drawable6 for Type 6. A menu
     * entry's Img value is an index into its own section's table, so it must lie in 0..length-1,
     * for example 0..3 for the four Type 4 images, or AddButton throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] drawable2 = new int[]{R.drawable.img_main_chadd_zaixianbaoxiu, R.drawable.img_main_chadd_shenhe, R.drawable.img_main_chadd_weixiuchaxun, R.drawable.img_main_chadd_weixiukaoping, R.drawable.img_main_chadd_weixiuesc, R.drawable.img_main_chadd_weixiuxiangying, R.drawable.img_main_chadd_weixiuchuli, R.drawable.img_main_chadd_weixiucaigou, R.drawable.img_main_chadd_tuihuo};
    int[] drawable3 = new int[]{R.drawable.img_main_chadd_pmzhiding, R.drawable.img_main_chadd_baoyangguanli, R.drawable.img_main_chadd_baoyangshishi, R.drawable.img_main_chadd_baoyangcaigou, R.drawable.img_main_chadd_baoyangtixing, R.drawable.img_main_chadd_baoyangyichang, R.drawable.img_main_chadd_baoyangesc};
    int[] drawable4 = new int[]{R.drawable.img_main_chadd_jiliangzhiding, R.drawable.img_main_chadd_jiliangguanli, R.drawable.img_main_chadd_jiliangtixing, R.drawable.img_main_chadd_jiliangyichang};
    int[] drawable5 = new int[]{R.drawable.img_main_chadd_xunjianzhiding, R.drawable.img_main_chadd_xunjianguanli, R.drawable.img_main_chadd_xunjiantixing, R.drawable.img_main_chadd_xunjianshishi, R.drawable.img_main_chadd_xunjianyichang};
    int[] drawable6 = new int[]{R.drawable.img_main_chadd_xiaoyifenxi, R.drawable.img_main_chadd_tubiaofenxi, R.drawable.img_main_chadd_baofeishenqing, R.drawable.img_main_chadd_gongyingshang, R.drawable.img_main_chadd_baofeiguanli};


    /**
     * Prefix joined to a menu entry's Url to form a full class name for Class.forName, so a Url of
     * "h04wxgl.WxglActivity" resolves to com.dorvalin.heiswys.h04wxgl.WxglActivity.
     */
    final String APPPAPACKAGE = "com.dorvalin.heiswys.";
    /**
     * Raw reply of the last successful CountRemind request. onError does not read it and passes an
     * empty string to LogainData instead.
     */
    String jsonPoint = "";//角标Json

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ll_main is looked up from this layout and must exist before the CountRemind callback
        // reaches initUI, which appends every section to it.
        setContentView(R.layout.activity_main_ch_add_view);

        //点击侧边拉页
        main_ch_caidan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        //点击扫一扫功能
        saoyisao_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainChAddViewActivity.this, CaptureActivity.class);
                // Same extra as the drawer's scan item, so both entry points start the scanner the
                // same way.
                intent.putExtra("id", "sbcx");
                baseStartActivity(intent);
            }
        });

        //加载添加按钮的布局
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        //角标刷新
        pointCountRemind();

        ////填充头部图像///////

        //获取头布局视图
        View headerLayout = mNavigationView.getHeaderView(0);
        //填写头像
        CircularImage img_touxiang = (CircularImage) headerLayout.findViewById(R.id.img_touxiang);
        // The header avatar is always the app icon, not a per-user image.
        img_touxiang.setImageResource(R.drawable.ic_launcher);

        //填写名字
        TextView xingming = (TextView) headerLayout.findViewById(R.id.xingming);
        TextSetUtils.setText(xingming, Constants.Name);

        //填写医院信息
        TextView zhiye = (TextView) headerLayout.findViewById(R.id.zhiye);
        TextSetUtils.setText(zhiye, Constants.HosName);


        //相对于分割线下方的侧边栏按钮已经修改到menu，里面包括图片，样式等
        //获取menu视图
        setupDrawerContent(mNavigationView);
        //侧边设置
        MenuItem zhibo = mNavigationView.getMenu().findItem(R.id.zhibo);
        // The live-stream item is visible only when Constants.Role is exactly "Equengineer".
        // equals is called on Role, so Role must be non-null here.
        if (Constants.Role.equals("Equengineer")) {
            zhibo.setVisible(true);
        } else {
            zhibo.setVisible(false);
        }

        //添加点击事件
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Returning true marks the item as handled; ids not listed fall to default and
                // return false.
                switch (item.getItemId()) {
                    case R.id.saoyisao:
                        mDrawerLayout.closeDrawers();
                        Intent intent = new Intent(MainChAddViewActivity.this, CaptureActivity.class);
                        intent.putExtra("id", "sbcx");
                        baseStartActivity(intent);
                        return true;
                    case R.id.zhibo:
                        mDrawerLayout.closeDrawers();
                        getTuiLiuUrl();
                        return true;
                    case R.id.wentifankui:
                        mDrawerLayout.closeDrawers();
                        // The feedback item only closes the drawer and opens nothing.
                        return true;
                    case R.id.genggaishezhi:
                        mDrawerLayout.closeDrawers();
                        //设置
                        MainChAddViewActivity.this.startActivity(new Intent(MainChAddViewActivity.this, SettingActivity.class));
                        // Finishing this activity means Back from Settings does not return to this
                        // home screen.
                        finish();
                        return true;
                    case R.id.qiehuanzhanghao:
                        mDrawerLayout.closeDrawers();
                        startActivity(new Intent(MainChAddViewActivity.this, LoginActivity.class));
                        // Switching account drops this screen, so Back from LoginActivity cannot
                        // reopen the previous user's home.
                        finish();
                        return true;
                    case R.id.anquantuichu:
                        // System.exit(0) ends the whole process at once without closing the drawer
                        // or finishing activities; the return below is never reached.
                        System.exit(0);
                        return true;
                    default:
                        return false;
                }

            }
        });

    }

    //查询角标
    public void pointCountRemind() {

        // The request carries the current user, department, hospital, role and hospital code from
        // Constants. The badge numbers come back as JSON and are matched to menu entries in
        // LogainData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Command", "CountRemind");
        params.put("UserName", Constants.USER_NAME);
        params.put("DepartmentID", Constants.DepartmentID);
        params.put("HospitalNumber", Constants.HospitalNumber);
        params.put("RoleID", Constants.RoleID);
        params.put("SMHosCode", Constants.HosCode);

        ZyRequest zyRequest = new ZyRequest(Constants.getAppUrl(), params);

        // Both callbacks build the grid. A failed request still shows every checked menu button
        // with all badges at 0, because LogainData gets an empty count string, fails to parse it
        // internally and leaves count null.
        ZyyHttp.post(this, zyRequest, new ZyResponse() {
            @Override
            public void onError(String strErrorCode) {
                // The catch here only sees JSONException from the menu JSON. In that case initUI
                // is skipped and no buttons appear, though some type lists may already be partly
                // filled.
                try {
                    LogainData(Constants.mainJson, "");
                    initUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String strResult) {
                // Stored before parsing, so the field holds the raw text even when LogainData then
                // throws.
                jsonPoint = strResult;

                try {
                    LogainData(Constants.mainJson, jsonPoint);
                    initUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 解析菜单：Check为"1"的项按Type(1..6)放入Constants.type1..type6，角标数取自CountRemind的返回
     *
     * @param menuJson  登录返回的菜单Json
     * @param countJson CountRemind的返回，为空或出错时角标为0
     */
    public void LogainData(String menuJson, String countJson) throws JSONException {
        // The six lists are static and shared, so they are emptied first; without this a second
        // call would append a duplicate of every entry.
        Constants.type1.clear();
        Constants.type2.clear();
        Constants.type3.clear();
        Constants.type4.clear();
        Constants.type5.clear();
        Constants.type6.clear();
        // count stays null unless the reply parses, its error field is "ok" and result has a first
        // object. Any JSONException in this part, including one from an empty string or an empty
        // result array, is swallowed, so badges fall back to 0.
        JSONObject count = null;
        try {
            JSONObject json = new JSONObject(countJson);
            if (json.getString("error").equals("ok")) {
                count = json.getJSONArray("result").getJSONObject(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the count part, errors in the menu JSON are not caught here and go to the caller,
        // for example a missing Menu key or an entry lacking Check, name, Url, Img, Intent or
        // Type.
        JSONArray menu = new JSONObject(menuJson).getJSONObject("Menu").getJSONArray("Menu");
        for (int i = 0; i < menu.length(); i++) {
            JSONObject item = menu.getJSONObject(i);
            // Check is compared as a string, so only the exact value "1" keeps an entry; any other
            // value gets no button.
            if (!item.getString("Check").equals("1")) {
                continue;
            }
            String name = item.getString("name");
            // The badge is 0 when there is no count object or countKey returns null for this name;
            // otherwise it is the int under that key, or 0 if the key is absent. With count
            // {"K":5} and countKey(name) returning "K", the entry gets point 5.
            LogainInfo info = new LogainInfo(name, item.getString("Url"), item.getInt("Img"), item.getInt("Intent"), count == null || countKey(name) == null ? 0 : count.optInt(countKey(name), 0));
            // Type picks the section: 1 to 6 go to type1..type6, and any other value drops the
            // entry that was just built.
            switch (item.getInt("Type")) {
                case 1:
                    Constants.type1.add(info);
                    break;
                case 2:
                    Constants.type2.add(info);
                    break;
                case 3:
                    Constants.type3.add(info);
                    break;
                case 4:
                    Constants.type4.add(info);
                    break;
                case 5:
                    Constants.type5.add(info);
                    break;
                case 6:
                    Constants.type6.add(info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加分类标题
     *
     * @param title 分类的标题
     * @param bgname 分类标题栏的颜色
     */
    private void AddTitle(String title,int bgname) {
        // Each call appends one header view to ll_main, so sections appear in call order. bgname
        // is a resource id used as the background of both the colored block and the underline.
        View buttonTitle = View.inflate(this, R.layout.em_main_button_text_title, null);
        TextView tv_title = (TextView) buttonTitle.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView bg_title = (TextView) buttonTitle.findViewById(R.id.bg_title);
        bg_title.setBackgroundResource(bgname);
        TextView title_line = (TextView) buttonTitle.findViewById(R.id.title_line);
        title_line.setBackgroundResource(bgname);
        ll_main.addView(buttonTitle);
    }

    /**
     * 添加按钮方法
     *
     * @param typelist 传递添加按钮所需数据
     * @param type     传递添加按钮标识，显示图片所需
     */
    private void AddButton(final List<LogainInfo> typelist, int type) {
        // ll_main_hr is the current row. It starts null and is created on the first pass, because
        // huanhangi is 0 then.
        LinearLayout ll_main_hr = null;
        int huanhangi = 0;
        for (int i = 0; i < typelist.size(); i++) {
            //加载一个按钮布局
            View buttonTemp = View.inflate(this, R.layout.em_main_button_view, null);
            LinearLayout ll_main_button = (LinearLayout) buttonTemp.findViewById(R.id.ll_main_button);
            //计算按钮的大小
            ll_main_button.setMinimumWidth(DisplayUtil.screenWidthPx / 4);
            ImageView img_main_button = (ImageView) buttonTemp.findViewById(R.id.img_main_button);

            //图片的填充
            switch (type) {
                // type picks the table and getImg() the index into it; a type outside 1..6 leaves
                // the image without a background.
                case 1:
                    img_main_button.setBackgroundResource(drawable1[typelist.get(i).getImg()]);
                    break;
                case 2:
                    img_main_button.setBackgroundResource(drawable2[typelist.get(i).getImg()]);
                    break;
                case 3:
                    img_main_button.setBackgroundResource(drawable3[typelist.get(i).getImg()]);
                    break;
                case 4:
                    img_main_button.setBackgroundResource(drawable4[typelist.get(i).getImg()]);
                    break;
                case 5:
                    img_main_button.setBackgroundResource(drawable5[typelist.get(i).getImg()]);
                    break;
                case 6:
                    img_main_button.setBackgroundResource(drawable6[typelist.get(i).getImg()]);
                    break;
                default:
                    break;
            }


            //按钮名称的填充
            TextView tv_main_button = (TextView) buttonTemp.findViewById(R.id.tv_main_button);
            tv_main_button.setText(typelist.get(i).getName());
            //角标的填充
            TextView point_main_button = (TextView) buttonTemp.findViewById(R.id.point_main_button);
            setPoint(point_main_button, typelist.get(i).getPoint());

            //点击的目标
            final int finalI = i;
            ll_main_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Class.forName needs the full name, so Url must name an existing class under
                    // APPPAPACKAGE. If it does not, the exception is only printed and the click
                    // opens nothing.
                    try {
                        //i在循环中不断变化，点击时取固定下来的finalI
                        Class clz = Class.forName(APPPAPACKAGE + typelist.get(finalI).getUrl());
                        intentTizozhuan(typelist.get(finalI).getIntent(), clz);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            //填充列数，因为是4列
            if (huanhangi % 4 == 0) {
                ll_main_hr = new LinearLayout(this);
                LinearLayout.LayoutParams ll_main_hr_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_main_hr.setLayoutParams(ll_main_hr_params);
                ll_main_hr.setOrientation(LinearLayout.HORIZONTAL);
                ll_main.addView(ll_main_hr);
            }
            ll_main_hr.addView(buttonTemp);
            huanhangi++;
        }
    }

    /**
     * 设置角标
     */

    private void setPoint(TextView tv, int point) {
        // Counts of 1 to 99 show the number and anything above 99 shows an ellipsis, so 150
        // becomes "…". A count of 0 or below hides the badge with GONE, so it takes no space.
        if (point > 0 && point < 100) {
            tv.setText(point + "");
            tv.setVisibility(View.VISIBLE);
        } else if (point > 99) {

            tv.setText("…");
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 添加按钮
     * 设置目标动作
     *
     * @param action 跳转前需要预设的页面参数标识
     * @param clz    跳转的目标页面
     */
    private void intentTizozhuan(int action, Class clz) {
        // A fresh Intent per click. Only actions 11 and 12 add an extra; the other cases set
        // static state on the target classes, and that state is set before startActivity.
        Intent intent = new Intent();

        // action is the entry's Intent value from the menu JSON; values outside 1..12 start the
        // class with no setup.
        switch (action) {
            case 1://维修在线报修
                WxglActivity.SetType("");
                WxglActivity.Setkaoping(false);
                break;
            case 2://维修审核
                WxglActivity.SetType("0");
                WxglActivity.Setkaoping(false);
                break;
            case 3://维修查询
                WxglActivity.SetType("1");
                WxglActivity.Setkaoping(false);
                break;
            case 4://维修考评
                WxglActivity.SetType("2");
                WxglActivity.Setkaoping(true);
                break;
            // Cases 5, 6 and 10 pass null to the edit screens' setters. Cases 7 to 9 set IfYichang
            // to "", "1" or "X". Cases 11 and 12 are identical and only add CG_PM = true.
            case 5:
                PMZhidingActivity.SetJson(null, -1, "");
                break;
            case 6:
                JiliangEditActivity.SetJSONObject(null);
                break;
            case 7:
                JiliangGuanliActivity.IfYichang = "";
                break;
            case 8:
                JiliangGuanliActivity.IfYichang = "1";
                break;
            case 9:
                JiliangGuanliActivity.IfYichang = "X";
                break;
            case 10:
                XunjianEditActivity.SetJSONObject(null);
                break;
            case 11:
                intent.putExtra("CG_PM", true);
                break;
            case 12:
                intent.putExtra("CG_PM", true);
                break;
            default:
                break;
        }
        intent.setClass(this, clz);
        startActivity(intent);
    }

    /**
     * 以下是侧边栏比较常用的方法
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // mPreMenuItem lives in this listener instance, so only the item chosen last
                    // stays checked: choosing B after A unchecks A, checks B and closes the
                    // drawer.
                    private MenuItem mPreMenuItem;

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        if (mPreMenuItem != null) {
                            mPreMenuItem.setChecked(false);
                        }
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        mPreMenuItem = menuItem;
                        return true;
                    }
                });
    }

    /**
     * 初始化UI,解析数据，然后添加用于跳转的按钮，实事刷新为角标所用
     */
    private void initUI() {
        // Sections are appended in the fixed order 1 to 6, each with its own title and color. An
        // empty list adds neither title nor rows, and nothing here clears ll_main first.
        if(Constants.type1.size()>0) {
            AddTitle("设备信息", R.color.newmain1);
            AddButton(Constants.type1, 1);
        }
        if(Constants.type2.size()>0) {
            AddTitle("维修信息", R.color.newmain2);
            AddButton(Constants.type2, 2);
        }
        if(Constants.type3.size()>0) {
            AddTitle("保养信息", R.color.newmain3);
            AddButton(Constants.type3, 3);
        }
        if(Constants.type4.size()>0) {
            AddTitle("计量信息", R.color.newmain4);
            AddButton(Constants.type4, 4);
        }
        if(Constants.type5.size()>0) {
            AddTitle("巡检信息", R.color.appbule);
            AddButton(Constants.type5, 5);
        }
        if(Constants.type6.size()>0) {
            AddTitle("其他信息", R.color.newmain6);
            AddButton(Constants.type6, 6);
        }
    }

}
