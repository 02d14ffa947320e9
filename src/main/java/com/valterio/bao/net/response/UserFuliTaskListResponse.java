package com.valterio.bao.net.response;

import java.util.List;

public class UserFuliTaskListResponse {
    private TopBean top;
    private List<TaskListBean> taskList;

    public TopBean getTop() { return top; }
    public void setTop(TopBean top) { this.top = top; }
    public List<TaskListBean> getTaskList() { return taskList; }
    public void setTaskList(List<TaskListBean> taskList) { this.taskList = taskList; }

    public static class TopBean {
        private String listtime;
        private String todayAcount;
        private String topDesc;

        public String getListtime() { return listtime; }
        public void setListtime(String listtime) { this.listtime = listtime; }
        public String getTodayAcount() { return todayAcount; }
        public void setTodayAcount(String todayAcount) { this.todayAcount = todayAcount; }
        public String getTopDesc() { return topDesc; }
        public void setTopDesc(String topDesc) { this.topDesc = topDesc; }
    }

    public static class TaskListBean {
        private String pid;
        private String taskurl;
        private int turnindex;
        private int successnum;
        private String name;
        private int reward;
        private int rewardtype;

        public String getPid() { return pid; }
        public void setPid(String pid) { this.pid = pid; }
        public String getTaskurl() { return taskurl; }
        public void setTaskurl(String taskurl) { this.taskurl = taskurl; }
        public int getTurnindex() { return turnindex; }
        public void setTurnindex(int turnindex) { this.turnindex = turnindex; }
        public int getSuccessnum() { return successnum; }
        public void setSuccessnum(int successnum) { this.successnum = successnum; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getReward() { return reward; }
        public void setReward(int reward) { this.reward = reward; }
        public int getRewardtype() { return rewardtype; }
        public void setRewardtype(int rewardtype) { this.rewardtype = rewardtype; }
    }
}
