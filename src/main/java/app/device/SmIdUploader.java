/*
 * Sends the device's Android ID, together with the stored user id, to the server as one JSON
 * request. The user id comes from UserInfoHolder, so it is the empty string before sign-in. The
 * caller gets nothing back: success, failure and completion are all received here and none of them
 * change any state.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.MineInfoRequest;
import com.valterio.bao.net.response.BaseResponse;

/** Reports the device's id for the signed-in user, once the phone-state permission is granted. */
public class SmIdUploader {
    public static void startSmIdQuery(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The two ids are wrapped in BaseRequest before Gson serializes them, so the server
        // receives them inside that envelope.
        String json = new Gson().toJson(new BaseRequest<>(new MineInfoRequest(UserInfoHolder.getUserId(), deviceId)));
        ApiHttpClient.getInstance().getApiService().reportDevice(AppConfig.getDeviceReportOptType(), json)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }
}
