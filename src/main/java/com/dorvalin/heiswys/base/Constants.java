/*
 * On startup, onCreate initialises crash reporting, image loading, push, update checks, streaming
 * and xUtils, records screen metrics, and then copies saved server addresses and login fields from
 * the default SharedPreferences into public static fields. The rest of the class holds shared
 * state in those static fields, URL builders that join a base address to a handler path each time
 * they are called, and name-to-id dictionaries. ParseDict fills the dictionaries, which are
 * LinkedHashMaps, from a JSON reply shaped like BASICDATA and wraps them in DictAdapterData
 * objects. A DictAdapterData gives callers an ordered list of display names and turns a chosen
 * name back into its id. JSON holds a sample login reply with one user record and a 38-item menu,
 * in which IsCheck (36) equals the number of items whose Check is "1".
 */
package com.dorvalin.heiswys.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qihoo.updatesdk.lib.UpdateHelper;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.dorvalin.heiswys.bean.LogainInfo;
import com.dorvalin.zydroid.ZyApplication;
import com.tencent.bugly.Bugly;
import com.jalsatec.DisplayUtil;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Constants extends ZyApplication {

    /**
     * Setup runs in a fixed order. super.onCreate comes first so the base application is ready,
     * the libraries and screen metrics come next, and LoadParam runs last. The static URL and user
     * fields therefore hold their saved values only once onCreate has returned; anything that
     * reads them earlier sees the literals declared below.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The image loader is configured before anything can ask for an image, because the
        // ImageLoader singleton must be initialised before it is used.
        initImageLoader(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Color.parseColor turns "#0A93DB" into the opaque ARGB int 0xFF0A93DB, and it would throw
        // IllegalArgumentException on a malformed string.
        UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#0A93DB"));
        StreamingEnv.init(getApplicationContext());
        // Screen metrics are stored before LoadParam and before any screen is shown, so code that
        // reads DisplayUtil from its first layout already gets real values.
        initDisplayOpinion();
        x.Ext.init(this);
        x.Ext.setDebug(true);
        // Runs last, so every earlier step uses the declared defaults and not the saved values.
        LoadParam();

    }
    /**
     * Copies the current DisplayMetrics into DisplayUtil's static fields once, when the
     * application is created. widthPixels and heightPixels follow the orientation at that moment,
     * and nothing here refreshes them if the screen rotates later.
     */
    private void initDisplayOpinion() {
        // 手机屏幕相关属性
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        // The dip sizes are derived from the same pixel counts through DisplayUtil.px2dip, so they
        // always agree with the pixel fields written just above.
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(
                getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(
                getApplicationContext(), dm.heightPixels);
    }
    /**
     * Builds one configuration. Loader threads run at NORM_PRIORITY minus 2, that is 5 - 2 = 3 on
     * Java's 1-10 scale, so image work yields to the UI thread. Only one decoded size per image
     * URI is kept in memory. Disk cache files are named by the MD5 of the URI, so any URI maps to
     * a fixed-length file name. Tasks run LIFO, so the most recently requested image loads first;
     * in a scrolled list, items currently on screen are served before ones already scrolled past.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialises the process-wide singleton. onCreate passes the application context, so the
        // singleton never keeps a reference to a short-lived screen.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Fixed key strings. Because they are static final String literals, they are inlined at
     * compile time into every class that uses them, so changing a value means recompiling those
     * classes as well.
     */
    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        public static final String IMGNAME = "com.nostra13.example.universalimageloader.IMGNAME";
    }

    public static class Config {
        /**
         * A compile-time constant false: the compiler can drop blocks guarded by it in other
         * classes entirely, so flipping it only takes effect after a full rebuild.
         */
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Default to 0. initDisplayOpinion writes DisplayUtil, not these two fields.
     */
    public static int screenW;
    public static int screenH;
    /**
     * Starts out null; a reader must check for null before iterating.
     */
    public static List<HttpCookie> cookies;

    /**
     * Six lists created empty once, when the class loads, and never reassigned here, so every
     * reader shares the same instances and sees each other's changes.
     */
    public static List<LogainInfo> type1 = new ArrayList<>();
    public static List<LogainInfo> type2 = new ArrayList<>();
    public static List<LogainInfo> type3 = new ArrayList<>();
    public static List<LogainInfo> type4 = new ArrayList<>();
    public static List<LogainInfo> type5 = new ArrayList<>();
    public static List<LogainInfo> type6 = new ArrayList<>();
    /**
     * A dictionary reply in exactly the shape ParseDict reads: error is "ok", and result holds
     * arrays of objects with id and name. It contains all nine arrays that ParseDict asks for, so
     * parsing it fills every JSON-backed map. The order of keys inside result does not matter,
     * because each array is looked up by name.
     */
    public static String BASICDATA=
            "{\"error\":\"ok\",\"message\":\"数据字典\",\"result\":{" +
                    "\"实施状态\":[{\"id\":\"0\",\"name\":\"保养未完成\"},{\"id\":\"1\",\"name\":\"保养完成\"}]," +
                    "\"计量时间\":[{\"id\":\"1\",\"name\":\"一周内\"},{\"id\":\"2\",\"name\":\"一月内\"}]," +
                    "\"保养级别\":[{\"id\":\"10028\",\"name\":\"日常保养\"},{\"id\":\"10029\",\"name\":\"一级保养\"},{\"id\":\"10030\",\"name\":\"二级保养\"},{\"id\":\"10031\",\"name\":\"三级保养\"},{\"id\":\"10032\",\"name\":\"四级保养\"}]," +
                    "\"巡检状态\":[{\"id\":\"Polling\",\"name\":\"巡检中\"},{\"id\":\"YesPolling\",\"name\":\"已巡检\"},{\"id\":\"NoPolling\",\"name\":\"未巡检\"}]," +
                    "\"计量处理状态\":[{\"id\":\"0\",\"name\":\"未检测\"},{\"id\":\"1\",\"name\":\"已检测\"}]," +
                    "\"计划类型\":[{\"id\":\"10033\",\"name\":\"保养计划\"}]," +
                    "\"计量结论\":[{\"id\":\"10047\",\"name\":\"检测合格\"},{\"id\":\"10048\",\"name\":\"检测不合格\"}]," +
                    "\"异常处理方式\":[{\"id\":\"10064\",\"name\":\"转维修\"},{\"id\":\"10065\",\"name\":\"转报废\"},{\"id\":\"10066\",\"name\":\"转不良事件\"},{\"id\":\"10067\",\"name\":\"不处理\"}]," +
                    "\"计划执行方式\":[{\"id\":\"10034\",\"name\":\"循环多次\"},{\"id\":\"10035\",\"name\":\"执行一次\"}]" +
                    "}}";
    /**
     * The default base for most handler URLs. LoadParam replaces it with the value stored under
     * "URL_SERVER" and falls back to this same literal when that key is absent.
     */
    public static String URL_SERVER="http://203.0.113.1:89/";
    /**
     * LoadParam uses the current value of this field as its fallback, so this literal stays in
     * effect until a value is saved under "URL_TUILIU".
     */
    public static String URL_TUILIU="http://203.0.113.3:90/api/GetStreamPH"; // 直播推流地址接口
    public static String Caigou_URL="http://mall.example/";
    /**
     * A path segment placed between URL_CAIGOU1 and the handler path in the four ERP URL builders.
     * Editing it changes all four URLs at once.
     */
    public static String Ceshi="/ERP";
    /**
     * Replaced by LoadParam with the value stored under the preference key "erpurl", not under a
     * key matching the field name.
     */
    public static String URL_CAIGOU1="http://203.0.113.2:80/";

    public static String URL_SERVER_XUNJIAN="http://localhost:6331/HEIS.Web/Handler/";
    /**
     * Session and user fields start blank. LoadParam reloads most of them from preferences, but
     * HosName and IsXMModel are not read there and keep whatever they are set to at runtime.
     */
    public static String HosName="";
    public static String HosCode="";
    public static String USER_NAME="";
    public static String USER_PASSWORD="";
    public static String IsXMModel="";
    public static String USER_ID="";
    public static String Name = "";
    public static String Tel = "";
    public static String Tel1 = "";
    public static String Role = "";
    public static String DepartmentID = "";
    public static String HospitalNumber = "";
    public static String RoleID = "";
    public static String Show = "";
    public static String isERPUser = "";
    public static String IsPack = "";
    /**
     * Kept as a string. "0" matches the fallback LoadParam uses, so a missing preference and a
     * fresh install look the same.
     */
    public static String versionCode = "0";
    public static String RegistrationID = "";
    /**
     * An int read with getInt under the key "HEIS_NoWorkTimeShow". A value saved as another type
     * under that key would make getInt throw ClassCastException.
     */
    public static int NoWorkTimeShow = 0;
    public static String mainJson = "";
    public static String buttonNumber= "";
    public static String TUILIUURL="" ;
    public static int buttonNumber2=0;
    /**
     * 13 is also LoadParam's fallback for "numberbutton", so the default is the same whether or
     * not the preference exists. buttonNumber2 is not loaded from preferences.
     */
    public static int numberbutton =13;

    /**
     * Read with getBoolean under the key "Equengineer"; the value stored under that key must be a
     * boolean.
     */
    public static boolean Equengineer=false;

    /**
     * Stays null until ParseDict receives a non-empty reply. From then on it holds the raw text,
     * even when that reply carried an error or failed to parse.
     */
    public static String dict = null;
    /**
     * Each map goes from display name to id. LinkedHashMap keeps insertion order, which is the
     * order of the reply array, so name lists built from it keep the server's order.
     */
    public static Map<String, String> dict_Shishizhuangtai = new LinkedHashMap<>();
    public static Map<String, String> dict_Jiliangshijian = new LinkedHashMap<>();
    public static Map<String, String> dict_baoyangjibie = new LinkedHashMap<>();
    public static Map<String, String> dict_Jiliangchulizhuangtai = new LinkedHashMap<>();
    public static Map<String, String> dict_Jihualeixing = new LinkedHashMap<>();
    public static Map<String, String> dict_jiliangjielun = new LinkedHashMap<>();
    public static Map<String, String> dict_yichangchulifangshi = new LinkedHashMap<>();
    public static Map<String, String> dict_Jihazhixingfangshi = new LinkedHashMap<>();
    public static Map<String, String> dict_Jihuazhuangtai = new LinkedHashMap<>();
    public static Map<String, String> dict_Xunjianleixing= new LinkedHashMap<>();
    public static Map<String, String> dict_Jiancejielun= new LinkedHashMap<>();
    public static Map<String, String> dict_Chulizhuangtai = new LinkedHashMap<>();
    public static Map<String, String> dict_Xunjianzhuangtai = new LinkedHashMap<>();

    /**
     * These adapters are built when the class loads, around maps that are still empty. ParseDict
     * assigns new instances to most of these fields. A caller that keeps an old adapter reference
     * can therefore hold a cached name list from before the latest parse, so read the field again
     * when needed.
     */
    public static DictAdapterData dictlist_Jihuazhuangtai = new DictAdapterData(Constants.dict_Jihuazhuangtai);
    public static DictAdapterData dictlist_Shishizhuangtai = new DictAdapterData(Constants.dict_Shishizhuangtai);
    public static DictAdapterData dictlist_Jiliangshijian = new DictAdapterData(Constants.dict_Jiliangshijian);
    public static DictAdapterData dictlist_baoyangjibie= new DictAdapterData(Constants.dict_baoyangjibie);
    public static DictAdapterData dictlist_Jiliangchulizhuangtai= new DictAdapterData(Constants.dict_Jiliangchulizhuangtai);
    public static DictAdapterData dictlist_Jihualeixing= new DictAdapterData(Constants.dict_Jihualeixing);
    public static DictAdapterData dictlist_jiliangjielun= new DictAdapterData(Constants.dict_jiliangjielun);
    public static DictAdapterData dictlist_yichangchulifangshi = new DictAdapterData(Constants.dict_yichangchulifangshi);
    public static DictAdapterData dictlist_Jihazhixingfangshi= new DictAdapterData(Constants.dict_Jihazhixingfangshi);

    public static DictAdapterData dictlist_Xunjianleixing= new DictAdapterData(Constants.dict_Jihazhixingfangshi);
    public static DictAdapterData dictlist_Jiancejielun= new DictAdapterData(Constants.dict_Jiancejielun);
    public static DictAdapterData dictlist_Chulizhuangtai= new DictAdapterData(Constants.dict_Chulizhuangtai);
    public static DictAdapterData dictlist_Xunjianzhuangtai= new DictAdapterData(Constants.dict_Xunjianzhuangtai);
    /**
     * Wraps the same map as dictlist_Xunjianzhuangtai, but ParseDict never reassigns this field.
     * Its name list is whatever that shared map held the first time GetListArray found it
     * non-empty.
     */
    public static DictAdapterData dictlist_Xunjianchuli= new DictAdapterData(Constants.dict_Xunjianzhuangtai);


    // 登录返回的示例数据（含完整菜单）
    public static String JSON =
            "{\n" +
                    "    \"message\": \"登录成功！\",\n" +
                    "    \"error\": \"ok\",\n" +
                    "    \"result\": [\n" +
                    "        {\n" +
                    "            \"RoleID\": \"3001,3003\",\n" +
                    "            \"Tel1\": \"00000000\",\n" +
                    "            \"DepartmentID\": \"\",\n" +
                    "            \"Name\": \"设备科\",\n" +
                    "            \"versionCode\": \"1\",\n" +
                    "            \"jurisdiction\": \"1\",\n" +
                    "            \"isERPUser\": \"0\",\n" +
                    "            \"Tel\": \"00000000\",\n" +
                    "            \"HospitalNumber\": \"1657\",\n" +
                    "            \"Role\": \"Equengineer\",\n" +
                    "            \"IsPack\": \"\",\n" +
                    "            \"IsXMModel\": \"0\",\n" +
                    "            \"UID\": \"807921978\",\n" +
                    "            \"NoWorkTimeShow\": \"0\",\n" +
                    "            \"HosptitalCode\": \"1657\"\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"Menu\": {\n" +
                    "        \"IsCheck\": 36,\n" +
                    "        \"Menu\": [\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h01sbcx.EquipmentListActivity\",\n" +
                    "                \"Img\": \"0\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"设备查询\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h01sbcx.ZhuankeGuanliActivity\",\n" +
                    "                \"Img\": \"1\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"转科管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h01sbcx.JieyongListActivity\",\n" +
                    "                \"Img\": \"2\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"借用管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h09zcpd.ZcpdActivity\",\n" +
                    "                \"Img\": \"5\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"资产盘点\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h07bxgl.BxglActivity\",\n" +
                    "                \"Img\": \"6\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"保修管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h02zxbx.ZxbxActivity\",\n" +
                    "                \"Img\": \"0\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"在线报修\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h03bxsh.BxshActivity\",\n" +
                    "                \"Img\": \"1\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"报修审核\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.WxglActivity\",\n" +
                    "                \"Img\": \"2\",\n" +
                    "                \"Intent\": \"1\",\n" +
                    "                \"name\": \"维修查询\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.WxglActivity\",\n" +
                    "                \"Img\": \"5\",\n" +
                    "                \"Intent\": \"2\",\n" +
                    "                \"name\": \"维修响应\"\n" +
                    "            },\n" +
                    "            {\t\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.WxglActivity\",\n" +
                    "                \"Img\": \"6\",\n" +
                    "                \"Intent\": \"3\",\n" +
                    "                \"name\": \"维修处理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h03bxsh.PMZhidingActivity\",\n" +
                    "                \"Img\": \"0\",\n" +
                    "                \"Intent\": \"5\",\n" +
                    "                \"name\": \"PM制定\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h03bxsh.JihuaGuanliActivity\",\n" +
                    "                \"Img\": \"1\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"保养管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h03bxsh.JihuashishiActivity\",\n" +
                    "                \"Img\": \"2\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"保养实施\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h03bxsh.JihuatixingActivity\",\n" +
                    "                \"Img\": \"4\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"保养提醒\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h03bxsh.BaoyangyichangActivity\",\n" +
                    "                \"Img\": \"5\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"保养异常\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"5\",\n" +
                    "                \"Url\": \"h05pmgl.XunjianGuanliSMActivity\",\n" +
                    "                \"Img\": \"3\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"巡检实施\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"4\",\n" +
                    "                \"Url\": \"h04wxgl.JiliangEditActivity\",\n" +
                    "                \"Img\": \"0\",\n" +
                    "                \"Intent\": \"6\",\n" +
                    "                \"name\": \"计量制定\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"4\",\n" +
                    "                \"Url\": \"h04wxgl.JiliangGuanliActivity\",\n" +
                    "                \"Img\": \"1\",\n" +
                    "                \"Intent\": \"7\",\n" +
                    "                \"name\": \"计量管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"4\",\n" +
                    "                \"Url\": \"h04wxgl.JiliangGuanliActivity\",\n" +
                    "                \"Img\": \"2\",\n" +
                    "                \"Intent\": \"9\",\n" +
                    "                \"name\": \"计量提醒\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"4\",\n" +
                    "                \"Url\": \"h04wxgl.JiliangGuanliActivity\",\n" +
                    "                \"Img\": \"3\",\n" +
                    "                \"Intent\": \"8\",\n" +
                    "                \"name\": \"计量异常\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"5\",\n" +
                    "                \"Url\": \"h05pmgl.XunjianEditActivity\",\n" +
                    "                \"Img\": \"0\",\n" +
                    "                \"Intent\": \"10\",\n" +
                    "                \"name\": \"巡检制定\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"5\",\n" +
                    "                \"Url\": \"h05pmgl.XunjianGuanliActivity\",\n" +
                    "                \"Img\": \"1\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"巡检管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"0\",\n" +
                    "                \"Type\": \"6\",\n" +
                    "                \"Url\": \"h11xyfx.XyfxActivity\",\n" +
                    "                \"Img\": \"0\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"效益分析\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"5\",\n" +
                    "                \"Url\": \"h05pmgl.XunjianYiChanglistActivity\",\n" +
                    "                \"Img\": \"4\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"巡检异常\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"0\",\n" +
                    "                \"Type\": \"6\",\n" +
                    "                \"Url\": \"h12tbfx.TbfxActivity\",\n" +
                    "                \"Img\": \"1\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"图表分析\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"6\",\n" +
                    "                \"Url\": \"h08bfgl.BfglActivity\",\n" +
                    "                \"Img\": \"2\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"报废申请\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"6\",\n" +
                    "                \"Url\": \"h10gysgl.GysglActivity\",\n" +
                    "                \"Img\": \"3\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"供应商管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"5\",\n" +
                    "                \"Url\": \"h05pmgl.XunjianTiXingActivity\",\n" +
                    "                \"Img\": \"2\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"巡检提醒\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"6\",\n" +
                    "                \"Url\": \"h08bfgl.BaoFeiListActivity\",\n" +
                    "                \"Img\": \"4\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"报废管理\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.WxglActivity\",\n" +
                    "                \"Img\": \"3\",\n" +
                    "                \"Intent\": \"4\",\n" +
                    "                \"name\": \"维修考评\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h04wxgl.gongdan.caigou.CaiGouListActivity\",\n" +
                    "                \"Img\": \"3\",\n" +
                    "                \"Intent\": \"12\",\n" +
                    "                \"name\": \"保养采购\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.gongdan.caigou.CaiGouListActivity\",\n" +
                    "                \"Img\": \"7\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"维修采购\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.gongdan.esc.EscListActivity\",\n" +
                    "                \"Img\": \"4\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"维修ESC\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"3\",\n" +
                    "                \"Url\": \"h04wxgl.gongdan.esc.EscListActivity\",\n" +
                    "                \"Img\": \"6\",\n" +
                    "                \"Intent\": \"11\",\n" +
                    "                \"name\": \"保养ESC\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"2\",\n" +
                    "                \"Url\": \"h04wxgl.gongdan.caigou.TuihuoListActivity\",\n" +
                    "                \"Img\": \"8\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"采购退货\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h01sbcx.syjl.ShiyongActivity\",\n" +
                    "                \"Img\": \"3\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"使用记录\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h01sbcx.xuncha.XunChaGuanliActivity\",\n" +
                    "                \"Img\": \"7\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"护士巡查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Check\": \"1\",\n" +
                    "                \"Type\": \"1\",\n" +
                    "                \"Url\": \"h01sbcx.feiweixiu.FeiWeiXiuGuanliActivity\",\n" +
                    "                \"Img\": \"4\",\n" +
                    "                \"Intent\": \"0\",\n" +
                    "                \"name\": \"非维修工时\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}\n";

    /**
     * Joins URL_CAIGOU1, Ceshi and the path by plain concatenation, with no slash added or
     * removed. The slashes in the result are exactly the ones stored in those three parts. The
     * fields are read at call time, so the result follows any later change to URL_CAIGOU1 or
     * Ceshi.
     */
    public static String getCaigouUrl2(){
        return URL_CAIGOU1+Ceshi+"SourcingWeb/Handler/InterfaceForApp.ashx";
    }
    /**
     * Same base and segment as getCaigouUrl2, with a different handler directory.
     */
    public static String paigongUrl(){
        return URL_CAIGOU1+Ceshi+"DispatchWeb/Handler/InterfaceForApp.ashx";
    }
    /**
     * Returns a directory prefix; callers append a file name to it.
     */
    public static String getCaiGouImg(){
        return URL_CAIGOU1+Ceshi+"SourcingWeb/UpLoadFile/";
    }
    public static String getEscImg(){

        return URL_CAIGOU1+Ceshi+"DispatchWeb/UpLoadFile/";
    }
    /**
     * Reads URL_SERVER at call time, so after LoadParam it uses the saved address. The path starts
     * with a slash and is appended unchanged.
     */
    public static String getLoginHos(){
        return URL_SERVER+"/Handler/App.ashx";
    }
    public static String getBxImg(){
        return URL_SERVER+"/AppPhoto/Repair/";
    }
    /**
     * Returns URL_TUILIU as stored, with no path added.
     */
    public static String getTuiUrls(){
        return URL_TUILIU;
    }
    public static String getUserUrl(){
        return URL_SERVER+"/Handler/Users.ashx";
    }
    /**
     * The command is fixed in the query string, so callers must not add a second Command
     * parameter.
     */
    public static String getKaoPing(){
        return URL_SERVER+"/Handler/App.ashx?Command=SubmitAccept";
    }
    public static String getmoban(){
        return URL_SERVER+"/Handler/AppHst.ashx";
    }
    /**
     * Uses App2.ashx with the key "Command", while the next two builders use App.ashx with
     * "command".
     */
    public static String getPeiJian(){
        return URL_SERVER+"/Handler/App2.ashx?Command=GetPartsLibrary";
    }
    public static String getZhuPeiJian(){
        return URL_SERVER+"/Handler/App.ashx?command=GetRepairPart";
    }
    public static String getWxiuXiuGc(){
        return URL_SERVER+"/Handler/App.ashx?command=GetRepairProcess";
    }
    /**
     * Returns the same URL as getLoginHos and getAppUrl, so changing any of the three handler
     * paths means checking the other two.
     */
    public static String getpjtijiao(){
        return URL_SERVER+"/Handler/App.ashx";
    }
    public static String getAppUrl(){
        return URL_SERVER+"/Handler/App.ashx";
    }

    /**
     * Returns the same URL as getZhuankeUrl.
     */
    public static String getZhuanKeRenUrl(){
        return URL_SERVER+"/Handler/AppTransfer.ashx";
    }
    public static String getAppUrl2(){
        return URL_SERVER+"/Handler/App2.ashx";
    }
    public static String getZhuankeUrl(){
        return URL_SERVER+"/Handler/AppTransfer.ashx";
    }
    public static String getBorrowUrl(){
        return URL_SERVER+"/Handler/AppBorrow.ashx";
    }
    /**
     * Returns the same URL as getmoban.
     */
    public static String getXunjianUrl(){
        return URL_SERVER+"/Handler/AppHst.ashx";
    }
    public static Boolean isClearUped(){
        if (URL_SERVER!=null&&"".equals(URL_SERVER)){
        }
        return false;
    }

    /**
     * Empties the maps before ParseDict refills them, so a new reply replaces old names instead of
     * merging with them. dict_Chulizhuangtai and dict_Xunjianzhuangtai are not in this list.
     */
    public static void ClearDict() {
        dict_Shishizhuangtai.clear();
        dict_Jiliangshijian.clear();
        dict_baoyangjibie.clear();
        dict_Jiliangchulizhuangtai.clear();
        dict_Jihualeixing.clear();
        dict_jiliangjielun.clear();
        dict_yichangchulifangshi.clear();
        dict_Jihazhixingfangshi.clear();
        dict_Jihuazhuangtai.clear();
        dict_Xunjianleixing.clear();
        dict_Jiancejielun.clear();;

    }


    /**
     * 数据字典
     * @param response
     */
    public static void ParseDict(String response){
        // A null or empty response returns here, before anything changes, so the previous
        // dictionaries and dict are left as they were.
        if(response==null || response.length()==0)return;
        // The raw text is stored before it is checked, so dict also holds replies that are
        // rejected below.
        dict = response;
        // Clearing happens before any put, so the fixed and parsed entries that follow start from
        // empty maps.
        ClearDict();

        // This map and the next three are filled from literals before the JSON is read, so they
        // are ready even when the reply is rejected or fails to parse.
        dict_Jihuazhuangtai.put("启用","1");
        dict_Jihuazhuangtai.put("停用","0");

        // A fresh adapter is needed because an adapter caches its name list on the first
        // GetListArray call; reusing the old one could keep names from before the clear.
        dictlist_Jihuazhuangtai = new DictAdapterData(dict_Jihuazhuangtai);
        dict_Xunjianleixing.put("按当前所有科室、所有设备","All");
        dict_Xunjianleixing.put("按设备装机日期","InstalledTime");
        dict_Xunjianleixing.put("按科室巡检","Department");
        dict_Xunjianleixing.put("按设备巡检","Equipment");
        dictlist_Xunjianleixing=new DictAdapterData(dict_Xunjianleixing);
        // Each name maps to itself, so Key2Value returns the same text that was shown.
        dict_Jiancejielun.put("检测合格","检测合格");
        dict_Jiancejielun.put("检测不合格","检测不合格");
        dictlist_Jiancejielun = new DictAdapterData(dict_Jiancejielun);

        // This map is not emptied by ClearDict. Putting the same two keys again replaces their
        // values in place, and LinkedHashMap keeps the original order, so repeated parses do not
        // grow it.
        dict_Chulizhuangtai.put("未检测","0");
        dict_Chulizhuangtai.put("已检测","1");
        dictlist_Chulizhuangtai = new DictAdapterData(dict_Chulizhuangtai);

        try {

            // Malformed text throws JSONException here. The empty catch at the end swallows it, so
            // the JSON-backed maps stay empty after ClearDict and their adapters are not rebuilt.
            JSONObject json = new JSONObject(response);
            // A reply whose error field is not "ok" stops here: the JSON-backed maps stay empty
            // and their adapter fields keep the previous instances.
            if(json.getString("error") == null || !json.getString("error").equals("ok")){
                return;
            }
            JSONArray tmp_array;

            // getJSONObject and getJSONArray throw when a key is missing or has the wrong type.
            // The arrays are read in sequence, so a missing one stops the parse at that point:
            // maps filled earlier keep their entries, later maps stay empty, and none of the
            // adapters below are rebuilt.
            JSONObject result = json.getJSONObject("result");

            // Each loop makes the element's name the key and its id the value, both read with
            // getString, so numeric ids come back as text. With BASICDATA, this array gives
            // {"保养未完成"→"0", "保养完成"→"1"}. If a name appears twice, the later id wins and the name
            // keeps its first position.
            tmp_array = result.getJSONArray("实施状态");
            for(int i=0; i<tmp_array.length(); i++){
                dict_Shishizhuangtai.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("计量时间");
            for(int i=0; i<tmp_array.length(); i++){
                dict_Jiliangshijian.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("保养级别");
            for(int i=0; i<tmp_array.length(); i++){
                dict_baoyangjibie.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("计量处理状态");
            for(int i=0; i<tmp_array.length(); i++){
                dict_Jiliangchulizhuangtai.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("计划类型");
            for(int i=0; i<tmp_array.length(); i++){
                dict_Jihualeixing.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("计量结论");
            for(int i=0; i<tmp_array.length(); i++){
                dict_jiliangjielun.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("异常处理方式");
            for(int i=0; i<tmp_array.length(); i++){
                dict_yichangchulifangshi.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            tmp_array = result.getJSONArray("计划执行方式");
            for(int i=0; i<tmp_array.length(); i++){
                dict_Jihazhixingfangshi.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }
            // This map is not emptied by ClearDict. A re-parse overwrites the names it sends again
            // and appends new ones, and names missing from the newer reply stay in the map.
            tmp_array = result.getJSONArray("巡检状态");
            for(int i=0; i<tmp_array.length(); i++){
                dict_Xunjianzhuangtai.put(tmp_array.getJSONObject(i).getString("name"), tmp_array.getJSONObject(i).getString("id"));
            }



            // Adapters are rebuilt only after all nine arrays have parsed, and each new instance
            // starts with an empty cache, so GetListArray lists the fresh names.
            dictlist_Shishizhuangtai = new DictAdapterData(dict_Shishizhuangtai);
            dictlist_Jiliangshijian = new DictAdapterData(dict_Jiliangshijian);
            dictlist_baoyangjibie=new DictAdapterData(dict_baoyangjibie);
            dictlist_Jiliangchulizhuangtai=new DictAdapterData(dict_Jiliangchulizhuangtai);
            dictlist_Jihualeixing=new DictAdapterData(dict_Jihualeixing);
            dictlist_jiliangjielun=new DictAdapterData(dict_jiliangjielun);
            dictlist_yichangchulifangshi = new DictAdapterData(dict_yichangchulifangshi);
            dictlist_Jihazhixingfangshi = new DictAdapterData(dict_Jihazhixingfangshi);
            dictlist_Xunjianzhuangtai=new DictAdapterData(dict_Xunjianzhuangtai);

        } catch (JSONException e) {
        }
    }

    /**
     * Holds the map by reference, without copying it. Key2Value and GetListArrayWithAll see later
     * changes to the map at once, but GetListArray sees them only until its first non-empty read.
     */
    public static class DictAdapterData {

        /**
         * A lazily filled cache. The same list instance is returned on every call, so a caller
         * that modifies it changes what later callers receive.
         */
        public ArrayList<String> data_list = new ArrayList<>();
        public Map<String, String> dictMap;

        public DictAdapterData(Map<String, String> dict) {
            this.dictMap = dict;
        }

        /**
         * Fills the cache on first use and returns it. If the map is empty at that moment, the
         * list stays empty and the check runs again on the next call. Once filled, the list is
         * never refreshed. For the map built from "实施状态", every call returns the same list
         * ["保养未完成", "保养完成"].
         */
        public ArrayList<String> GetListArray() {
            if(data_list.size() == 0) {
                for (Map.Entry<String, String> entry : dictMap.entrySet()) {
                    data_list.add(entry.getKey());
                }
            }
            return data_list;
        }

        /**
         * Builds a new list on every call, with the given label first and then the map's names in
         * order. With "All" and the "实施状态" map, it returns ["All", "保养未完成", "保养完成"]. The label is
         * not a key, so Key2Value on it returns null, and callers must handle position 0
         * themselves.
         */
        public ArrayList<String> GetListArrayWithAll(String all) {
            ArrayList<String> list = new ArrayList<>();
            list.add(all);
            for (Map.Entry<String, String> entry : dictMap.entrySet()) {
                list.add(entry.getKey());
            }
            return list;
        }

        /**
         * Turns a display name back into its id, or returns null when the name is not in the map.
         * After BASICDATA is parsed, Key2Value("保养完成") on the "实施状态" adapter returns "1".
         */
        public String Key2Value(String key) {
            return dictMap.get(key);
        }
    }
    /**
     * Copies saved values from the default SharedPreferences into the static fields. Each getter
     * returns its fallback when the key is absent, so a first launch leaves the declared defaults
     * in place. The URL_SERVER and erpurl fallbacks repeat the field initialisers as literals, so
     * changing a default server means changing it in both places.
     */
    private void LoadParam() {
        // 信息数据初始化
        SharedPreferences mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        //获取URL
        URL_SERVER = mSharedPreferences.getString("URL_SERVER", "http://203.0.113.1:89/");
        // The fallback is the field's own current value, so the declared literal stays when
        // nothing is saved.
        URL_TUILIU = mSharedPreferences.getString("URL_TUILIU", URL_TUILIU);
        // The preference key is "erpurl". A screen that saves a new ERP address must use this key
        // for it to be picked up on the next start.
        URL_CAIGOU1=mSharedPreferences.getString("erpurl","http://203.0.113.2:80/");
        // 获取用户帐号信息
        USER_NAME = mSharedPreferences.getString("USER_NAME", "");
        USER_PASSWORD = mSharedPreferences.getString("USER_PASSWORD", "");
        USER_ID = mSharedPreferences.getString("USER_ID", "");
        Name = mSharedPreferences.getString("Name", "");
        Tel = mSharedPreferences.getString("Tel", "");
        // Read with getBoolean, so the value stored under "Equengineer" must have been saved as a
        // boolean; another type makes the call throw ClassCastException.
        Equengineer = mSharedPreferences.getBoolean("Equengineer", false);
        // IsPack, NoWorkTimeShow and HosCode are stored under keys with a "HEIS_" prefix, while
        // the other fields use their plain names. Writers must use the same keys.
        IsPack = mSharedPreferences.getString("HEIS_IsPack", "");
        Tel1 = mSharedPreferences.getString("Tel1", "");
        Role = mSharedPreferences.getString("Role", "");
        DepartmentID = mSharedPreferences.getString("DepartmentID", "");
        HospitalNumber = mSharedPreferences.getString("HospitalNumber", "");
        RoleID = mSharedPreferences.getString("RoleID", "");
        Show = mSharedPreferences.getString("Show", "");

        RegistrationID = mSharedPreferences.getString("RegistrationID", "");
        mainJson = mSharedPreferences.getString("mainJson", "");
        buttonNumber = mSharedPreferences.getString("buttonNumber", "");
        versionCode = mSharedPreferences.getString("versionCode", "0");
        isERPUser = mSharedPreferences.getString("isERPUser", "");
        // numberbutton and NoWorkTimeShow are read with getInt. A value saved under these keys as
        // a string or another type would throw ClassCastException and stop the rest of onCreate.
        numberbutton = mSharedPreferences.getInt("numberbutton", 13);
        NoWorkTimeShow=mSharedPreferences.getInt("HEIS_NoWorkTimeShow", 0);
        HosCode=mSharedPreferences.getString("HEIS_HosCode","");
    }


}
