/*
 * Supplies the current open id as a no-argument function: each `invoke` reads it fresh from
 * `UserInfoHolder.INSTANCE`, and the shared `INSTANCE` is what callers pass around.
 */
package com.valterio.bao.activity.fragment.content;

import app.device.UserInfoHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenIdSupplier extends Lambda<String> implements Function0<String> {
    public static final OpenIdSupplier INSTANCE = new OpenIdSupplier();

    @Override
    public final String invoke() {
        return UserInfoHolder.INSTANCE.getOpenId();
    }

    public OpenIdSupplier() {
        // The 0 passed up is the function's arity, since `invoke` takes no arguments.
        super(0);
    }
}
