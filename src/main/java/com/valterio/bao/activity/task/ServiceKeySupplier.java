/*
 * Supplies the app key read from UserInfoHolder as a zero-argument Kotlin function. The shared
 * INSTANCE lets a Lazy read the key once, on first use.
 */
package com.valterio.bao.activity.task;

import app.device.UserInfoHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceKeySupplier extends Lambda<String> implements Function0<String> {
    public static final ServiceKeySupplier INSTANCE = new ServiceKeySupplier();

    public ServiceKeySupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return UserInfoHolder.INSTANCE.getAppKey();
    }
}
