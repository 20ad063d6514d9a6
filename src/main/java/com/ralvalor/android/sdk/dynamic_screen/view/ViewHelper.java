/*
 * Final class with no members, so it provides nothing to call.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

public final class ViewHelper {
}
