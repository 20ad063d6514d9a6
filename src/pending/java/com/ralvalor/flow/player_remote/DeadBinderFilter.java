package com.ralvalor.flow.player_remote;

import android.os.Messenger;

import bh.h_2;
import bh.i_2;

import kotlin.jvm.functions.Function1;

/**
 * Yields true for a client whose binder is no longer alive.
 */
final class DeadBinderFilter extends i_2<Boolean> implements Function1<Messenger, Boolean> {

    public static final DeadBinderFilter INSTANCE = new DeadBinderFilter();

    DeadBinderFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(Messenger it) {
        h_2.f(it, "it");
        return Boolean.valueOf(it.getBinder().isBinderAlive() == false);
    }
}
