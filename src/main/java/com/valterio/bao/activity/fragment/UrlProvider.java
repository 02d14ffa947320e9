/*
 * A zero-argument function that reads, through SpUtils with the application context, the string
 * stored under AppConfig's quest URL key. It defaults to an empty string, which
 * QuestFragment.loadUrl treats as nothing to load.
 */
package com.valterio.bao.activity.fragment;

import app.device.AppConfig;
import app.device.SpUtils;

import com.valterio.bao.base.MyApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UrlProvider extends Lambda<String> implements Function0<String> {
    public static final UrlProvider INSTANCE = new UrlProvider();

    public UrlProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return SpUtils.getString(MyApplication.Companion.getMappContext(), AppConfig.Companion.getQuestUrlKey(), "");
    }
}
