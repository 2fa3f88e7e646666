/*
 * Builds the parameter map for a server request and can dump a request URL for debugging. A
 * constructor seeds the map with values from Constants. putData and putDatas add entries, and
 * getParams returns the map object itself, so later changes by the caller show up in it.
 * SaveParam2File turns a URL and a map into a query string, writes it to external storage and logs
 * it.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ParamsUtils  {
    Map<String,String> params = null;

    public ParamsUtils(){
        params = new HashMap<>();
        params.put("UserName", Constants.USER_NAME);
        params.put("Source","android");
    }

    /**
     * Seeds five entries from Constants. Unlike the no-argument constructor, it adds no Source
     * entry.
     */
    public ParamsUtils(String hoscode){
        params = new HashMap<>();
        params.put("UserName",Constants.USER_NAME);
        params.put("DepartmentID",Constants.DepartmentID);
        params.put("HospitalNumber",Constants.HospitalNumber);
        params.put("RoleID",Constants.RoleID);
        params.put("SMHosCode",Constants.HosCode);
    }

    public void putData(String key, String value){
        if(params!=null) {
            params.put(key,value);
        }
    }

    public void putDatas(String key, String value){
        // TextUtils.isEmpty is true for null and for an empty string, so such values are skipped
        // here, while putData stores them as given.
        if(params!=null&&!TextUtils.isEmpty(value)) {
            params.put(key,value);
        }
    }

    public Map getParams() {
        return params;
    }

    public String SaveParam2File(String url,Map<String,String> dict){
        String str="";
        for(Map.Entry<String, String> entry :dict.entrySet()) {
            // Each pair is prefixed with &, so url "u" with {a=1} gives "u?&a=1". Pair order
            // follows dict's iteration order.
            str += "&" + entry.getKey() + "=" + entry.getValue();
        }
        str=url+"?"+str;
        SaveString2File(str);
        LogUtils.LogV("网址", str);
        return  str;
    }

    public void SaveString2File(String content) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/debug3.txt");
            // FileOutputStream opened this way truncates the file, so each call replaces the
            // earlier contents of debug3.txt.
            FileOutputStream fop = new FileOutputStream(file);
            // if file doesnt exists, then create it
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] contentInBytes = content.getBytes();
            fop.write(contentInBytes);
            fop.flush();
            fop.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
