/*
 * Shows the dispatch details for one record and then loads more data over HTTP. onCreate keeps the
 * first "result" entry of the "cg_json" extra and also reads the "PG_id" and "Esc_id" extras.
 * onViewCreated fills the tagged views from that entry. When the application type reads "送修", it
 * reveals the repair and parts sections, binds the parts list and requests parts by Esc_id. After
 * that, whatever the type, it requests device info by pg_id and writes the first device's fields
 * into five text views. Both requests answer asynchronously, and when error isn't "ok" they toast
 * the server's message.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.esc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.BaseFragment;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.XutilsParams;
import com.dorvalin.heiswys.base.util.Gsonutils;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.h04wxgl.Info.EscPeiJianInfo;
import com.dorvalin.heiswys.h04wxgl.Info.EscSbInfo;
import com.dorvalin.heiswys.h04wxgl.adapter.EscPeijianAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_esc_xiangqing)
public class EscPgFragment extends BaseFragment {

    /**
     * Holds at most one object, the first "result" entry. It is empty if parsing failed.
     */
    public List<JSONObject> infoList;

    /**
     * Created only on the "送修" path. getPeiJian's callback calls notifyChange on it, so
     * initescPeiJianList must run before getPeiJian.
     */
    EscPeijianAdapter escPeijianAdapter;

    /**
     * Both ids become null when the matching intent extra is absent. They are sent as request
     * parameters as they stand.
     */
    String pg_id = "";
    String Esc_id = "";

    LinearLayout ll_beijianxinxi;
    LinearLayout songxiuxianshi;

    TextView shebeimingcheng;
    TextView shebeixinghao;
    TextView shebeixuliehao;
    TextView xitongbianhao;
    TextView yaojianfenlei;
    TextView shenqingleixing;

    private ListView beijian_listview;

    /**
     * This list is handed to the adapter. The parts callback refills this same list in place,
     * clearing it first, and then calls notifyChange.
     */
    List<EscPeiJianInfo.PjInfo> peijianList = new ArrayList<EscPeiJianInfo.PjInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoList = new ArrayList<JSONObject>();
        Intent intent = getActivity().getIntent();
        String json = intent.getStringExtra("cg_json");
        pg_id = intent.getStringExtra("PG_id");
        Esc_id = intent.getStringExtra("Esc_id");
        // A missing "result" key or an empty array throws JSONException, which is caught and
        // leaves infoList empty.
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray  jsonList = obj.getJSONArray("result");
            infoList.add(jsonList.getJSONObject(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A reply without a record fills nothing.
        if (infoList.isEmpty()) {
            return;
        }
        // The "送修" check below reads the text shown in shenqingleixing, so it must come after this
        // fill.
        SetViewTextWithTag(view,infoList.get(0));

        shebeimingcheng = (TextView) view.findViewById(R.id.shebeimingcheng);
        shebeixinghao = (TextView) view.findViewById(R.id.shebeixinghao);
        shebeixuliehao = (TextView) view.findViewById(R.id.shebeixuliehao);
        xitongbianhao = (TextView) view.findViewById(R.id.xitongbianhao);
        yaojianfenlei = (TextView) view.findViewById(R.id.yaojianfenlei);
        shenqingleixing = (TextView) view.findViewById(R.id.shenqingleixing);


        // This is an exact string match. Any other value, empty included, leaves both sections at
        // their layout default and skips the parts request.
        if (shenqingleixing.getText().toString().equals("送修")){
            songxiuxianshi = (LinearLayout) view.findViewById(R.id.songxiuxianshi);
            songxiuxianshi.setVisibility(View.VISIBLE);


            ll_beijianxinxi = (LinearLayout) view.findViewById(R.id.ll_beijianxinxi);
            beijian_listview = (ListView) view.findViewById(R.id.beijian_listview);
            ll_beijianxinxi.setVisibility(View.VISIBLE);

            // Creating the adapter first means the async parts callback never meets a null
            // escPeijianAdapter.
            initescPeiJianList();
            getPeiJian();
        }
        // This runs for every application type, not only "送修".
        getshebei();
    }

    private void initescPeiJianList(){
        // The adapter is given peijianList itself and then attached to the list view before any
        // data arrives.
        escPeijianAdapter = new EscPeijianAdapter(getActivity(), peijianList, true);
        escPeijianAdapter.setListview(beijian_listview);
        beijian_listview.setAdapter(escPeijianAdapter);
        escPeijianAdapter.notifyChange();
    }

    /*获取配件*/
    private void getPeiJian(){
        // Asks the server for the parts list of this record, keyed by Esc_id.
        XutilsParams xutilsParams = new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command","GetEscProductList");
        xutilsParams.putData("ID",Esc_id);
        // The GET runs asynchronously. The callbacks below update peijianList and the adapter once
        // the reply arrives.
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogV("配件列表信息",result);
                EscPeiJianInfo escPeiJianInfo = Gsonutils.getUtils().getGson().fromJson(result,EscPeiJianInfo.class);
                // Only the exact value "ok" counts as success. Any other value shows the server's
                // message and leaves the list as it was.
                if (escPeiJianInfo.getError().equals("ok")){
                    // Both branches clear the list, so rows from an earlier load never remain. An
                    // empty result shows an empty list.
                    if (escPeiJianInfo.getResult().size() > 0){
                        peijianList.clear();
                        peijianList.addAll(escPeiJianInfo.getResult());
                        escPeijianAdapter.notifyChange();
                    }else {
                        peijianList.clear();
                        escPeijianAdapter.notifyChange();
                    }
                }else {
                    ToastUtil.showToast(getActivity(),escPeiJianInfo.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getString needs the fragment to be attached, so the toast is skipped once the
                // fragment has been removed.
                if (isAdded()){
                    ToastUtil.showToast(getActivity(),getString(R.string.onError));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks for the device list of this dispatch, keyed by pg_id as "DispID".
     */
    private void getshebei(){
        XutilsParams xutilsParams = new XutilsParams(Constants.paigongUrl());
        xutilsParams.putData("Command","GetProductList");
        xutilsParams.putData("DispID",pg_id);
        x.http().get(xutilsParams.getParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogV("设备信息",result);
                EscSbInfo escSbInfo = Gsonutils.getUtils().getGson().fromJson(result,EscSbInfo.class);
                if (escSbInfo.getError().equals("ok")){
                    // Only the first device is shown. An empty result leaves the five text views
                    // unchanged.
                    if (escSbInfo.getResult().size() > 0){
                        EscSbInfo.SbInfo sbinfo = escSbInfo.getResult().get(0);
                        TextSetUtils.setText(shebeimingcheng,sbinfo.getProductName());
                        TextSetUtils.setText(shebeixinghao,sbinfo.getPartNo());
                        TextSetUtils.setText(shebeixuliehao,sbinfo.getSn_number());
                        TextSetUtils.setText(xitongbianhao,sbinfo.getIB_Number());
                        TextSetUtils.setText(yaojianfenlei,sbinfo.getYaoJianCode());
                    }
                }else {
                    ToastUtil.showToast(getActivity(),escSbInfo.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This has the same attachment guard as the parts request, because getString fails
                // on a detached fragment.
                if (isAdded()){
                    ToastUtil.showToast(getActivity(),getString(R.string.onError));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
