/*
 * Picks a spare part from the product list, which is fetched 10 rows per page with the options in
 * searchOpt. The query popup is built on first use; its query button copies the name, part number
 * and maker fields into searchOpt and reloads page 1. The category is only set through
 * XuanzeResult, after touching the category field. A tapped row either opens EscBeiJianBjActivity
 * with the part details, when the starting intent set esczhichixuanze, or returns them as result
 * code 14.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.xuanze;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.adapter.XzPeijianAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.esc.EscBeiJianBjActivity;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;

//选择配件名称
public class XuanZePeijianActivity extends XuanZeActivity {

    EditText chanpinleibie;

    /**
     * Holds the filters sent by GetUrlandParam; empty strings are sent as they are when a filter
     * is not set.
     */
    class SearchOpt {                                        //查询条件
        String cpmingcheng = "";       //产品名称
        String cphuohao = "";            //产品货号
        String cpleibie = "";               //产品类别
        String cpchangshang = "";             //产品厂商

        public void clears() {
            cpmingcheng = "";     //产品名称
            cphuohao = "";            //产品货号
            cpleibie = "";               //产品类别
            cpchangshang = "";             //产品厂商
        }
    }

    SearchOpt searchOpt = new SearchOpt();
    MyPopupWindow popupWindowSearch = null;

    @Override
    protected void SetTitle() {       //设置标题
        Title = "配件列表";
        // Reading the extras here is safe because the field initializers below run when the object
        // is constructed, before onCreate calls SetTitle, so they do not overwrite these values.
        escZhichi = getIntent().getBooleanExtra("esczhichixuanze", false);
        Esc_id = getIntent().getStringExtra("Esc_id");
    }

    @Override
    public void Chaxun() {
        super.Chaxun();
        // The popup and its listeners are created only once; later calls just show it again, and
        // the fields keep their text between queries.
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_peijian);

            chanpinleibie = (EditText) popupWindowSearch.mView.findViewById(R.id.chanpinleibie);
            final EditText chanpinmingcheng = (EditText) popupWindowSearch.mView.findViewById(R.id.chanpinmingcheng);
            final EditText chanpinhuohao = (EditText) popupWindowSearch.mView.findViewById(R.id.chanpinhuohao);
            final EditText chanpinchangshang = (EditText) popupWindowSearch.mView.findViewById(R.id.chanpinchangshang);

            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chanpinleibie.setText("");
                    chanpinmingcheng.setText("");
                    chanpinhuohao.setText("");
                    chanpinchangshang.setText("");
                    // Clearing also resets cpleibie, which the query button never sets from the
                    // text field.
                    searchOpt.clears();
                }
            });
            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cpleibie is not read from chanpinleibie here; it keeps the code last set by
                    // XuanzeResult.
                    searchOpt.cpmingcheng = chanpinmingcheng.getText().toString();
                    searchOpt.cphuohao = chanpinhuohao.getText().toString();
                    searchOpt.cpchangshang = chanpinchangshang.getText().toString();
                    popupWindowSearch.dismiss();
                    currentPage = 1;
                    infoSearch();
                }
            });

            chanpinleibie.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getChanpinLeibie();            //跳转 选择产品类别
                    }
                    // Returning true consumes every touch event, so the field never runs its own
                    // touch handling (focus or keyboard) and can only be filled through the
                    // category picker.
                    return true;
                }
            });
        }

        popupWindowSearch.Show();
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new XzPeijianAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void GetUrlandParam() {   //获取地址和参数
        paramsUtils = null;
        paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetProductList");
        paramsUtils.putData("PageNo", "" + currentPage);
        // Matches the 10-row threshold that infoSearch uses to decide whether to show the
        // load-more footer.
        paramsUtils.putData("PageSize", "10");
        paramsUtils.putData("CategoryID", searchOpt.cpleibie);    //CategoryID
        paramsUtils.putData("ProductName", searchOpt.cpmingcheng);   //ProductName
        paramsUtils.putData("PartNo", searchOpt.cphuohao);                 //PartNo
        paramsUtils.putData("VenderName", searchOpt.cpchangshang);          //VenderName

        listUrl = Constants.getCaigouUrl2();
    }

    private boolean escZhichi = false;
    private String Esc_id = "";

    @Override
    public void finishForresult(int position) {
        if (escZhichi) {
            Intent intent = new Intent(this, EscBeiJianBjActivity.class);
            intent.putExtra("Esc_id", Esc_id);
            //配件名称，型号，ID
            intent.putExtra("pj_mingcheng", listAdapter.GetAttr(position - 1, "title"));
            intent.putExtra("pj_xinghao", listAdapter.GetAttr(position - 1, "part_no"));
            intent.putExtra("pj_id", listAdapter.GetAttr(position - 1, "id"));
            startActivity(intent);
            // Finishing here means this picker is not left on the back stack behind the edit
            // screen.
            finish();
        } else {
            Intent intent = new Intent();
            //配件名称，型号，ID
            intent.putExtra("pj_mingcheng", listAdapter.GetAttr(position - 1, "title"));
            intent.putExtra("pj_xinghao", listAdapter.GetAttr(position - 1, "part_no"));
            intent.putExtra("pj_id", listAdapter.GetAttr(position - 1, "id"));
            // Result code 14 identifies a part selection to the calling activity.
            setResult(14, intent);
            finish();
        }
    }

    @Override
    public void XuanzeResult(int fenlei, String name, String code) {
        chanpinleibie.setText(name);
        // The visible field shows the name, while the code is what GetUrlandParam sends as
        // CategoryID.
        searchOpt.cpleibie = code;
    }

}
