/*
 * Declares a wait action in layout XML as a container whose children are never laid out. The
 * target resource id comes from styled attributes at construction. onFinishInflate then combines
 * it with the next-action candidates and the filter taken from child views into a WaitAction2.
 * getAction may be called only after inflation has finished.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import action.Action
import action.WaitAction2
import res.DynamicScreenAttributes

class SolleVikTemplateRuleTextActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), SolleVikActionView {

    companion object {
        const val ds_templateRuleTextActionTarget = "ds_target"
    }

    private var targetResId: Int = 0

    private var action: WaitAction2? = null

    init {
        extractAttrs(context, attrs)
    }

    /**
     * With no attrs the target stays 0 unless setTargetResId provides one before inflation
     * finishes.
     */
    private fun extractAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val a = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.templateRuleTextActionStyleable,
            0,
            0
        )
        // A missing attribute gives 0, and the TypedArray is recycled in the finally block even if
        // reading fails.
        try {
            targetResId = a.getResourceId(DynamicScreenAttributes.templateRuleTextActionTargetAttr, 0)
        } finally {
            a.recycle()
        }
    }

    override fun getAction(): Action {
        // Throws IllegalStateException with this message until onFinishInflate has created the
        // action.
        return checkNotNull(action) { "getAction should be called after inflate" }
    }

    /**
     * Left empty so child views are never positioned; they only describe the action.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val children = SolleVikActionViewUtils.collectChildren(this)
        // The target is captured once here, so a setTargetResId call after inflation does not
        // affect the built action.
        val target = targetResId

        val next = SolleVikActionViewUtils.extractNextActionCandidates(children)
        val filter = SolleVikActionViewUtils.extractFilter(children)

        // Create action
        action = WaitAction2(target, next, filter)
    }

    fun setTargetResId(targetResId: Int) {
        this.targetResId = targetResId
    }
}
