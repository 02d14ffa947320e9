/*
 * A zero-argument function that returns the current user token from UserInfoHolder. QuestFragment
 * wraps INSTANCE in a lazy, so the token is read once per fragment.
 */
package com.valterio.bao.activity.fragment;

import app.device.UserInfoHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TokenProvider extends Lambda<String> implements Function0<String> {
    public static final TokenProvider INSTANCE = new TokenProvider();

    public TokenProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return UserInfoHolder.INSTANCE.getToken();
    }
}
