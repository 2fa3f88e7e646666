package com.dorvalin.heiswys.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Fragment 基类：按子类的 @ContentView 填充布局（xUtils 注入）
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * 把json里面的值通过tag找到view，来设置这个文本的值
     */
    public void SetViewTextWithTag(View view, JSONObject json) {
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                String val = json.get(key).toString();
                View v = view.findViewWithTag(key);
                if (v != null && v instanceof TextView) {
                    ((TextView) v).setText(val);
                }
            } catch (JSONException e) {
            }
        }
    }
}
