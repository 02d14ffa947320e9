/*
 * Declares the API operations as Retrofit methods that all POST the same two form fields to one
 * path: opttype names the operation and jdata carries its request as a string. Each call yields an
 * Observable that sends nothing until it is subscribed. With the
 * RxJava2CallAdapterFactory.create() that ApiHttpClient installs, the request runs on the
 * subscribing thread, and NetworkScheduler.compose() moves it to the IO threads and delivers
 * results on the main thread. The client's Gson converter reads each body into the method's
 * declared response class.
 */
package com.valterio.bao.net.client;

import com.valterio.bao.net.response.ArtVideoListResponse;
import com.valterio.bao.net.response.ArticleVideoTypeResponse;
import com.valterio.bao.net.response.BaseResponse;
import com.valterio.bao.net.response.BottomMenuDataResponse;
import com.valterio.bao.net.response.ExitAppResponse;
import com.valterio.bao.net.response.LoginResponse;
import com.valterio.bao.net.response.MineInfoResponse;
import com.valterio.bao.net.response.MineSTResponse;
import com.valterio.bao.net.response.MyUploadResponse;
import com.valterio.bao.net.response.OtherArtShareInfoResponse;
import com.valterio.bao.net.response.PermissionDialogResponse;
import com.valterio.bao.net.response.SmallVideoShareResponse;
import com.valterio.bao.net.response.UserSignSucResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The API's operations: each posts its operation name (opttype) and its JSON request (jdata). */
public interface ApiService {
    /**
     * A relative path: against ApiHttpClient's base URL, SERVER plus '/', it resolves to
     * SERVER/app/api, the same address as AppUrl.APP_URL.
     */
    String PATH = "app/api";

    /**
     * Every method sends a request of the same shape, so the server tells operations apart only by
     * opttype; the Java method chosen decides only the class the response is parsed into. Retrofit
     * form-encodes both values and omits a field whose argument is null.
     */
    @FormUrlEncoded @POST(PATH)
    Observable<PermissionDialogResponse> getPermissionUserData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<LoginResponse> login(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<BottomMenuDataResponse> getBottomMenuData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<UserSignSucResponse> userSignShareJifeiData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    /**
     * Parsed as plain BaseResponse, as are saveOtherArtShareData, smallVideoLike, importArticle
     * and reportDevice, so no operation-specific fields are read.
     */
    @FormUrlEncoded @POST(PATH)
    Observable<BaseResponse> userSign(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<ExitAppResponse> getExitRecommend(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<MineInfoResponse> getMineInfoData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<MineSTResponse> getMineSTInfoData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<ArticleVideoTypeResponse> getArticleVideoTitleTypeData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    /**
     * Shares ArtVideoListResponse with getVideoListsData, so article and video lists parse into
     * one class.
     */
    @FormUrlEncoded @POST(PATH)
    Observable<ArtVideoListResponse> getArticleListsData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<ArtVideoListResponse> getVideoListsData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<OtherArtShareInfoResponse> getOtherArtShareData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<BaseResponse> saveOtherArtShareData(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<SmallVideoShareResponse> smallVideoShare(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<BaseResponse> smallVideoLike(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<BaseResponse> importArticle(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<MyUploadResponse> requestMyUpload(@Field("opttype") String opttype, @Field("jdata") String jdata);

    @FormUrlEncoded @POST(PATH)
    Observable<BaseResponse> reportDevice(@Field("opttype") String opttype, @Field("jdata") String jdata);
}
