/*
 * Bridges a ListAdapter of fragments to ViewPager2. The page count and page fragments come from
 * the list adapter. Any change it reports triggers a full notifyDataSetChanged.
 */
package com.vellaza

import android.database.DataSetObserver

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.obsavo.android.logic.impl.ListAdapter

class FragmentStateViewPageAdapter(fm: Fragment, val adapter: ListAdapter<Fragment>) : FragmentStateAdapter(fm) {

    val observer: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }
    }

    init {
        // Registered during construction, so changes are forwarded from the first moment the
        // adapter exists.
        adapter.registerObserver(observer)
    }

    override fun getItemCount(): Int {
        return adapter.count
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the fragment the list adapter holds at this position.
        return adapter.getItem(position)
    }
}
