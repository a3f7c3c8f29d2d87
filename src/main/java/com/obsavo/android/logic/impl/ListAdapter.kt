package com.obsavo.android.logic.impl

import android.database.DataSetObservable

/**
 * Holds a list and tells its registered DataSetObservers each time the list is replaced.
 */
class ListAdapter<T> : DataSetObservable() {

    private var items: List<T> = emptyList()

    val count: Int
        get() = items.size

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until count.
     */
    fun getItem(position: Int): T = items[position]

    fun fillValue(list: List<T>) {
        // A copy, so later changes to the caller's list don't reach the adapter unnoticed.
        items = list.toList()
        // Observers are told even when the new list equals the old one.
        notifyChanged()
    }
}
