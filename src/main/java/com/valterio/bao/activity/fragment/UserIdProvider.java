/*
 * Supplies the current user id from UserInfoHolder as a zero-argument Kotlin function.
 * SmallVideoFragment passes INSTANCE to lazy, so the id is read once per fragment.
 */
package com.valterio.bao.activity.fragment;

import app.device.UserInfoHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UserIdProvider extends Lambda<String> implements Function0<String> {
    public static final UserIdProvider INSTANCE = new UserIdProvider();

    @Override
    public final String invoke() {
        return UserInfoHolder.INSTANCE.getUserId();
    }

    public UserIdProvider() {
        super(0);
    }
}
