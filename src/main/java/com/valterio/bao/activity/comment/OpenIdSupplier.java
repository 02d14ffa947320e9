/*
 * Gives the current user's open id from UserInfoHolder as a no-argument function; CommentActivity
 * passes INSTANCE to LazyKt.lazy for openId.
 */
package com.valterio.bao.activity.comment;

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
      super(0);
   }
}
