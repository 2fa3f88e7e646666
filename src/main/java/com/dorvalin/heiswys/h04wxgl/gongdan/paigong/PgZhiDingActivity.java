/*
 * Plain activity that only sets the activity_pg_zhi_ding layout when created. It holds no state
 * and has no other logic.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.paigong;

import android.app.Activity;
import android.os.Bundle;

import com.dorvalin.heiswys.R;

public class PgZhiDingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pg_zhi_ding);

    }
}
