/*
 * Declares an onboarding-complete action in layout XML as a container whose children are never
 * laid out. The target resource id is read from styled attributes at construction. onFinishInflate
 * then builds the OnBoardingCompleteAction from that target plus the next-action candidates and
 * the filter gathered from child views. getAction works only after inflation has finished.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import action.Action
import action.OnBoardingCompleteAction
import res.DynamicScreenAttributes

class SolleVikOnBoardingCompleteActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), SolleVikActionView {

    companion object {
        const val ds_onBoardingCompleteActionTarget = "ds_target"
    }

    private var targetResId: Int = 0

    private var action: OnBoardingCompleteAction? = null

    init {
        extractAttrs(context, attrs)
    }

    /**
     * With no attrs, as in construction from code, the target stays 0 unless setTargetResId sets
     * it.
     */
    private fun extractAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val a = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.onBoardingCompleteActionStyleable,
            0,
            0
        )
        // A missing attribute yields 0, and the finally block recycles the TypedArray even if the
        // lookup throws.
        try {
            targetResId = a.getResourceId(DynamicScreenAttributes.onBoardingCompleteActionTargetAttr, 0)
        } finally {
            a.recycle()
        }
    }

    override fun getAction(): Action {
        // Throws IllegalStateException with this message until onFinishInflate has built the
        // action.
        return checkNotNull(action) { "getAction should be called after inflate." }
    }

    /**
     * Children are never positioned; they only serve as declarations read during inflation.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        /* No-op */
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val children = SolleVikActionViewUtils.collectChildren(this)
        // The target is read once here, so a later setTargetResId call does not change the built
        // action.
        val target = targetResId

        val next = SolleVikActionViewUtils.extractNextActionCandidates(children)
        val filter = SolleVikActionViewUtils.extractFilter(children)

        // Create action
        action = OnBoardingCompleteAction(target, next, filter)
    }

    fun setTargetResId(targetResId: Int) {
        this.targetResId = targetResId
    }
}
