/*
 * Predicate for pruning client Messengers: it answers true when the Messenger's binder is no
 * longer alive, and one shared INSTANCE serves every call.
 */
package com.ralvalor.flow.player_remote;

import android.os.Messenger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

final class DeadBinderFilter extends Lambda<Boolean> implements Function1<Messenger, Boolean> {

    public static final DeadBinderFilter INSTANCE = new DeadBinderFilter();

    DeadBinderFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(Messenger it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(it.getBinder().isBinderAlive() == false);
    }
}
