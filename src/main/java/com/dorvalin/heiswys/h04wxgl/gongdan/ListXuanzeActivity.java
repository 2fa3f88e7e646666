/*
 * Dialog activity that pops choice lists and reports the picked entry through the XuanzeResult
 * overloads, keyed by the fenlei number each caller passes. Fixed lists come from XzListUtils.
 * Server lists go through getList, which posts a command, parses the result array into parallel
 * name and code arrays and hands them to a ListBack. Most server lookups then call popXuanze,
 * while getShiyebu hands its names to initShiyebu instead. The callback methods here are empty, so
 * subclasses override the ones they need.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan;

import android.view.View;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.BaseDialogActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.XzListUtils;
import com.dorvalin.heiswys.h02zxbx.ZyyHttp;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;
import com.dorvalin.zydroid.http.ZyRequest;
import com.dorvalin.zydroid.http.ZyResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择基类：弹出各种选择列表（本地的或从服务器取的），选中后用分类号fenlei回调XuanzeResult
 */
public class ListXuanzeActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * 点击事件，子类按控件id处理
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 选择结果（只有名称）
     */
    public void XuanzeResult(int fenlei, String name) {
    }

    /**
     * 选择结果（名称和代码）
     */
    public void XuanzeResult(int fenlei, String name, String code) {
    }

    /**
     * 事业部列表取回后调用，子类用来做输入提示
     */
    public void initShiyebu(String[] res) {
    }

    // 设备初始状态
    public void getChushi(int fenlei) {
        // Local lists pass null codes, so a pick arrives through the name-only XuanzeResult.
        popXuanze(fenlei, new XzListUtils().getChushizhuangtai(), null);
    }

    // 损坏原因
    public void getSunhuai(int fenlei) {
        popXuanze(fenlei, new XzListUtils().getSunhuai(), null);
    }

    // 维修状态
    public void getZhuangtai(int fenlei) {
        popXuanze(fenlei, new XzListUtils().getWxzhuangtai(), null);
    }

    // 采购类型
    public void getCaigouLeixing(int fenlei) {
        popXuanze(fenlei, new XzListUtils().getCaigouLeixing(), null);
    }

    // 医院
    public void getYiyuan(final int fenlei) {
        // This lookup and the next two pass Constants.HosCode to ParamsUtils; the later ones use
        // the no-argument constructor.
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetHospitalList");
        // Each entry's "key" becomes the shown name and its "value" the returned code.
        getList(Constants.getAppUrl(), paramsUtils, "key", "value", new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(fenlei, names, codes);
            }
        });
    }

    // 科室
    public void getKeshi(final int fenlei) {
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetDepartment");
        getList(Constants.getAppUrl(), paramsUtils, "name", "id", new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(fenlei, names, codes);
            }
        });
    }

    // 非维修工作类型
    public void getFwxLeixing(final int fenlei) {
        ParamsUtils paramsUtils = new ParamsUtils(Constants.HosCode);
        paramsUtils.putData("Command", "GetNoRepairType");
        getList(Constants.getAppUrl(), paramsUtils, "TypeName", "Type", new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(fenlei, names, codes);
            }
        });
    }

    // 所属公司
    public void getSuoshuGongsi(final int fenlei) {
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetCompanyList");
        // The company and business lists come from Constants.getCaigouUrl2() rather than
        // getAppUrl().
        getList(Constants.getCaigouUrl2(), paramsUtils, "CompanyName", "CompanyCode", new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(fenlei, names, codes);
            }
        });
    }

    // 业务类型，按公司取
    public void getYewu(final int fenlei, String gongsiCode) {
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetBusinessType");
        // gongsiCode is sent as CompanyCode, so the business types depend on the company chosen
        // first.
        paramsUtils.putData("CompanyCode", gongsiCode);
        getList(Constants.getCaigouUrl2(), paramsUtils, "BusinessType", "BusinessID", new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(fenlei, names, codes);
            }
        });
    }

    // 事业部，交给initShiyebu做输入提示
    public void getShiyebu() {
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetBUList");
        // No code key is given, so only names are collected.
        getList(Constants.getCaigouUrl2(), paramsUtils, "BUName", null, new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                initShiyebu(names);
            }
        });
    }

    // 事业部，弹出列表选择，回调XuanzeResult(0, 名称)
    public void getShiyebu2() {
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetBUList");
        getList(Constants.getCaigouUrl2(), paramsUtils, "BUName", null, new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                // fenlei is fixed at 0 here, as in getChanpinLeibie, so the result handler must
                // treat 0 as these lists.
                popXuanze(0, names, null);
            }
        });
    }

    // 产品类别，回调XuanzeResult(0, 名称, 类别ID)
    public void getChanpinLeibie() {
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetCategoryList");
        getList(Constants.getCaigouUrl2(), paramsUtils, "CategoryName", "CategoryID", new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(0, names, codes);
            }
        });
    }

    // 派工类型
    public void getPaigongLeixing(final int fenlei) {
        ParamsUtils paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetDispatchType");
        // Uses Constants.paigongUrl() and collects names only, so picks come back without a code.
        getList(Constants.paigongUrl(), paramsUtils, "Dispatch_Type", null, new ListBack() {
            @Override
            void onList(String[] names, String[] codes) {
                popXuanze(fenlei, names, null);
            }
        });
    }

    /**
     * 弹出列表，选中后回调；codes为null时只回传名称
     */
    private void popXuanze(final int fenlei, final String[] names, final String[] codes) {
        // The tapped index selects the same index in both arrays. For example, with names
        // {"A","B"} and codes {"1","2"}, tapping index 1 calls XuanzeResult(fenlei, "B", "2").
        popListDialog(names, new OnDialogClickListener() {
            @Override
            public void onClick(int item) {
                if (codes == null) {
                    XuanzeResult(fenlei, names[item]);
                } else {
                    XuanzeResult(fenlei, names[item], codes[item]);
                }
            }
        });
    }

    /**
     * Inner callback that receives the parsed arrays; codes holds nulls when no code key was
     * requested.
     */
    abstract class ListBack {
        abstract void onList(String[] names, String[] codes);
    }

    /**
     * 取服务器上的选项：result是数组，每项的nameKey是显示的名称，codeKey是代码（为null时不取）
     */
    private void getList(String url, ParamsUtils paramsUtils, final String nameKey, final String codeKey, final ListBack listBack) {
        // The progress indicator shown here is dismissed in both onSuccess and onError.
        showProgress();
        LogUtils.LogV("请求网址", SaveParam2File(url, paramsUtils.getParams()));
        ZyyHttp.post(this, new ZyRequest(url, paramsUtils.getParams()), new ZyResponse() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("选择列表", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A response is used only when its "error" field is exactly "ok". Otherwise
                    // its "message" is shown and no callback fires.
                    if (!"ok".equals(json.getString("error"))) {
                        ShowMessage(json.getString("message"));
                        return;
                    }
                    JSONArray result = json.getJSONArray("result");
                    String[] names = new String[result.length()];
                    // Both arrays match the result length. codes stays filled with null when
                    // codeKey is null, and callers without a code key then pass null codes to
                    // popXuanze.
                    String[] codes = new String[result.length()];
                    for (int i = 0; i < result.length(); i++) {
                        // get throws JSONException if an entry lacks the key, and the catch below
                        // turns that into a message with the raw response. toString also turns
                        // numeric values into text.
                        names[i] = result.getJSONObject(i).get(nameKey).toString();
                        if (codeKey != null) {
                            codes[i] = result.getJSONObject(i).get(codeKey).toString();
                        }
                    }
                    // The callback runs only after every entry has parsed, so one bad entry yields
                    // no list at all.
                    listBack.onList(names, codes);
                } catch (JSONException e) {
                    ShowMessage("JSON异常\n" + response);
                }
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                // A failed request shows the onError string resource and calls no ListBack.
                ShowMessage(R.string.onError);
            }
        });
    }
}
