/*
 * Picks a binding strategy for each host. Activities and fragments get lifecycle-aware cached
 * delegates, a dialog gets a lazy value kept for the dialog's lifetime, and a view group inflates
 * at once.
 */
package com.obsavo.statemachine.base

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.obsavo.android.requireLayoutInflater

import kotlin.properties.ReadOnlyProperty

public fun <T : ViewBinding> Activity.viewBinding(
    builder: (LayoutInflater) -> T
): ReadOnlyProperty<AppCompatActivity, T> {
    return ActivityViewBindingProperty(builder)
}

public fun <T : ViewBinding> Fragment.viewBinding(
    builder: (LayoutInflater) -> T
): ReadOnlyProperty<Fragment, T> {
    return FragmentViewBindingProperty(builder)
}

/**
 * Passing true attaches the inflated layout to this view group.
 */
public inline fun <T : ViewBinding> ViewGroup.viewBinding(
    builder: (LayoutInflater, ViewGroup, Boolean) -> T
): T = builder(context.requireLayoutInflater(), this, true)

/**
 * For bindings whose inflate takes only the inflater and a parent.
 */
public inline fun <T : ViewBinding> ViewGroup.viewBinding(
    builder: (LayoutInflater, parent: ViewGroup) -> T
): T = builder(context.requireLayoutInflater(), this)

public fun <T : ViewBinding> Dialog.viewBinding(builder: (LayoutInflater) -> T): Lazy<T> {
    return lazy { builder(layoutInflater) }
}
