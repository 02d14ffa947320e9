/*
 * Reads the string SpUtils holds under the saved-type-id key, with "-1" as the default. The single
 * INSTANCE is a zero-argument Kotlin function that SmallVideoFragment passes to lazy, so it runs
 * once per fragment.
 */
package com.valterio.bao.activity.fragment;

import android.content.Context;

import app.device.AppConfig;
import app.device.SpUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.valterio.bao.base.MyApplication;

public final class SavedTypeIdProvider extends Lambda<String> implements Function0<String> {
    public static final SavedTypeIdProvider INSTANCE = new SavedTypeIdProvider();

    @Override
    public final String invoke() {
        Context context = MyApplication.Companion.getMappContext();
        return SpUtils.getString(context, AppConfig.Companion.getSavedTypeIdKey(), "-1");
    }

    public SavedTypeIdProvider() {
        super(0);
    }
}
