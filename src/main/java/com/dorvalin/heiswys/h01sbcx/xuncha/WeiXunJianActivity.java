/*
 * Paged list of devices not yet patrolled, filling the overridden steps of XutilsListHesActivity.
 * GetUrlandParam builds the EquSearch request from currentPage and the SearchOpt filters. Chaxun's
 * popup edits those filters, resets to page 1 and calls infoSearch. A row tap or the manual-entry
 * popup opens AddXunChaActivity for a device number, and the scan icon opens CaptureActivity with
 * id "hsxc".
 */
package com.dorvalin.heiswys.h01sbcx.xuncha;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseXutilsParams;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.activity.XutilsListHesActivity;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.view.CenterPopupwindos;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.gongdan.HuanhuoListenr;
import com.jalsatec.activity.CaptureActivity;

public class WeiXunJianActivity extends XutilsListHesActivity {

    @Override
    protected void SetTitle() {
        // Besides the title, makes the scan and manual-entry icons visible and wires them.
        Title = "未巡查设备列表";
        ImageView iv_saoma = (ImageView) findViewById(R.id.iv_saoma);
        iv_saoma.setVisibility(View.VISIBLE);
        iv_saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeiXunJianActivity.this,
                        CaptureActivity.class);
                // Same "hsxc" id that AddXunChaActivity uses when offering another scan; this list
                // stays open underneath.
                intent.putExtra("id", "hsxc");
                baseStartActivity(intent);
            }
        });
        ImageView iv_shoudongshuru = (ImageView) findViewById(R.id.iv_shoudongshuru);
        iv_shoudongshuru.setVisibility(View.VISIBLE);
        iv_shoudongshuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupwods();
            }
        });
    }

    @Override
    public void setBackCha() {
        // Turns on the base class's back and chaxun flags.
        back = true;
        chaxun = true;
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new WeiXunChaAdapter(this);
        // The callback turns the row position into that row's IBNumber through GetAttr. It passes
        // weixuncha true, so after a plain save AddXunChaActivity only shows a message instead of
        // offering a scan.
        listAdapter.setHuanhuo(new HuanhuoListenr() {
            @Override
            public void huanhuo(int postion) {
                Intent intent = new Intent(WeiXunJianActivity.this, AddXunChaActivity.class);
                intent.putExtra("IBNumber", listAdapter.GetAttr(postion, "IBNumber"));
                intent.putExtra("weixuncha", true);
                startActivity(intent);
            }
        });
        listView.setAdapter(listAdapter);
    }

    @Override
    public void GetUrlandParam() {
        // The params are rebuilt on every call, so each request carries the current page and
        // filters. This request goes to Constants.getLoginHos(), not getAppUrl() as in
        // AddXunChaActivity.
        xutilsParams = null;
        xutilsParams = new BaseXutilsParams(Constants.getLoginHos(), this);
        xutilsParams.putData("Command", "EquSearch");
        // currentPage is sent as text; for example page 2 gives PageNo "2", with 10 rows per page.
        xutilsParams.putData("PageNo", "" + currentPage);
        xutilsParams.putData("PageSize", "10");
        // IsPatrol "0" is the counterpart of the "1" that AddXunChaActivity reports as already
        // patrolled.
        xutilsParams.putData("IsPatrol", "0");

        // Every filter is sent even when empty, using SearchOpt's "" defaults.
        xutilsParams.putData("Equput", searchOpt.tvBaifangdidian);
        xutilsParams.putData("FactoryName", searchOpt.tvChangjia);
        xutilsParams.putData("EquName", searchOpt.tvShebeimingcheng);
        xutilsParams.putData("Specification", searchOpt.tvShebeixinghao);
        xutilsParams.putData("IBNumber", searchOpt.tvXitongbianhao);
        xutilsParams.putData("SerialNumber", searchOpt.tvXuliehao);
        xutilsParams.putData("QrCode", searchOpt.TvErweimabianhao);
    }

    @Override
    public void Chaxun() {
        // The popup is built once and kept, so its fields keep their text between openings.
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(this,
                    R.layout.activity_h01sbcx_query);

            final EditText tvShebeimingcheng = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.tvShebeimingcheng);
            final EditText tvShebeixinghao = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.tvShebeixinghao);

            final EditText tvXitongbianhao = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.tvXitongbianhao);

            final EditText tvXuliehao = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.tvXuliehao);

            final EditText tvChangjia = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.tvChangjia);

            final EditText tvBaifangdidian = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.tvBaifangdidian);

            final EditText TvErweimabianhao = (EditText) popupWindowSearch.mView
                    .findViewById(R.id.TvErweimabianhao);

            popupWindowSearch.mView.findViewById(R.id.btnQingkong)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing resets both the stored filters and the visible fields, but
                            // it does not run a new search.
                            searchOpt.tvShebeimingcheng = "";
                            searchOpt.tvXitongbianhao = "";
                            searchOpt.tvShebeixinghao = "";
                            searchOpt.tvChangjia = "";
                            searchOpt.tvBaifangdidian = "";
                            searchOpt.tvXuliehao = "";
                            searchOpt.TvErweimabianhao = "";

                            tvShebeimingcheng.setText("");
                            tvShebeixinghao.setText("");
                            tvXitongbianhao.setText("");
                            tvXuliehao.setText("");
                            tvChangjia.setText("");
                            tvBaifangdidian.setText("");
                            TvErweimabianhao.setText("");
                        }
                    });
            popupWindowSearch.mView.findViewById(R.id.btnChaxun)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchOpt.tvShebeimingcheng = tvShebeimingcheng.getText().toString();
                            searchOpt.tvXitongbianhao = tvXitongbianhao.getText().toString();
                            searchOpt.tvShebeixinghao = tvShebeixinghao.getText().toString();
                            searchOpt.tvChangjia = tvChangjia.getText().toString();
                            searchOpt.tvBaifangdidian = tvBaifangdidian.getText().toString();
                            searchOpt.tvXuliehao = tvXuliehao.getText().toString();
                            searchOpt.TvErweimabianhao = TvErweimabianhao.getText().toString();

                            popupWindowSearch.dismiss();
                            // The page goes back to 1 before searching, so new filters always
                            // start from the first page.
                            currentPage = 1;
                            infoSearch();
                        }
                    });
        }
        popupWindowSearch.Show();
    }

    /**
     * Filters applied by the last query, read by GetUrlandParam; all start empty.
     */
    class SearchOpt {
        String tvShebeimingcheng = "";
        String tvXitongbianhao = "";
        String tvShebeixinghao = "";
        String tvChangjia = "";
        String tvBaifangdidian = "";
        String tvXuliehao = "";
        String TvErweimabianhao = "";
    }

    CenterPopupwindos centerPopupwindos;
    EditText et_erweima;
    SearchOpt searchOpt = new SearchOpt();
    MyPopupWindow popupWindowSearch = null;


    private void showPopupwods() {
        // The field is cleared first, so each call builds a new popup and the text typed earlier
        // does not carry over.
        centerPopupwindos = null;
        if (centerPopupwindos == null) {
            centerPopupwindos = new CenterPopupwindos(this,
                    R.layout.popup_xuncha_shuru);
            centerPopupwindos
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Sets the background alpha back to 1 when the popup closes, however
                            // it was dismissed.
                            centerPopupwindos.backgroundAlpha(1f);
                        }
                    });

            et_erweima = (EditText) centerPopupwindos.mView.findViewById(R.id.et_erweima);

            Button btnQingkong = (Button) centerPopupwindos.mView.findViewById(R.id.btnQingkong);
            Button btnChaxun = (Button) centerPopupwindos.mView.findViewById(R.id.btnChaxun);
            btnQingkong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In this popup the clear button only closes it.
                    centerPopupwindos.dismiss();
                }
            });
            btnChaxun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    centerPopupwindos.dismiss();
                    Intent intent = new Intent(WeiXunJianActivity.this, AddXunChaActivity.class);
                    // The typed text is passed as IBNumber without the weixuncha extra, so after a
                    // plain save AddXunChaActivity offers to continue scanning.
                    intent.putExtra("IBNumber", TextSetUtils.getText(et_erweima));
                    startActivity(intent);
                }
            });
        }
        centerPopupwindos.Show();
    }
}
