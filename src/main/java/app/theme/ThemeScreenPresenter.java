/*
 * Drives a ThemeScreen from the remote banner config. attachView subscribes to the remote config
 * and renders at once, each onInitialized renders again, and detachView unsubscribes. A render
 * sets the title, icon color and background color, then enables the button only when the config is
 * ready.
 */
package app.theme;

import java.util.Objects;

import app.config.remote.RemoteConfig;
import app.config.remote.RemoteConfig.RemoteConfigListener;
import mvp.BasePresenter;

public final class ThemeScreenPresenter extends BasePresenter<ThemeScreen> implements ThemePresenter {

    private final RemoteConfig remoteConfig;
    /**
     * Created once in the constructor, so removeListener in detachView receives the same instance
     * that addListener got.
     */
    private final RemoteConfigListener listener;

    public ThemeScreenPresenter(RemoteConfig remoteConfig) {
        super();
        this.remoteConfig = remoteConfig;
        this.listener = createListener();
    }

    private RemoteConfigListener createListener() {
        return new RemoteConfigListener() {
            @Override
            public void onInitialized() {
                ThemeScreenPresenter.this.updateScreen();
            }
        };
    }

    private boolean isConfigReady() {
        // Ready means initialized with a non-empty banner title. A config that is not yet ready
        // leaves the button disabled, even though its style values are still applied.
        return remoteConfig.isInitialized() && !Objects.equals(remoteConfig.getBannerConfig().getTitle(), "");
    }

    private void applyStyle() {
        RemoteConfig.BannerConfig bannerConfig = remoteConfig.getBannerConfig();
        ThemeScreen view = getView();
        view.setTitle(bannerConfig.getTitle());
        ThemeScreen view2 = getView();
        view2.setIconColor(bannerConfig.getIconColor());
        ThemeScreen view3 = getView();
        view3.setBackgroundColor(bannerConfig.getBackgroundColor());
    }

    private void updateButton() {
        ThemeScreen view = getView();
        view.setButtonEnabled(isConfigReady());
    }

    private void updateScreen() {
        applyStyle();
        updateButton();
    }

    @Override
    public void attachView(ThemeScreen screen) {
        super.attachView(screen);
        // Registered after super.attachView, then filled once right away so the screen shows current
        // values before any update arrives.
        this.remoteConfig.addListener(this.listener);
        updateScreen();
    }

    @Override
    public void detachView(ThemeScreen screen) {
        super.detachView(screen);
        this.remoteConfig.removeListener(this.listener);
    }
}
