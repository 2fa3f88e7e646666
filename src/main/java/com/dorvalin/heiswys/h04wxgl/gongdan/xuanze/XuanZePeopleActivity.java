/*
 * Picks a contact from the employee list, which is fetched 10 rows per page and filtered by user
 * name and business unit. The query popup is created on first use; its query button copies both
 * fields into searchOpt and reloads page 1. The business-unit field is filled only through
 * XuanzeResult after it is touched. A tapped row returns the name, login ID, department and mobile
 * number as result code 11.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.xuanze;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.view.MyPopupWindow;
import com.dorvalin.heiswys.h04wxgl.adapter.XzPeopleAdapter;
import com.dorvalin.heiswys.h04wxgl.gongdan.utils.ParamsUtils;

//选择联系人
public class XuanZePeopleActivity extends XuanZeActivity {

    class SearchOpt {                                        //查询条件
        String yonghuming = "";   //用户名称
        String shiyebu = "";         //事业部
    }

    SearchOpt searchOpt = new SearchOpt();
    MyPopupWindow popupWindowSearch = null;

    @Override
    protected void SetTitle() {       //设置标题
        Title = "联系人";
    }

    @Override
    public void Chaxun() {
        super.Chaxun();
        // The popup is built once and then reused, so the two fields keep their text between
        // openings.
        if (popupWindowSearch == null) {
            popupWindowSearch = new MyPopupWindow(this, R.layout.popup_cx_xzpeople);

            final EditText ed_yonghuming = (EditText) popupWindowSearch.mView.findViewById(R.id.ed_yonghuming);
            ed_shiyebu = (EditText) popupWindowSearch.mView.findViewById(R.id.ed_shiyebu);

            popupWindowSearch.mView.findViewById(R.id.btnQingkong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_yonghuming.setText("");
                    ed_shiyebu.setText("");
                    searchOpt.yonghuming = "";
                    searchOpt.shiyebu = "";
                }
            });

            popupWindowSearch.mView.findViewById(R.id.btnChaxun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchOpt.yonghuming = ed_yonghuming.getText().toString();
                    // The business unit is read from the field's text, which is what XuanzeResult
                    // wrote there, so a picked unit only takes effect once the query button is
                    // pressed.
                    searchOpt.shiyebu = ed_shiyebu.getText().toString();
                    popupWindowSearch.dismiss();
                    currentPage = 1;
                    infoSearch();
                }
            });

            ed_shiyebu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getShiyebu2();            //跳转 选择事业部
                    }
                    // Consuming the touch blocks typing in the field, so a value can only come
                    // from the picker.
                    return true;
                }
            });
        }

        popupWindowSearch.Show();
    }

    @Override
    public void CreateAdapter() {
        listAdapter = new XzPeopleAdapter(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void GetUrlandParam() {   //获取地址和参数
        paramsUtils = null;
        paramsUtils = new ParamsUtils();
        paramsUtils.putData("Command", "GetEmployeeJson");
        paramsUtils.putData("PageNo", "" + currentPage);
        paramsUtils.putData("PageSize", "10");
        // Both filters use putDatas, unlike the fixed command and paging values, which use
        // putData.
        paramsUtils.putDatas("UserRealName", searchOpt.yonghuming);    //用户名
        paramsUtils.putDatas("BUName", searchOpt.shiyebu);        //事业部
        listUrl = Constants.getCaigouUrl2();
    }

    @Override
    public void finishForresult(int position) {
        Intent intent = new Intent();
        // As in the parts picker, position minus one maps list position 1 to adapter row 0.
        intent.putExtra("cg_postion", listAdapter.GetAttr(position - 1, "EmpName"));   //姓名
        intent.putExtra("cg_id", listAdapter.GetAttr(position - 1, "LoginID"));      //工号
        intent.putExtra("cg_bumen", listAdapter.GetAttr(position - 1, "Name"));       //部门   事业部
        intent.putExtra("cg_dianhua", listAdapter.GetAttr(position - 1, "Mobilephone")); //手机
        // Result code 11 tells the caller that the extras hold a contact.
        setResult(11, intent);
        finish();
    }

    EditText ed_shiyebu;

    @Override
    public void XuanzeResult(int fenlei, String json) {
        ed_shiyebu.setText(json);
    }
}
