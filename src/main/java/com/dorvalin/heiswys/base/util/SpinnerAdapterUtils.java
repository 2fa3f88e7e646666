/*
 * Turns a string map into a list of its keys. Building the outer class resets the shared static
 * map to a single "请选择" entry with an empty value. getJihuaZhuangtai wraps that map in a
 * DictAdapterData and returns its keys in insertion order, since a LinkedHashMap is passed.
 * Key2Value maps a chosen key back to its value.
 */
package com.dorvalin.heiswys.base.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpinnerAdapterUtils
{
    public static Map<String, String> dictMap;
    public static ArrayList<String> data_list;
    public static Map<String, String> zhixingfangshi;
    public SpinnerAdapterUtils(){
        // The statics are shared by all instances, so each construction replaces them. Lists
        // handed out earlier keep their own objects.
        if(data_list!=null || zhixingfangshi!=null){
            data_list=null; zhixingfangshi=null;
        }
        data_list = new ArrayList<String>();
        zhixingfangshi=new LinkedHashMap<String,String>();
        zhixingfangshi.put("请选择","");
    }
    public DictAdapterData dictAdapterData;
    public ArrayList<String> dictlist_Jihuazhuangtai;

    public ArrayList<String> getJihuaZhuangtai(List<String> miaoshuList) {
        if(miaoshuList!=null){
            for (int i=0;i<miaoshuList.size() ;i++ ) {
            }
        }
        dictAdapterData=new DictAdapterData(zhixingfangshi);
        dictlist_Jihuazhuangtai=dictAdapterData.GetListArray();
        return dictlist_Jihuazhuangtai;
    }

    public static class DictAdapterData
    {
        public Map<String, String> dictMap;
        public ArrayList<String> data_list=new ArrayList<String>();

        public DictAdapterData(Map<String, String> dict)
        {
            dictMap = dict;
        }

        public ArrayList<String> GetListArray()
        {
            // The key list is built once per DictAdapterData. Repeated calls return the same list
            // object and miss later map changes.
            if (data_list.size() == 0)
            {
                for (Map.Entry<String, String> entry : dictMap.entrySet()) {
                    data_list.add(entry.getKey());
                }
            }
            return data_list;
        }
        /**
         * Builds a fresh list on each call, with allStr first and then the keys.
         */
        public ArrayList<String> GetListArrayWithAll(String allStr)
        {
            ArrayList<String> data_list_1=new ArrayList<String>();
            data_list_1.add(allStr);
            for (Map.Entry<String, String> entry : dictMap.entrySet()) {
                data_list_1.add(entry.getKey());
            }
            return data_list_1;
        }
        public String Key2Value(String key)
        {
            // Returns null for a key that is not in the map.
            return dictMap.get(key);
        }
    }

}
