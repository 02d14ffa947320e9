/*
 * Shows a permission explanation screen whose two buttons both start the same runtime permission
 * check. Any of five permissions that are still denied are requested together under request code
 * 1024. When the result reports every one granted, navigateNext routes to login or main from the
 * stored user id; any other result shows a dialog that opens the app's system settings page. Below
 * Android 6.0 no request is made and navigation happens at once.
 */
package com.valterio.bao.activity.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.device.Navigator;
import app.device.UserInfoHolder;

import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    public final String tag = "PermissionActivity";
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public TextView cancelButton;

    /**
     * Routing rests only on the stored user id: the empty string means nobody is signed in, so
     * login opens; any other value opens main.
     */
    public final void navigateNext() {
        if("".equals(UserInfoHolder.INSTANCE.getUserId())){
            Navigator.INSTANCE.openLoginAndFinish(this);
        }else {
            Navigator.INSTANCE.openMainAndFinish(this);
        }

    }

    /**
     * Check the given permission result, only if all given permission are granted than returns true.
     */
    public final boolean allPermissionsGranted(int[] grantResults) {
        // An empty array (an interrupted request) grants nothing.
        if (grantResults.length == 0) {
            return false;
        }
        // A single PERMISSION_DENIED entry decides the result; for example {GRANTED, DENIED}
        // returns false at the second element, and only an array with no denial reaches true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call starts a fresh list, so permissions granted earlier, for example in system
     * settings, are not asked for again.
     */
    public final void checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            //if need request
            if (permissions.size() == 0) {
                // Nothing is missing, so no request is made and no result callback will arrive;
                // navigation has to happen here.
                navigateNext();
            } else {
                // The array is sized to the list so toArray fills it in place; 1024 is the code
                // that onRequestPermissionsResult compares against.
                String[] requestPermissions = new String[permissions.size()];
                permissions.toArray(requestPermissions);
                requestPermissions(requestPermissions, 1024);
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        // Both ids lead to the same check, so either button starts the request or moves on once
        // everything is granted.
        switch (v.getId()) {
            case R.id.cancle:
                checkAndRequestPermissions();
                break;
            case R.id.cancle1:
                checkAndRequestPermissions();
                break;
        }
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_permission;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.mess);
        confirmButton = findViewById(R.id.cancle);
        cancelButton = findViewById(R.id.cancle1);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Both texts are built around the app_name string resource, so they follow whatever name
        // the resources define.
        titleView.setText("欢迎使用" + getString(R.string.app_name));
        contentView.setText("为了给您提供优质、个性化的服务\n" + getString(R.string.app_name) + "将向您请求以下手机权限:" );
    }

    /**
     * 权限请求结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限名
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation needs both the matching code and a result with no denial; any other code, a
        // denial, or an empty result array shows the settings dialog.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            navigateNext();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("为了优化您的手机流量,请点击确定去设置中打开权限!");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The Uri names the package from this fixed string and opens its
                        // app-details page in system settings.
                        Uri packageURI = Uri.parse("package:com.valterio.bao");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                });
                // The dialog has only a positive button. Closing it leaves the user on this
                // screen, where either button re-runs the check.
                builder.create().show();
            } catch (Exception e) {
                // If building the dialog fails, the error is only printed and no navigation
                // follows.
                e.printStackTrace();
            }

        }
    }
}
