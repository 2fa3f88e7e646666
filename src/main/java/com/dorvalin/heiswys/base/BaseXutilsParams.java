package com.dorvalin.heiswys.base;

import android.content.Context;

/**
 * xUtils 请求参数：本院服务器接口用，另带登录人的科室、医院、角色和医院代码
 */
public class BaseXutilsParams extends XutilsParams {

    public BaseXutilsParams(String url) {
        super(url);
        putData("DepartmentID", Constants.DepartmentID);
        putData("HospitalNumber", Constants.HospitalNumber);
        putData("RoleID", Constants.RoleID);
        putData("SMHosCode", Constants.HosCode);
    }

    // context 只是调用处带着的页面，参数里用不到
    public BaseXutilsParams(String url, Context context) {
        this(url);
    }
}
