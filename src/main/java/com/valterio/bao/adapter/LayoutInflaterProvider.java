/*
 * Supplies a LayoutInflater for a context as a zero-argument Kotlin function, so that LazyKt.lazy
 * can build the inflater on first access.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LayoutInflaterProvider extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
    public final Context context;


    @Override
    final public LayoutInflater invoke() {
        return LayoutInflater.from(context);
    }

    public LayoutInflaterProvider(Context context) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.context = context;
    }
}
