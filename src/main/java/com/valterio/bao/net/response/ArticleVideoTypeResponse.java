/*
 * A list of categories from the API, each an id and a name. It has getters only, so other code can
 * read these values but not change them.
 */
package com.valterio.bao.net.response;

import java.util.List;

public class ArticleVideoTypeResponse extends BaseResponse {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() { return datas; }

    public static class DatasBean {
        private String art_typeid;
        private String art_typename;

        public String getArt_typeid() { return art_typeid; }
        public String getArt_typename() { return art_typename; }
    }
}
