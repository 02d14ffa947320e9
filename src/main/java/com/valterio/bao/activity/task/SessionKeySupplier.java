/*
 * Supplies DeviceUtils' date token as a zero-argument Kotlin function. The activity wraps INSTANCE
 * in a Lazy and uses the token as its session key.
 */
package com.valterio.bao.activity.task;

import app.device.DeviceUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionKeySupplier extends Lambda<String> implements Function0<String> {
    public static final SessionKeySupplier INSTANCE = new SessionKeySupplier();

    public SessionKeySupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return DeviceUtils.getDateToken();
    }
}
