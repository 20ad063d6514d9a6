package com.ralvalor.android.sdk.dynamic_screen.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.DebugParams
import app.torrelio.TorreLio
import debug.ViewBackgroundColorizer

/**
 * Applies the highlight to the parent's view tree from [onLayout], in edit mode or
 * when the highlight template mode is enabled.
 */
class SolleVikTemplateHighlightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Runs after super.onLayout so the tree is already laid out, and repeats on every layout pass.
     * Edit mode is tested first, so TorreLio is never queried in the layout preview. The cast
     * throws if the parent is not a ViewGroup.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        when {
            isInEditMode -> {
                ViewBackgroundColorizer.INSTANCE.applyToTree(parent as ViewGroup)
            }
            TorreLio.sharedRemoteConfig().debugParams.getTemplateMode() == DebugParams.TemplateMode.HIGHLIGHT_VIEWS -> {
                ViewBackgroundColorizer.INSTANCE.applyToTree(parent as ViewGroup)
            }
        }
    }
}
