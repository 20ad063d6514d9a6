/*
 * Fills a container view with a page layout and wires up the interactive actions found in it.
 * loadScreen checks that the synced dynamic configuration holds page containers, inflates the
 * layout from a file or a layout resource, and collects the actions from the resulting view tree.
 * It hands each action to the installer with the page container and page identifiers, then
 * prepares every video reader view. The list of installed actions is returned to the caller.
 */
package screen;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

import action.Action;

import app.torvera.DynamicConfigSyncManager;

import app.inapp.action.InstallationCallback;

import dynamic.config.DynamicConfiguration;

import sollevik.actions.SolleVikActionCollector;

import inflater.Views;

import java.util.Iterator;
import java.util.List;

import inflater.ScreenInflater;

import content.ContentSource;

/**
 * Inflate le layout et installe les actions présentes.
 * Scan la hiérarchie de vues pour trouver les actions interactives.
 */
public final class ScreenLoader {

    private final InstallationCallback actionInstaller;
    private final ViewGroup container;
    private final DynamicConfigSyncManager configSyncManager;
    private final ScreenInflater screenInflater;
    private final DynamicConfiguration.PageContainer pageContainer;
    private final DynamicConfiguration.Page page;
    private final ContentSource layoutContent;

    public ScreenLoader(
        InstallationCallback actionInstaller,
        ViewGroup container,
        DynamicConfigSyncManager dynamicConfigurationSynchronizationManager,
        ScreenInflater screenInflater,
        DynamicConfiguration.PageContainer pageContainer,
        DynamicConfiguration.Page page,
        ContentSource layoutContent
    ) {
        Intrinsics.checkNotNullParameter(actionInstaller, "actionInstaller");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(dynamicConfigurationSynchronizationManager, "dynamicConfigurationSynchronizationManager");
        Intrinsics.checkNotNullParameter(screenInflater, "screenInflater");
        Intrinsics.checkNotNullParameter(pageContainer, "pageContainer");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(layoutContent, "layoutContent");

        this.actionInstaller = actionInstaller;
        this.container = container;
        this.configSyncManager = dynamicConfigurationSynchronizationManager;
        this.screenInflater = screenInflater;
        this.pageContainer = pageContainer;
        this.page = page;
        this.layoutContent = layoutContent;
    }

    private List<Action> installActions() {
        // Actions are collected from whatever views the container holds at call time, which is why
        // loadScreen calls this only after inflating.
        List<Action> actions = new SolleVikActionCollector().collectActions(this.container);
        InstallationCallback.InstallationContext installationContext =
            new InstallationCallback.InstallationContext(
                this.pageContainer.getPageContainerUuid(),
                this.page.getPageUuid()
            );
        // Every action gets the same context, so the installer sees all of them as belonging to
        // this page container and page.
        for (Action action : actions) {
            this.actionInstaller.onPageInstalled(action, installationContext);
        }
        return actions;
    }

    public List<Action> loadScreen() {
        DynamicConfiguration dynamicConfiguration = this.configSyncManager.getStorageData();
        // Throws if no configuration has been stored yet, rather than returning null.
        Intrinsics.checkNotNull(dynamicConfiguration);

        // With no page containers configured, nothing is inflated or installed, and null is
        // returned rather than an empty list.
        if (dynamicConfiguration.getPageContainerUuidsToPageContainer().isEmpty()) {
            return null;
        }

        // Charge le layout
        if (layoutContent instanceof ContentSource.FileContent) {
            screenInflater.inflateFromFile(
                (((ContentSource.FileContent) layoutContent).getContent()),
                container
            );
        } else if (layoutContent instanceof ContentSource.LayoutResourceContent) {
            screenInflater.inflateFromLayout(
                container.getResources().getLayout(
                    ((ContentSource.LayoutResourceContent) layoutContent).getLayoutRes()
                ),
                container
            );
        }

        // If layoutContent is neither a file nor a layout resource, nothing is inflated, but
        // actions and videos are still looked up in the container's existing views.
        List<Action> actions = installActions();
        Iterator iterator =
            Views.INSTANCE.findViews(
                container,
                SolleVikVideoReaderView.class
            ).iterator();

        // Video views are prepared only after their actions have been installed.
        while (iterator.hasNext()) {
            ((SolleVikVideoReaderView) iterator.next()).prepare();
        }

        return actions;
    }
}
