/*
 * Mutable data object for a single comment. It has the same shape as CommentListOneResponse's bean
 * without the two counters and isCommentUp, and every field has a setter.
 */
package com.valterio.bao.net.response;

public class CommentListTwoResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private String uname;
        private String upic;
        private String content;
        private String intime;
        /**
         * Boxed, so it stays null until set; unboxing a null getCid() into an int throws
         * NullPointerException.
         */
        private Integer cid;

        public String getUname() { return uname; }
        public void setUname(String uname) { this.uname = uname; }
        public String getUpic() { return upic; }
        public void setUpic(String upic) { this.upic = upic; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getIntime() { return intime; }
        public void setIntime(String intime) { this.intime = intime; }
        public Integer getCid() { return cid; }
        public void setCid(Integer cid) { this.cid = cid; }
    }
}
