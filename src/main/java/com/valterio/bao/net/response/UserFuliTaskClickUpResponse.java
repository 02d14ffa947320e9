package com.valterio.bao.net.response;

import java.io.Serializable;
import java.util.List;

public class UserFuliTaskClickUpResponse implements Serializable {
    private String advurl;
    private String exporturl;
    private int waittimemax;
    private List<TaskstepBean> taskstep;
    private int successnum;
    private int turnindex;
    private String reward;
    private String tipmsg1;
    private String tipmsg2;
    private int secondclearcookie;
    private int clearwebstorage;
    private int clearcookie;
    private int replaceua;
    private String uavalue;
    private String advcompanyurl;
    private int advcompanyrate;
    private String advcompanyurlmsg;
    private String pid;
    private String listtime;
    private String closeurl;
    private String jifeiurl;
    private String interceptdomain;
    private String intercepttip;

    public String getAdvurl() { return advurl; }
    public void setAdvurl(String advurl) { this.advurl = advurl; }
    public String getExporturl() { return exporturl; }
    public void setExporturl(String exporturl) { this.exporturl = exporturl; }
    public int getWaittimemax() { return waittimemax; }
    public void setWaittimemax(int waittimemax) { this.waittimemax = waittimemax; }
    public List<TaskstepBean> getTaskstep() { return taskstep; }
    public void setTaskstep(List<TaskstepBean> taskstep) { this.taskstep = taskstep; }
    public int getSuccessnum() { return successnum; }
    public void setSuccessnum(int successnum) { this.successnum = successnum; }
    public int getTurnindex() { return turnindex; }
    public void setTurnindex(int turnindex) { this.turnindex = turnindex; }
    public String getReward() { return reward; }
    public void setReward(String reward) { this.reward = reward; }
    public String getTipmsg1() { return tipmsg1; }
    public void setTipmsg1(String tipmsg1) { this.tipmsg1 = tipmsg1; }
    public String getTipmsg2() { return tipmsg2; }
    public void setTipmsg2(String tipmsg2) { this.tipmsg2 = tipmsg2; }
    public int getSecondclearcookie() { return secondclearcookie; }
    public void setSecondclearcookie(int secondclearcookie) { this.secondclearcookie = secondclearcookie; }
    public int getClearwebstorage() { return clearwebstorage; }
    public void setClearwebstorage(int clearwebstorage) { this.clearwebstorage = clearwebstorage; }
    public int getClearcookie() { return clearcookie; }
    public void setClearcookie(int clearcookie) { this.clearcookie = clearcookie; }
    public int getReplaceua() { return replaceua; }
    public void setReplaceua(int replaceua) { this.replaceua = replaceua; }
    public String getUavalue() { return uavalue; }
    public void setUavalue(String uavalue) { this.uavalue = uavalue; }
    public String getAdvcompanyurl() { return advcompanyurl; }
    public void setAdvcompanyurl(String advcompanyurl) { this.advcompanyurl = advcompanyurl; }
    public int getAdvcompanyrate() { return advcompanyrate; }
    public void setAdvcompanyrate(int advcompanyrate) { this.advcompanyrate = advcompanyrate; }
    public String getAdvcompanyurlmsg() { return advcompanyurlmsg; }
    public void setAdvcompanyurlmsg(String advcompanyurlmsg) { this.advcompanyurlmsg = advcompanyurlmsg; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getListtime() { return listtime; }
    public void setListtime(String listtime) { this.listtime = listtime; }
    public String getCloseurl() { return closeurl; }
    public void setCloseurl(String closeurl) { this.closeurl = closeurl; }
    public String getJifeiurl() { return jifeiurl; }
    public void setJifeiurl(String jifeiurl) { this.jifeiurl = jifeiurl; }
    public String getInterceptdomain() { return interceptdomain; }
    public void setInterceptdomain(String interceptdomain) { this.interceptdomain = interceptdomain; }
    public String getIntercepttip() { return intercepttip; }
    public void setIntercepttip(String intercepttip) { this.intercepttip = intercepttip; }

    public static class TaskstepBean implements Serializable {
        private String matchrule;
        private String matchcontent;
        private String nomatchdesc;
        private String matchdesc;

        public String getMatchrule() { return matchrule; }
        public void setMatchrule(String matchrule) { this.matchrule = matchrule; }
        public String getMatchcontent() { return matchcontent; }
        public void setMatchcontent(String matchcontent) { this.matchcontent = matchcontent; }
        public String getNomatchdesc() { return nomatchdesc; }
        public void setNomatchdesc(String nomatchdesc) { this.nomatchdesc = nomatchdesc; }
        public String getMatchdesc() { return matchdesc; }
        public void setMatchdesc(String matchdesc) { this.matchdesc = matchdesc; }
    }
}
