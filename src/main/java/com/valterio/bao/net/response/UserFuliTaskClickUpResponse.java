/*
 * Serializable description of one task: URL strings, a wait limit, a list of match steps,
 * counters, tip messages and int switches. Only turnindex and listtime have setters, so they are
 * the only fields a holder can change after loading; everything else is read-only. Because it is
 * Serializable, a whole instance can be placed in an Intent or Bundle.
 */
package com.valterio.bao.net.response;

import java.io.Serializable;
import java.util.List;

public class UserFuliTaskClickUpResponse implements Serializable {
    private String advurl;
    private String exporturl;
    /**
     * An int, so an absent value reads as 0; this class fixes no unit for it.
     */
    private int waittimemax;
    private List<TaskstepBean> taskstep;
    private int successnum;
    private int turnindex;
    private String reward;
    private String tipmsg1;
    private String tipmsg2;
    /**
     * Stored as ints, not booleans, so any value is kept, not just 0 or 1; absent values read as
     * 0.
     */
    private int secondclearcookie;
    private int clearwebstorage;
    private int clearcookie;
    private int replaceua;
    private String uavalue;
    private String advcompanyurl;
    /**
     * An int defaulting to 0; the class puts no range on it.
     */
    private int advcompanyrate;
    private String advcompanyurlmsg;
    private String pid;
    private String listtime;
    private String closeurl;
    private String jifeiurl;
    private String interceptdomain;
    private String intercepttip;

    public String getAdvurl() { return advurl; }
    public String getExporturl() { return exporturl; }
    public int getWaittimemax() { return waittimemax; }
    public List<TaskstepBean> getTaskstep() { return taskstep; }
    public int getSuccessnum() { return successnum; }
    public int getTurnindex() { return turnindex; }
    public void setTurnindex(int turnindex) { this.turnindex = turnindex; }
    public String getReward() { return reward; }
    public String getTipmsg1() { return tipmsg1; }
    public String getTipmsg2() { return tipmsg2; }
    public int getSecondclearcookie() { return secondclearcookie; }
    public int getClearwebstorage() { return clearwebstorage; }
    public int getClearcookie() { return clearcookie; }
    public int getReplaceua() { return replaceua; }
    public String getUavalue() { return uavalue; }
    public String getAdvcompanyurl() { return advcompanyurl; }
    public int getAdvcompanyrate() { return advcompanyrate; }
    public String getAdvcompanyurlmsg() { return advcompanyurlmsg; }
    public String getPid() { return pid; }
    public String getListtime() { return listtime; }
    public void setListtime(String listtime) { this.listtime = listtime; }
    public String getCloseurl() { return closeurl; }
    public String getJifeiurl() { return jifeiurl; }
    public String getInterceptdomain() { return interceptdomain; }
    public String getIntercepttip() { return intercepttip; }

    /**
     * Also Serializable because serializing the outer object writes the taskstep list; a
     * non-serializable element would make that fail with NotSerializableException.
     */
    public static class TaskstepBean implements Serializable {
        private String matchrule;
        private String matchcontent;
        private String nomatchdesc;
        private String matchdesc;

        public String getMatchrule() { return matchrule; }
        public String getMatchcontent() { return matchcontent; }
        public String getNomatchdesc() { return nomatchdesc; }
        public String getMatchdesc() { return matchdesc; }
    }
}
