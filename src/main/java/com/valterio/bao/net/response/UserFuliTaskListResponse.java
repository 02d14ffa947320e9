/*
 * Holds a parsed response made of a top block of three text fields and a list of tasks, each with
 * a pid, a URL, a name, counts and a reward with its type. Nothing in the class sets a field, so
 * each one holds only what is put in from outside. A missing block or list reads as null, and a
 * missing int reads as 0.
 */
package com.valterio.bao.net.response;

import java.util.List;

public class UserFuliTaskListResponse {
    private TopBean top;
    private List<TaskListBean> taskList;

    public TopBean getTop() { return top; }
    public List<TaskListBean> getTaskList() { return taskList; }

    public static class TopBean {
        private String listtime;
        private String todayAcount;
        private String topDesc;

        public String getListtime() { return listtime; }
        public String getTodayAcount() { return todayAcount; }
        public String getTopDesc() { return topDesc; }
    }

    public static class TaskListBean {
        private String pid;
        private String taskurl;
        /**
         * Kept as written: these ints are read through their getters and are never checked here.
         */
        private int turnindex;
        private int successnum;
        private String name;
        private int reward;
        private int rewardtype;

        public String getPid() { return pid; }
        public String getTaskurl() { return taskurl; }
        public int getTurnindex() { return turnindex; }
        public int getSuccessnum() { return successnum; }
        public String getName() { return name; }
        public int getReward() { return reward; }
        public int getRewardtype() { return rewardtype; }
    }
}
