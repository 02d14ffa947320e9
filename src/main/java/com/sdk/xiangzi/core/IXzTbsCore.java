package com.sdk.xiangzi.core;

import android.app.Activity;
import android.app.Application;

/** The xiangzi SDK: X5 start-up and its own web pages, opened for the given user and system name. */
public interface IXzTbsCore {
    void init(Application context, String sysName, String uid);

    void setSysName(String sysName);

    void setUid(String uid);

    void destroy();

    void startTbsPage(Activity context, String requestUrl);
}
