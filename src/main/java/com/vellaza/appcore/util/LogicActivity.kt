package com.vellaza.appcore.util

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.obsavo.android.logic.ActivityResultManager
import com.obsavo.android.logic.ExitAction
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.actions.ParametrizedAction

/**
 * Activity that sets the binding made by getBindingView as its content, runs its initializers at
 * create, and builds exit actions (share, permission...) through normalOperator.
 */
abstract class LogicActivity<B : ViewBinding> : AppCompatActivity() {

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B
        private set

    /**
     * Made with the activity object itself, before onCreate runs.
     */
    val helper = Helper(this)

    val normalOperator = NormalOperator(this)

    abstract fun getBindingView(inflater: LayoutInflater): B

    /**
     * Override to add initializers; they run once this returns, during onCreate.
     */
    open fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding exists and is the content view before setupInitializer, so initializers can
        // use its views.
        binding = getBindingView(layoutInflater)
        setContentView(binding.root)
        val initializer = InitializerManger()
        setupInitializer(initializer, savedInstanceState)
        initializer.initialize()
    }

    class Helper(activity: LogicActivity<*>) {
        val activityResultManager = ActivityResultManager(activity)
    }

    class NormalOperator(private val activity: LogicActivity<*>) {
        /**
         * factory makes the action for each parameter; onResult of the returned builder gives the
         * ParametrizedAction that runs it against the activity.
         */
        fun <A : ExitAction<R>, P, R> createExitAction(factory: (P) -> A): ExitActionBuilder<A, P, R> =
            ExitActionBuilder(activity, factory)
    }

    class ExitActionBuilder<A : ExitAction<R>, P, R>(
        private val activity: LogicActivity<*>,
        private val factory: (P) -> A
    ) {
        /**
         * Each run calls factory again, so every parameter gets a new action.
         */
        fun onResult(onResult: (R) -> Unit): ParametrizedAction<P> =
            ParametrizedAction<P> { param -> factory(param).execute(activity, onResult) }
    }
}
