package com.ralvalor.android.sdk.dynamic_screen.view_action

import action.CloseableAction
import action.NavigateAction
import action.OpenUrlAction
import action.ReturnToAppAction
import action.WaitAction
import android.app.Activity
import android.widget.FrameLayout
import app.attr.Attribute
import inflater.ViewInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resource.IdResolver
import sollevik.actions.SolleVikActionCollector

@RunWith(RobolectricTestRunner::class)
class NavigationActionViewsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aPageXmlGivesItsNavigationActionsWithTheirTargetsFollowUpsAndFilters() {
        val root = FrameLayout(activity)
        ViewInflater.create(activity).inflateFromString(
            """
            <FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"
                xmlns:app="http://schemas.android.com/apk/res-auto"
                android:layout_width="match_parent"
                android:layout_height="match_parent">
                <TextView android:id="@+id/go_store" android:layout_width="wrap_content" android:layout_height="wrap_content" />
                <TextView android:id="@+id/terms" android:layout_width="wrap_content" android:layout_height="wrap_content" />
                <TextView android:id="@+id/back_to_app" android:layout_width="wrap_content" android:layout_height="wrap_content" />
                <com.ralvalor.android.sdk.dynamic_screen.view.SolleVikMetadataView
                    android:id="@+id/ds_metadata_id"
                    android:layout_width="0dp"
                    android:layout_height="0dp">
                    <com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikNavigateActionView
                        android:layout_width="0dp"
                        android:layout_height="0dp"
                        app:ds_target="@id/go_store"
                        app:ds_navigateActionNavigationTarget="store">
                        <com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBooleanFilterValueView
                            android:layout_width="0dp"
                            android:layout_height="0dp"
                            app:ds_key="premium"
                            app:ds_value="val_false" />
                    </com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikNavigateActionView>
                    <com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikOpenUrlActionView
                        android:layout_width="0dp"
                        android:layout_height="0dp"
                        app:ds_target="@id/terms"
                        app:ds_openUrlActionUrl="terms-page" />
                    <com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikDelayedActionView
                        android:layout_width="0dp"
                        android:layout_height="0dp"
                        app:ds_target="@id/ds_back_button_id"
                        app:ds_delayMs="1500">
                        <com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikCloseActionView
                            android:layout_width="0dp"
                            android:layout_height="0dp" />
                    </com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikDelayedActionView>
                    <com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikReturnToAppActionView
                        android:layout_width="0dp"
                        android:layout_height="0dp"
                        app:ds_target="@id/back_to_app" />
                </com.ralvalor.android.sdk.dynamic_screen.view.SolleVikMetadataView>
            </FrameLayout>
            """.trimIndent(),
            root
        )

        val actions = SolleVikActionCollector().collectActions(root)

        assertEquals(4, actions.size)
        val navigate = actions[0] as NavigateAction
        assertEquals("store", navigate.navigationTarget)
        assertEquals(IdResolver.getInstance().resolve("@id/go_store"), navigate.actionId)
        val filter = navigate.filter as Attribute
        assertEquals("premium", filter.key)
        assertEquals(Attribute.AttrValue.FALSE, filter.value)
        assertEquals("terms-page", (actions[1] as OpenUrlAction).url)
        val delayed = actions[2] as WaitAction
        assertEquals(1500L, delayed.waitMillis)
        assertTrue(delayed.nextActionCandidates.single() is CloseableAction)
        assertTrue(actions[3] is ReturnToAppAction)
    }
}
