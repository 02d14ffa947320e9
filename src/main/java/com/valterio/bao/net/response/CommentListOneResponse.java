/*
 * Holds one comment as a read-only data object: the response wraps a single DatasBean whose
 * getters expose the commenter's name and picture, the text, a time string and two counters.
 */
package com.valterio.bao.net.response;

public class CommentListOneResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String uname;
        private String upic;
        private String content;
        private String intime;
        private String isCommentUp;
        /**
         * These ints read as 0 when absent, but cid is a boxed Integer and stays null, so check
         * getCid() before unboxing it.
         */
        private int allcomment;
        private int allup;
        private Integer cid;

        public String getUname() { return uname; }
        public String getUpic() { return upic; }
        public String getContent() { return content; }
        public String getIntime() { return intime; }
        public String getIsCommentUp() { return isCommentUp; }
        public int getAllcomment() { return allcomment; }
        public int getAllup() { return allup; }
        public Integer getCid() { return cid; }
    }
}
