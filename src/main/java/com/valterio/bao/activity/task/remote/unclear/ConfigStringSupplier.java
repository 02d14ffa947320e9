package com.valterio.bao.activity.task.remote.unclear;

import app.device.DeviceUtils;

import c.n.a.a_2;
import c.n.b.g;

public final class ConfigStringSupplier extends g implements a_2<String> {
    public static final ConfigStringSupplier INSTANCE = new ConfigStringSupplier();

    @Override
    public final String invoke() {
        return DeviceUtils.getDateToken();
    }

    public ConfigStringSupplier() {
        super(0);
    }
}
