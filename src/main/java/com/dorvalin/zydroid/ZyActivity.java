/*
 * Base activity that injects annotated views once the layout is set and owns a lazily created
 * Volley queue. setContentView calls injectViews, which walks the class chain from the runtime
 * subclass up to, but not including, ZyActivity. It assigns each @ZyInjector field the view with
 * its id and, when a click method is named, binds it through bindClick and findMethod.
 * getRequestQueue creates the queue on first use, and onDestroy stops and drops it.
 */
package com.dorvalin.zydroid;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvalin.zydroid.util.ZyInjector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 框架的Activity基类：setContentView之后按@ZyInjector填充控件并绑定点击方法，
 * 提供Volley请求队列和页面跳转
 */
public class ZyActivity extends FragmentActivity {
    private RequestQueue requestQueue;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    private void injectViews() {
        // Fields declared in ZyActivity itself are skipped; an id not in the layout leaves the
        // field null and binds no click.
        for (Class<?> c = getClass(); c != ZyActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ZyInjector injector = field.getAnnotation(ZyInjector.class);
                if (injector == null) {
                    continue;
                }
                View view = findViewById(injector.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // AdapterView不能设点击监听；类里没有该方法时不绑定
                if (view != null && injector.click().length() > 0 && !(view instanceof AdapterView)) {
                    bindClick(view, injector.click());
                }
            }
        }
    }

    private void bindClick(View view, String methodName) {
        final Method method = findMethod(methodName);
        if (method == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The handler is invoked on this activity with the tapped view, and any
                    // exception it throws surfaces wrapped in IllegalStateException.
                    method.invoke(ZyActivity.this, v);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private Method findMethod(String methodName) {
        // The search climbs every superclass up to Object, so either a private method in a
        // subclass or an inherited one matches, and the most-derived declaration wins.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, View.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 到父类里找
            }
        }
        return null;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue and nulling it means any later getRequestQueue call builds a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public void baseStartActivity(Intent intent) {
        startActivity(intent);
    }

    public void baseStartActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void showMg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
