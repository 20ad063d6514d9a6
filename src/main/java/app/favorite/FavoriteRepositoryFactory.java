/*
 * Builds a fresh SharedPrefsFavoriteRepository on each createRepository call, pairing the
 * app-private preferences file with the catalog repository taken from the application graph.
 */
package app.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.app.FlowApp;

/**
 * Creates a new instance of {@link FavoriteRepository} every time.
 */
public final class FavoriteRepositoryFactory {

    private final Context context;


    public FavoriteRepositoryFactory(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Every repository created here shares the same "favorite-repository" preferences file.
     */
    private final SharedPreferences preferences() {
        final SharedPreferences sharedPreferences =
                this.context.getSharedPreferences("favorite-repository", Context.MODE_PRIVATE);
        // Throws a null-check error at once if the platform returns no preferences object.
        Intrinsics.checkNotNullExpressionValue(
                sharedPreferences,
                "context.getSharedPrefere\u2026xt.MODE_PRIVATE\n        )"
        );
        return sharedPreferences;
    }

    public final FavoriteRepository createRepository() {
        // The catalog repository is read from the application graph on every call rather than
        // cached, so each repository gets whatever the graph holds at that moment.
        final SharedPreferences sharedPreferences = preferences();
        final SharedPrefsFavoriteRepository sharedPreferencesFavoriteRepository =
                new SharedPrefsFavoriteRepository(sharedPreferences,
                        FlowApp.Companion.getGraph().getCatalogRepository());
        return sharedPreferencesFavoriteRepository;
    }
}
