/*
 * Holds the generic list type so Gson can turn a JSON array into a list of video type beans.
 */
package com.valterio.bao.activity.fragment;

import com.valterio.bao.net.response.ArticleVideoTypeResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class VideoTypeListToken extends TypeToken<List<? extends ArticleVideoTypeResponse.DatasBean>> {
}
