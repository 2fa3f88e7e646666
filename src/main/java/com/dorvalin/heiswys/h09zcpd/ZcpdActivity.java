/*
 * Starts an inventory scan: its only button opens CaptureActivity with the extra "id" set to
 * "zcpd". PdxqActivity returns here after a device is counted, so each scan cycle starts and ends
 * on this screen.
 */
package com.dorvalin.heiswys.h09zcpd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

/**
 * desc   :资产盘点
 */
public class ZcpdActivity extends BaseActivity implements View.OnClickListener {

    @ZyInjector(click = "onClick", id = R.id.btn_saoyisao)
    private Button saoyisao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h09zcpd);

        setHeader("资产盘点",true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_saoyisao:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("id","zcpd");
                baseStartActivity(intent);

                break;
            default:
                break;
        }


    }


}
