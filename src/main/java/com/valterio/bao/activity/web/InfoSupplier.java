/*
 * Zero-argument Kotlin function object whose shared INSTANCE, when invoked, returns the user info
 * string from the UserInfoHolder singleton.
 */
package com.valterio.bao.activity.web;

import app.device.UserInfoHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InfoSupplier extends Lambda<String> implements Function0<String> {
    public static final InfoSupplier INSTANCE = new InfoSupplier();

    public InfoSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return UserInfoHolder.INSTANCE.getUserInfo();
    }
}
