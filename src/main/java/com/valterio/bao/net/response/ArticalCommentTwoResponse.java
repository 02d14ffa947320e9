/*
 * One page of comments in the same shape as ArticalCommentOneResponse, but its rows have no
 * commentCount. Neither it nor its nested beans are Serializable, so it cannot be put into a
 * Bundle as a Serializable extra.
 */
package com.valterio.bao.net.response;

import java.util.List;

public class ArticalCommentTwoResponse extends BaseResponse {
    private NextBean next;
    private List<DatasBean> datas;

    public NextBean getNext() { return next; }
    public void setNext(NextBean next) { this.next = next; }
    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    public static class NextBean {
        /**
         * An int, so it reads 0 when the answer carries no page.
         */
        private int page;

        public int getPage() { return page; }
        public void setPage(int page) { this.page = page; }
    }

    public static class DatasBean {
        private String headImg;
        private String userName;
        private String content;
        private String time;
        private int isZan;
        private int upCount;
        /**
         * May be null, because getPid returns the boxed value as it is. The int fields read 0 when
         * unset, so only this one needs a null check before it is unboxed.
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
        public Integer getPid() { return pid; }
        public void setPid(Integer pid) { this.pid = pid; }
    }
}
