package app.ads;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidGarsaRex extends AdProvider {

    private final String garsaRex;

    public AndroidGarsaRex(String androidInternalGarsaRex) {
        super();
        Intrinsics.checkNotNullParameter(androidInternalGarsaRex, "androidInternalGarsaRex");
        this.garsaRex = androidInternalGarsaRex;
    }

    @Override
    public String getDisplayName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return garsaRex;
    }


}
