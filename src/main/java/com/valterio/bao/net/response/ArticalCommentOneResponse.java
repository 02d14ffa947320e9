/*
 * One page of comments from the API: the base status, a next-page marker and the comment rows. The
 * outer class and both nested beans are Serializable, so a whole page can go into a Bundle or
 * Intent extra. It differs from ArticalCommentTwoResponse only in that and in each row's
 * commentCount.
 */
package com.valterio.bao.net.response;

import java.io.Serializable;
import java.util.List;

public class ArticalCommentOneResponse extends BaseResponse implements Serializable {
    /**
     * The next-page marker. Its page is an int, so it reads 0 when it was never set.
     */
    private NextBean next;
    private List<DatasBean> datas;

    public NextBean getNext() { return next; }
    public void setNext(NextBean next) { this.next = next; }
    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    public static class NextBean implements Serializable {
        private int page;

        public int getPage() { return page; }
        public void setPage(int page) { this.page = page; }
    }

    public static class DatasBean implements Serializable {
        private String headImg;
        private String userName;
        private String content;
        private String time;
        private int isZan;
        private int upCount;
        private int commentCount;
        /**
         * Boxed, unlike the other numbers. getPid returns null when no value was set, so unboxing
         * it into an int would throw a NullPointerException. isZan, upCount and commentCount fall
         * back to 0 instead.
         */
        private Integer pid;

        public String getHeadImg() { return headImg; }
        public void setHeadImg(String headImg) { this.headImg = headImg; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public int getIsZan() { return isZan; }
        public void setIsZan(int isZan) { this.isZan = isZan; }
        public int getUpCount() { return upCount; }
        public void setUpCount(int upCount) { this.upCount = upCount; }
        public int getCommentCount() { return commentCount; }
        public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
        public Integer getPid() { return pid; }
        public void setPid(Integer pid) { this.pid = pid; }
    }
}
