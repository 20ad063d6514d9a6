/*
 * Lists the screen states; only Loaded carries data, the placement request, navigation flow and
 * container that setScreenState passes to the view.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_activity

import app.factory.NavigationFlow
import dynamic.config.DynamicConfiguration.PageContainer
import placement.PlacementRequest

internal sealed class PageStatus {

    object Loading : PageStatus()

    object Error : PageStatus()

    data class Loaded(
        val placementRequest: PlacementRequest,
        val layerNavigationFlow: NavigationFlow,
        val pageContainer: PageContainer)
        : PageStatus()
}
