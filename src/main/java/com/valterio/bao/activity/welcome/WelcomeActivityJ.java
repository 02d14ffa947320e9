/*
 * Serves as the launch screen and decides whether the user sees a privacy agreement, a permission
 * request, or goes straight to login or main. A duplicate launcher start on an existing task
 * finishes at once. While the stored agreement flag is "0", a server query decides whether the
 * agreement dialog appears; agreeing stores "1" and opens the permission screen, and exiting ends
 * the process. Otherwise the missing runtime permissions are requested, and any success or failure
 * path ends in scheduleNavigation. That method routes after a short delay using userId and
 * userBindFlag. A denial leads to system settings, and the returnFromSettings flag makes onResume
 * run the check again on return.
 */
package com.valterio.bao.activity.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.Navigator;
import app.device.UserInfoHolder;
import app.device.SpUtils;
import app.device.UrlUtils;

import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.MineInfoRequest;
import com.valterio.bao.net.response.PermissionDialogResponse;
import com.google.gson.Gson;
import com.valterio.bao.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivityJ extends BaseActivity {
    public final String tag = "WelcomeActivityJ";
    /**
     * Delay in milliseconds that scheduleNavigation waits before routing, 700 by default.
     */
    public long delayMillis = 700;

    /**
     * Kept in a field so the dialog's button listeners and onDestroy can dismiss the same
     * instance.
     */
    public AlertDialog agreementDialog = null;

    /**
     * Filled from UserInfoHolder in onInitView. It is sent in the agreement query and read when
     * routing, where the empty string means not signed in.
     */
    public String userId = "";
    /**
     * Read only when userId is non-empty: 0 opens main and any other value, including the default
     * 1, opens login.
     */
    public int userBindFlag = 1;

    /**
     * Reused on every permission check and cleared at the start of each.
     */
    public List<String> mPermissionList = new ArrayList<>();

    public View statusBarView;

    /**
     * 用户同意隐私弹框
     */
    public final void showAgreementDialog() {
        try {
            // The server reply can arrive after the activity has started finishing, and a dialog
            // must not be shown then.
            if (!WelcomeActivityJ.this.isFinishing()) {
                View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null);
                WebView web = rootView.findViewById(R.id.webview);
                TextView cancelButton = rootView.findViewById(R.id.exit);
                TextView confirmButton = rootView.findViewById(R.id.agree);

                //设置Settings
                WebSettings settings = web.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDomStorageEnabled(true);
                web.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
                //设置WebViewClient
                web.setWebViewClient(new WebViewClient());
                // 设置WebChromeClient类
                web.setWebChromeClient(new WebChromeClient());

                String agreementUrl = "http://agreement.example/dz/weixin20/member/agreement.html?appname=";
                // The app name is URL-encoded before it is appended, so characters such as spaces
                // or Chinese text survive as the appname query value.
                final String uriString = agreementUrl + UrlUtils.encode(getString(R.string.app_name));

                web.loadUrl(uriString);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(rootView);
                // Not cancelable, so the user has to pick exit or agree.
                builder.setCancelable(false);

                agreementDialog = builder.create();
                if (agreementDialog != null && !agreementDialog.isShowing()) {
                    agreementDialog.show();
                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (agreementDialog != null && agreementDialog.isShowing()) {
                            agreementDialog.dismiss();
                            // Exiting the agreement ends the whole process rather than just this
                            // screen.
                            System.exit(0);
                        }
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (agreementDialog != null && agreementDialog.isShowing()) {
                            agreementDialog.dismiss();
                        }
                        // Storing "1" makes later launches skip the server query in onInitView and
                        // go straight to the permission check.
                        SpUtils.put(MyApplication.Companion.getMappContext(), AppConfig.getAgreementFlagKey() , "1");
                        Navigator.INSTANCE.openPermission(WelcomeActivityJ.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInitView() {

        try {
            // A launcher MAIN intent that arrives when this activity is not the task root means
            // the app is already running, so this copy finishes and the existing task stays as it
            // was.
            if (!isTaskRoot()) {
                //判断该Activity是不是任务空间的源Activity
                Intent mainIntent = getIntent();
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                    //finish()之后该活动会继续执行后面的代码
                    //为了防止该活动继续执行后面代码所以，我return了
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        statusBarView = findViewById(R.id.stats_view);
        setStatusBar(statusBarView);
        initStatsBar(android.R.color.transparent);

        userId = UserInfoHolder.INSTANCE.getUserId();
        userBindFlag = UserInfoHolder.INSTANCE.getUserBindFlag();
        // "0" is the default when nothing is stored, so a first launch counts as not yet agreed.
        String isFirstLogin = SpUtils.getString(MyApplication.Companion.getMappContext(), AppConfig.getAgreementFlagKey(), "0");
        if ("0".equals(isFirstLogin)) {
            //满足条件，显示隐私政策弹框
            fetchPermissionUserData();
        } else {
            //不满足条件，直接进行权限申请
            requestStartupPermissions();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the user cannot leave the launch flow halfway; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation requires request code 1024 and a result that DeviceUtils.isValidArray
        // accepts; every other case shows the settings dialog.
        if (requestCode == 1024 && DeviceUtils.isValidArray(grantResults)) {
            //满足条件，进行跳转:
            scheduleNavigation();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("为了优化您的手机流量,请点击确定去设置中打开权限!");
                // Back is blocked on the splash, so the dialog stays until 确定 leads to settings.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving so that the next onResume, on the way back from
                        // settings, repeats the permission check.
                        returnFromSettings = true;
                        Uri packageURI = Uri.parse("package:com.valterio.bao");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                });
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
                //进行跳转
                scheduleNavigation();
            }

        }
    }

    public boolean returnFromSettings = false;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the re-check, so ordinary resumes, such as the one after the
        // system permission prompt closes, do not request again.
        if (returnFromSettings) {
            requestStartupPermissions();
            returnFromSettings = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void requestStartupPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            try {
                // Each check starts afresh, so a second one (back from settings) asks only for
                // what is still missing.
                mPermissionList.clear();
                // Only denied permissions are collected; when all five are already granted, no
                // request is made and navigation is scheduled directly.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
                }
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                    String[] requestPermissions = new String[mPermissionList.size()];

                    requestPermissions(mPermissionList.toArray(requestPermissions), 1024);
                } else {
                    //进行跳转
                    scheduleNavigation();
                }
            } catch (Exception e) {
                // Any failure while checking or requesting still leads to navigation, and the
                // message is logged under tag.
                e.printStackTrace();
                //进行跳转
                scheduleNavigation();

                Log.i(tag, "requestPermission: 异常了:" + e.getMessage());
            }
        } else {
            //进行跳转
            scheduleNavigation();
        }
    }

    /**
     * Routing happens after delayMillis on a Handler bound to the calling thread's looper. For
     * example, userId "" goes to login, userId non-empty with flag 0 goes to main, and non-empty
     * with flag 1 goes to login.
     */
    public final void scheduleNavigation() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs when the delayed task fires, because the activity may have
                    // started finishing during the delay; in that case only a toast appears.
                    if (!isFinishing()) {
                        //未登录
                        if (userId.equals("")) {
                            Navigator.INSTANCE.openLoginAndFinish(WelcomeActivityJ.this);
                        } else {
                            Log.i(tag, "mUserBindMBFlag = " + userBindFlag);
                            if (userBindFlag == 0) {
                                Navigator.INSTANCE.openMainAndFinish(WelcomeActivityJ.this);
                            } else {
                                Navigator.INSTANCE.openLoginAndFinish(WelcomeActivityJ.this);
                            }
                        }
                    } else {
                        DeviceUtils.showToast("页面不存在");
                    }
                }
            }, delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when the dialog was still showing.
        if (agreementDialog != null) {
            if (agreementDialog.isShowing()) {
                agreementDialog.dismiss();
                agreementDialog = null;
            }
        }
    }

    /**
     * Wraps the user id and the platform name "android" in a BaseRequest, serializes it to JSON
     * with Gson, and posts it to the configured URL through NetworkScheduler.compose().
     */
    public final void fetchPermissionUserData() {
        MineInfoRequest infoRequest = new MineInfoRequest(userId, "android");
        BaseRequest<MineInfoRequest> baseRequest = new BaseRequest<>(infoRequest);
        String dataRequest = new Gson().toJson(baseRequest);
        ApiHttpClient.getInstance().getApiService().getPermissionUserData(AppConfig.getPermissionUserDataUrl(), dataRequest)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<PermissionDialogResponse>() {
                    @Override
                    public void onReqSuccess(PermissionDialogResponse result) {
                        // The agreement dialog appears only for a non-null result with ret "ok"
                        // and non-null datas. Every other reply, and a failed request, goes
                        // straight to navigation without a permission request, and the flag stays
                        // "0" so the next launch asks again.
                        if (result != null) {
                            if (result.getRet().equals("ok")) {
                                if (result.getDatas() != null) {
                                    //显示隐私政策dialog
                                    showAgreementDialog();
                                } else {
                                    scheduleNavigation();
                                }
                            } else {
                                scheduleNavigation();
                            }
                        } else {
                            scheduleNavigation();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        scheduleNavigation();
                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }
}
