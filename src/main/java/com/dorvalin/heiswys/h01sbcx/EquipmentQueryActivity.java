/*
 * Collects up to six text search criteria and returns them to the activity that started this one.
 * The query button rejects input when all six fields are empty. Otherwise it puts the six strings
 * under fixed keys into an intent, sets it as a RESULT_OK result and finishes.
 */
package com.dorvalin.heiswys.h01sbcx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;

public class EquipmentQueryActivity extends BaseActivity {
    private TextView xuliehao;//输入序列号
    private TextView xitongbianma;//系统编码
    private TextView changjia;//厂家
    private TextView name;//名称
    private TextView didian;//所在地点
    private TextView xinghao;//型号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h01sbcx_query);
        setHeader("设备查询",true);
        Button btn_back=(Button)findViewById(R.id.btn_back);
        // Finishing without setResult makes the caller receive RESULT_CANCELED.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name=(TextView)findViewById(R.id.et_name);
        didian=(TextView)findViewById(R.id.et_fangzhididian);
        xinghao=(TextView)findViewById(R.id.et_Specification);
        changjia=(TextView)findViewById(R.id.et_changjia);
        xuliehao=(TextView)findViewById(R.id.et_sn);
        xitongbianma=(TextView)findViewById(R.id.et_sysbianma);

        Button btn_query=(Button)findViewById(R.id.btn_query);
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName=name.getText().toString();   //设备名称
                String strDidian=didian.getText().toString();   //所在地点
                String strXinhao=xinghao.getText().toString();  //型号
                String strChangjia=changjia.getText().toString();   //厂家
                String strXuliehao=xuliehao.getText().toString();   //序列号
                String strXitongbianma=xitongbianma.getText().toString();   //系统编码

                // At least one field must be non-empty. Nothing is trimmed, so a single space in
                // the name field (length 1) passes this check.
                if(strName.length()==0&&strDidian.length()==0&&strXinhao.length()==0&&strChangjia.length()==0&&strXuliehao.length()==0&&strXitongbianma.length()==0){
                    Toast.makeText(EquipmentQueryActivity.this,"请输入查询条件",Toast.LENGTH_SHORT).show();
                }else{
                    // The intent names EquipmentListActivity but is only handed to setResult, so
                    // it is never started here; its extras go back to the starting activity.
                    Intent intent = new Intent(EquipmentQueryActivity.this, EquipmentListActivity.class);
                    // Empty fields are still added as empty strings, so all six keys are always
                    // present in the result.
                    intent.putExtra("name", strName);
                    intent.putExtra("didian", strDidian);
                    intent.putExtra("xinghao", strXinhao);
                    intent.putExtra("changjia", strChangjia);
                    intent.putExtra("xuliehao", strXuliehao);
                    intent.putExtra("xitongbianma", strXitongbianma);
                    EquipmentQueryActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
