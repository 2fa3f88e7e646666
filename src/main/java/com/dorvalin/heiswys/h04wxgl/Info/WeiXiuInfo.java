/*
 * Plain holder for one service step. Every value is a string, including the times and the work
 * duration, so nothing here checks that EndTime follows StartTime or that WorkTime matches them.
 */
package com.dorvalin.heiswys.h04wxgl.Info;

/**
 * 维修过程信息类：一次维修过程（路程时间、处理日期、起止时间、工时、处理内容），整张列表以Gson转成Servicelist提交
 */
public class WeiXiuInfo {

    /**
     * Gson serializes by field name and includes private fields, so TravelDate and id are sent
     * like the rest. Renaming any field changes the key that is submitted.
     */
    private String TravelDate;
    public String ServiceContent;
    public String ServiceDate;
    public String StartTime;
    public String EndTime;
    public String WorkTime;
    public String id;

    public String getTravelDate() {
        return TravelDate;
    }

    public void setTravelDate(String travelDate) {
        TravelDate = travelDate;
    }

    public String getServiceContent() {
        return ServiceContent;
    }

    public void setServiceContent(String serviceContent) {
        ServiceContent = serviceContent;
    }

    public String getServiceDate() {
        return ServiceDate;
    }

    public void setServiceDate(String serviceDate) {
        ServiceDate = serviceDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public void setId(String id) {
        this.id = id;
    }
}
