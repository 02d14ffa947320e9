// Stand-in for the WeChat app (and its sign-in), which this machine lacks: the activity of package
// com.tencent.mm that the open SDK's sendReq starts. It reads each request back with the SDK's own
// classes, checks it, keeps what it received, and answers the calling app through the SDK's channel.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXEntryActivity extends Activity {
    private static final List<BaseReq> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    /**
     * A request that fails its own checks is answered with an error. A sign-in answers with this
     * device's account code; a message is accepted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String appId = Uri.parse(extras.getString(ConstantsAPI.CONTENT, "")).getQueryParameter("appid");
        boolean auth = extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH;
        BaseReq req = auth ? new SendAuth.Req(extras) : new SendMessageToWX.Req(extras);
        BaseResp resp = auth ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        resp.transaction = req.transaction;
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        if (req.checkArgs()) {
            RECEIVED.add(req);
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            if (auth) {
                String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                ((SendAuth.Resp) resp).code = "wxcode-" + appId + "-" + (device == null ? "device" : device);
                ((SendAuth.Resp) resp).state = ((SendAuth.Req) req).state;
            }
        }
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = extras.getString(ConstantsAPI.APP_PACKAGE);
        answer.content = "weixin://sendresp?appid=" + appId;
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(this, answer);
        finish();
    }

    /** The requests received so far, oldest first. */
    public static List<BaseReq> getReceived() {
        return new ArrayList<>(RECEIVED);
    }
}
