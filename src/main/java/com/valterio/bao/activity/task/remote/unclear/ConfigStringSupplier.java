package com.valterio.bao.activity.task.remote.unclear;

import app.device.DeviceUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConfigStringSupplier extends Lambda<String> implements Function0<String> {
    public static final ConfigStringSupplier INSTANCE = new ConfigStringSupplier();

    @Override
    public final String invoke() {
        return DeviceUtils.getDateToken();
    }

    public ConfigStringSupplier() {
        super(0);
    }
}
