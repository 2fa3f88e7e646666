/*
 * Holds shared constants: string keys for putting values into intents and reading them back, and
 * int codes. PaigongFragment reads its JSON input under CG_Json. All string values here are
 * distinct, as are all int values. Any new key or code must keep that, or two values sent or
 * compared together would collide.
 */
package com.dorvalin.heiswys.h04wxgl.gongdan.utils;

public class CaiGouUtils {
    public static final String CG_CHUANDI = "cg_postion";
    public static final String CG_Json = "cg_json";
    public static final String CG_Json_new = "cg_json_new";
    public static final String CG_id = "cg_id";
    public static final String CG_ApplyID = "CG_ApplyID";
    public static final String CG_PID = "CG_PID";
    public static final String CG_PM = "CG_PM";
    public static final String CG_PM_PDID = "CG_PM_PDID";
    public static final String CG_img_name = "CG_img_name";
    public static final String CG_img = "CG_img";
    /**
     * CG_XIANGQING, the key string, and CG_xiangqing, the int 1, differ only in letter case.
     * PaiGongUtils also defines CG_xiangqing and CG_fapiao_leixing with the same values as here.
     */
    public static final String CG_XIANGQING = "cg_xiangqing";
    public static final int CG_xiangqing = 1;

    //发票类型/发票重要性
    public static final String CG_fapiao_leixing = "CG_fapiao_leixing";

    /**
     * Apart from CG_xiangqing, the int codes here form two runs, 11 to 17 and 111 to 117.
     * PaiGongUtils uses 201 to 203, so a new code placed outside these ranges stays unique across
     * both classes.
     */
    public static final int cg_shenqingren = 11;

    public static final int cg_yunyingshangwu = 12;

    public static final int cg_shouhuoren = 13;

    public static final int cg_peijiann = 14;

    public static final int fenlei_shenqingzhuangtai = 15;

    public static final int fenlei_dingdanzhuangtai = 16;

    public static final int fenlei_paigongleixing = 17;
    /**
     * 申请状态
     * 公司
     * 业务
     * 采购类型
     * 采购类型重要性
     */
    public static final int fenlei_SHENQINGZHUANGTAI = 111;

    public static final int fenlei_gongsi = 112;

    public static final int fenlei_yewu = 113;

    public static final int fenlei_caigouleixing = 114;

    public static final int fenlei_caigouleixing2 = 115;

    public static final int fenlei_shebeibianji = 116;
    public static final int fenlei_suoshuyiyuan = 117;


    /**
     * CgXinzeng, weixiuyiyuan, ibnumber and weixiuCode use key strings with a wx_ prefix rather
     * than the cg_ or CG_ prefix of most keys here. Callers must use the exact string, not the
     * prefix pattern.
     */
    public static final String CgXinzeng = "wx_xinzeng";
    public static final String CG_shouhuo = "CG_shouhuo";
    public static final String CG_bumen = "cg_bumen";
    public static final String CG_dianhua = "cg_dianhua";
    //配件ID
    public static final String pj_id = "pj_id";
    //配件型号
    public static final String pj_xinghao = "pj_xinghao";
    //配件名称
    public static final String pj_mingcheng = "pj_mingcheng";
    //设备编辑
    public static final String CG_sb_bianji = "CG_sb_bianji";
    //是否为发票
    public static final String CG_sb_fapiao = "CG_sb_fapiao";
    //保修院区
    public static final String weixiuyiyuan = "wx_yiyuan";
    public static final String ibnumber = "wx_ibnumber";
    public static final String weixiuCode = "wx_Code";
    public static final String CG_caigou_leixing = "CG_caigou_leixing";

    //采购返回退货窗口
    public static final String CG_ReturnNO = "CG_ReturnNO";
    public static final String CG_ReturnStatus = "CG_ReturnStatus";

}
