/*
 * Supplies fixed Chinese option lists, such as purchase types, urgency levels, machine states and
 * repair states. Each getter builds a new array, stores it in the shared field and returns it. A
 * caller keeps its own array, and the field only reflects the most recent call. The array order
 * fixes which index each label has, so reordering entries changes what a caller's chosen index
 * means.
 */
package com.dorvalin.heiswys.base.util;

public class XzListUtils {
    /**
     * Overwritten by every getter, so it holds only the list from the last call.
     */
    String [] listString =null;
    public String [] getXqLx(){
    	listString =null;
		// Every array is sized to exactly its highest index plus one. Adding a label without
		// enlarging the size throws ArrayIndexOutOfBoundsException.
		listString = new String[3];
		listString[0] = "购买";
		listString[1] = "后补";
		listString[2] = "库存件";
    	return listString;
    }
    public String [] getFaPiao(){
    	listString =null;
		listString = new String[2];
		listString[0] = "有";
		listString[1] = "无";
    	return listString;
    }
    public String [] getCaigouLeixing(){
    	listString =null;
		listString = new String[5];
		listString[0] = "胶片";
		listString[1] = "设备";
		listString[2] = "备件";
		listString[3] = "合同";
		listString[4] = "库存";
    	return listString;
    }
    /**
     * Differs from getJinjichengdu only by the case of one letter. This one returns low, medium
     * and high (低, 中, 高), while the other returns three urgency labels.
     */
    public String [] getjinjichengdu(){
    	listString =null;
		listString = new String[3];
		listString[0] = "低";
		listString[1] = "中";
		listString[2] = "高";
    	return listString;
    }
    //机器状态
    public String [] getJiqiZhuangtai(){
    	listString =null;
		listString = new String[3];
		listString[0] = "正常使用";
		listString[1] = "完全停机";
		listString[2] = "局限使用";
    	return listString;
    }
    public String [] getWxJiqiZhuangtai(){
    	listString =null;
		listString = new String[3];
		listString[0] = "完整";
		listString[1] = "破损";
		listString[2] = "缺损";
    	return listString;
    }
    public String [] getJinjichengdu(){
    	listString =null;
		listString = new String[3];
		listString[0] = "非常紧急";
		listString[1] = "紧急";
		listString[2] = "不紧急";
    	return listString;
    }
//    有无库存
    public String [] getYouwuKucun(){
    	listString =null;
		listString = new String[2];
		listString[0] = "有";
		listString[1] = "无";
    	return listString;
    }
//    设备状态
    public String [] getChushizhuangtai(){
    	listString =null;
		listString = new String[3];
		listString[0] = "正常使用";
		listString[1] = "完全停机";
		listString[2] = "局限使用";
    	return listString;
    }
//    损坏原因
    public String [] getSunhuai(){
    	listString =null;
		listString = new String[4];
		listString[0] = "机器老化";
		listString[1] = "自然原因";
		listString[2] = "使用不当";
		listString[3] = "电压不稳";
    	return listString;
    }
//    单据状态
    public String [] getDanju(){
    	listString =null;
		listString = new String[4];
		listString[0] = "未提交";
		listString[1] = "已提交";
		listString[2] = "已关单";
		listString[3] = "处理完成";
    	return listString;
    }
    public String [] getShenqingleixing(){
    	listString =null;
		listString = new String[2];
		listString[0] = "人工";
		listString[1] = "送修";
    	return listString;
    }
    //保修状态
    public String [] getBaoxiuZhuangtai(){
    	listString =null;
		listString = new String[4];
		listString[0] = "否";
		listString[1] = "其他在保";
		listString[2] = "合同在保";
		listString[3] = "原厂在保";
    	return listString;
    }
  //一周一月
    public String [] getYzYy(){
    	listString =null;
		listString = new String[3];
		listString[0] = "一周";
		listString[1] = "一月";
		listString[2] = "全部";
    	return listString;
    }
    //巡
    public String [] getXunZhuangtai(){
    	listString =null;
		listString = new String[2];
		listString[0] = "异常";
		listString[1] = "正常";
    	return listString;
    }
    //工单状态
    public String [] getFwxZhuangtai(){
    	listString =null;
		listString = new String[5];
		listString[0] = "全部";
		listString[1] = "未提交";
		listString[2] = "待审核";
		listString[3] = "审核拒绝";
		listString[4] = "完成";
    	return listString;
    }
//    审核结果
    public String [] getShjieguo(){
    	listString =null;
		listString = new String[2];
		listString[0] = "同意";
		listString[1] = "拒绝";
    	return listString;
    }
//    维修状态
    public String [] getWxzhuangtai(){
    	// The longest list, with 13 entries at indices 0 through 12.
    	listString =null;
		listString = new String[13];
		listString[0] = "审核通过";
		listString[1] = "备件采购中";
		listString[2] = "寄出维修中";
		listString[3] = "未响应";
		listString[4] = "已确定故障";
		listString[5] = "已定备件";
		listString[6] = "已发货";
		listString[7] = "已修复";
		listString[8] = "报修中";
		listString[9] = "审核中";
		listString[10] = "维修中";
		listString[11] = "已关单";
		listString[12] = "已验收";
    	return listString;
    }
}
