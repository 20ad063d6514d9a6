package pagecontainer;

import app.navigation.PlacementStarter;
import app.route.Route;
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity.PageStatus;

/**
 * What the page container presenter asks of its activity.
 */
public interface PageContainerViewListener {

    void setScreenState(PageStatus status);

    void setPageContainerCustomUi(Route pageContainerCustomUi);

    /**
     * Back was pressed: the page's back action runs, or else the screen closes as the behaviour
     * says.
     */
    void setCloseActionBehaviour(PlacementStarter.CloseBehaviour closeActionBehaviour);

    void setScreenEnabled(boolean enabled);
}
