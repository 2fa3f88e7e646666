/*
 * Shows a paged list of usage records with search, QR scan, edit, delete and a detail view.
 * GetUrlandParam builds the GetUsesRecord query in xutilsParams from searchOpt and currentPage,
 * ten rows per page. A confirmed search and a successful delete both reset currentPage to 1 and
 * call the inherited infoSearch, so the list reloads from the first page. The adapter made in
 * CreateAdapter reports edit and delete taps back here, and item taps arrive in finishForresult.
 * The search popup and searchOpt live as long as the activity, so filters carry over between
 * openings.
 */
package com.dorvalin.heiswys.h01sbcx.syjl;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.XutilsListHesActivity;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.gongdan.BianjiListenr;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;
import com.jalsatec.activity.CaptureActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ShiyongActivity extends XutilsListHesActivity {
    /**
     * Holds the current filters. All three start empty, so the first query sends a blank EquName,
     * Specification and IBNumber.
     */
    SearchOpt searchOpt=new SearchOpt();
    /**
     * Created lazily by Chaxun on first use and then reused, which keeps typed text between
     * openings.
     */
    MyPopupWindow popupWindowSearch = null;
    @Override
    protected void SetTitle() {
        Title="使用记录";
        ImageView iv_saoma= (ImageView) findViewById(R.id.iv_saoma);
        iv_saoma.setVisibility(View.VISIBLE);
        iv_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShiyongActivity.this, CaptureActivity.class);
                intent.putExtra("id", "syjl");
                baseStartActivity(intent);

            }
        });
    }

    @Override
    public void setBackCha() {
        back=true;
        chaxun=true;
    }

    @Override
    public void CreateAdapter() {

       listAdapter=new ShiyongAdapter(this);
        // Edit opens AddSyActivity with the row serialized by Gson as Hes_json and its Id as
        // PG_id. The position here is used unchanged as the adapter index.
        listAdapter.setBianji(new BianjiListenr() {
            @Override
            public void bianji(int postion) {
                Intent intent=new Intent(ShiyongActivity.this,AddSyActivity.class);
                intent.putExtra("Hes_json", Gsonutils.getUtils().getGson().toJson(listAdapter.getlist().get(postion)));
                intent.putExtra("PG_id",listAdapter.GetAttr(postion,"Id"));
                startActivity(intent);
            }
        });
        listAdapter.setShanchu(new RemoveListenr() {
            @Override
            public void shanchu(final int postion, String pid) {
                // Only the positive "删除" button calls removeList, and the neutral "取消" button does
                // nothing.
                DialogUtil dialogUtil = new DialogUtil(ShiyongActivity.this, 0, "", "确定要删除么？",
                        "删除", "取消", new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void buttonListener() {

                        removeList(postion);
                    }
                }, new DialogUtil.NeutralButtonClickListener() {
                    @Override
                    public void buttonListener1() {

                    }
                }
                );

                dialogUtil.syatemDialogShow();
            }
        });
        listView.setAdapter(listAdapter);
    }

    /**删除使用记录
     * @param postion
     */
    private void removeList(int postion) {
        showProgress();
        // Sends DeleteUsesRecord with the row's Id to the getAppUrl() endpoint, not to the
        // getLoginHos() endpoint used for listing.
        BaseXutilsParams baseXutilsParams = new BaseXutilsParams(Constants.getAppUrl(), this);
        baseXutilsParams.putData("Command", "DeleteUsesRecord");
        baseXutilsParams.putData("Id",listAdapter.GetAttr(postion,"Id"));
        x.http().get(baseXutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                LogUtils.LogV("请求 成功", response);
                try {
                    JSONObject json=new JSONObject(response);
                    // The delete succeeded when the "error" key equals "ok"; the server message is
                    // then shown and the list reloads from page 1. org.json's getString throws
                    // when a key is missing, so such a response lands in the empty catch and
                    // nothing is shown.
                    if (json.getString("error")!=null && json.getString("error").equals("ok")){
                        showMg(json.getString("message"));
                        currentPage=1; infoSearch();
                    }else{
                        showMg(json.getString("message"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the generic onError string. dismissProgress is repeated
                // in onFinished, which xUtils calls after every outcome.
                dismissProgress();
                ShowMessage(R.string.onError);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgress();
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    public void GetUrlandParam() {
        // Replaced on each call, so the current page and filters are read fresh. PageNo is
        // currentPage as text, for example page 2 sends "2", and PageSize is fixed at "10".
        xutilsParams =null;
        xutilsParams = new BaseXutilsParams(Constants.getLoginHos(),ShiyongActivity.this);
        xutilsParams.putData("Command","GetUsesRecord");
        xutilsParams.putData("EquName", searchOpt.EquName);
        xutilsParams.putData("Specification", searchOpt.Specification);
        xutilsParams.putData("IBNumber", searchOpt.IBNumber);
        xutilsParams.putData("PageNo", currentPage+"");//当前
        xutilsParams.putData("PageSize", "10");
    }



    @Override
    public void finishForresult(int postion) {
        // The tap position is one ahead of the adapter index, so it is shifted back: position 3
        // opens the record at index 2. Both the JSON and the Id are passed, as on the edit path.
        Intent intent=new Intent(this,ShiyongXqActivity.class);
        intent.putExtra("Hes_json", Gsonutils.getUtils().getGson().toJson(listAdapter.getlist().get(postion-1)));
        intent.putExtra("PG_id",listAdapter.GetAttr(postion-1,"Id"));
        startActivity(intent);
    }

    @Override
    public void Chaxun() {

        //单独弹窗查询操作
        if (popupWindowSearch == null) {
            // Views and listeners are wired only when the popup is first created; later calls just
            // show the same popup.
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_shiyong);
            final EditText shebeimingcheng= (EditText) popupWindowSearch.mView.findViewById(R.id.shebeimingcheng);//设备名称
            final EditText shebeixinghao= (EditText) popupWindowSearch.mView.findViewById(R.id.shebeixinghao);//设备型号
            final EditText shebeibianhao= (EditText) popupWindowSearch.mView.findViewById(R.id.shebeibianhao);//系统编号
            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing empties both the fields and searchOpt but runs no query, so
                            // the list keeps its current rows until 查询 is pressed.
                            shebeimingcheng.setText("");
                            shebeixinghao.setText("");
                            shebeibianhao.setText("");
                            searchOpt.EquName="";
                            searchOpt.Specification="";
                            searchOpt.IBNumber="";

                        }
                    });
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the typed filters, closes the popup and reloads from page 1,
                            // because an old page number could point past the filtered results.
                            searchOpt.EquName=shebeimingcheng.getText().toString();
                            searchOpt.Specification=shebeixinghao.getText().toString();
                            searchOpt.IBNumber=shebeibianhao.getText().toString();
                            popupWindowSearch.dismiss();
                            currentPage = 1;
                            infoSearch();
                        }
                    });
        }
        popupWindowSearch.Show();
    }
    /**
     * Plain holder for the three filter values that GetUrlandParam sends.
     */
    class SearchOpt{
        String Specification = "";
        String EquName = "";
        String IBNumber = "";
    }
}
