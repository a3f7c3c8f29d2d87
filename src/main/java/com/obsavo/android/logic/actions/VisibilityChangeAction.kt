package com.obsavo.android.logic.actions

import android.view.View

import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.fillers.ViewProvider

/**
 * Sets the visibility of the provided view; a provider that gives no view is ignored.
 */
class VisibilityChangeAction(
    private val viewProvider: ViewProvider<out View>
) : ParametrizedAction<VisibilityChangeAction.Visibility> {

    override fun execute(param: Visibility) {
        // The view is looked up on each call, so before the view exists the provider gives null
        // and nothing happens.
        viewProvider.view?.visibility = when (param) {
            Visibility.VISIBLE -> View.VISIBLE
            Visibility.INVISIBLE -> View.INVISIBLE
            Visibility.GONE -> View.GONE
        }
    }

    enum class Visibility { VISIBLE, INVISIBLE, GONE }
}
