// Stand-in for the WeChat app (and its sign-in), which this machine lacks: it takes the open SDK's
// requests as the app would, checks them, keeps what it received, and answers each one.
package com.tencent.mm.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WeChatApp {
    private static final List<BaseReq> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private WeChatApp() {
    }

    /** The stand-in is always there to take requests. */
    public static boolean isInstalled() {
        return true;
    }

    /**
     * Takes a request from app [appId]. A request that fails its own checks is refused (false).
     * A sign-in answers with this device's account code; a message is accepted. The answer reaches
     * [handler] on the main thread, as WeChat's callback would.
     */
    public static boolean sendReq(Context context, String appId, BaseReq req, IWXAPIEventHandler handler) {
        if (req == null || !req.checkArgs()) {
            return false;
        }
        RECEIVED.add(req);
        final BaseResp resp;
        if (req.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            auth.code = "wxcode-" + appId + "-" + (device == null ? "device" : device);
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
        }
        return true;
    }

    /** The requests received so far, oldest first. */
    public static List<BaseReq> getReceived() {
        return new ArrayList<>(RECEIVED);
    }
}
