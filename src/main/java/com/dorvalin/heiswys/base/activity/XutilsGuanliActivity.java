/*
 * Sends a management list's requests as xUtils GET calls built from xutilsParams. A subclass fills
 * xutilsParams in GetUrlandParam for the list and in GetUrlandParamXiangqing(position) for one
 * row. infoSearch and GetXiangqing send whatever it holds at that moment, so it has to be rebuilt
 * right before each request.
 */
package com.dorvalin.heiswys.base.activity;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;

import java.util.Map;

import org.xutils.x;

/**
 * 功能:用xUtils(GET)请求的管理列表，和GuanliActivity一样，但请求放在xutilsParams里：
 * GetUrlandParam给列表请求，GetUrlandParamXiangqing(position)给详情请求
 */
public class XutilsGuanliActivity extends GuanliActivity {
    /**
     * 当前请求的参数，每次请求前由GetUrlandParam或GetUrlandParamXiangqing重新生成
     */
    public BaseXutilsParams xutilsParams = null;

    /**
     * Empty here; a subclass overrides it to set xutilsParams for the row, because GetXiangqing
     * reads that field right after this call.
     */
    public void GetUrlandParamXiangqing(int position) {
    }

    /**
     * Links the map-based hook to the position-only one; the map is ignored because the parameters
     * live in xutilsParams.
     */
    @Override
    public void GetUrlandParamXiangqing(Map<String, String> params, int position) {
        GetUrlandParamXiangqing(position);
    }

    /**
     * 对第position行操作：MY_ACT_DEL删除，MY_ACT_3相关操作；MY_ACT_SHOW、MY_ACT_EDIT先取详情
     */
    @Override
    public void GetXiangqing(int position, final int act) {
        curPosition = position;
        // Delete and related actions go to their own methods and send no detail request; every
        // other action fetches the detail first.
        if (act == MY_ACT_DEL) {
            DelRecord(position);
            return;
        }
        if (act == MY_ACT_3) {
            XiangguanOper(position);
            return;
        }
        // The parameters are built before the request, because the GET call reads xutilsParams
        // when it is made.
        GetUrlandParamXiangqing(position);
        showProgress();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ShowXiangqingResult(response, act);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    public void infoSearch() {
        showProgress();
        GetUrlandParam();
        x.http().get(xutilsParams.getParams(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ShowList(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowListError();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }
}
