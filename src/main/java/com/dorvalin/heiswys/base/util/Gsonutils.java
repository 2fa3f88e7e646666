/*
 * Lazily creates a single shared instance, which in turn creates one Gson on the first getGson
 * call and reuses it afterwards.
 */
package com.dorvalin.heiswys.base.util;

import com.google.gson.Gson;

public class Gsonutils {
    private static Gsonutils gsonUtils=null;
    public Gson gson=null;
    public static Gsonutils getUtils(){
        if (gsonUtils==null){
            gsonUtils=new Gsonutils();
        }
        return gsonUtils;
    }

    public Gson getGson(){
        if(gson==null){
            gson=new Gson();
        }
        return gson;
    }
}
