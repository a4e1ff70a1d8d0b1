/*
 * Serves a copied list of PhoneBoxFragment pages to a pager, so changes to the caller's list after
 * construction are not seen.
 */
package com.renterix.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renterix.app.fragment.PhoneBoxFragment

class DevicePagerAdapter(fm: FragmentManager, mFragments: List<PhoneBoxFragment>) : FragmentStatePagerAdapter(fm) {
    private var dataFragment: MutableList<PhoneBoxFragment>

    init {
        dataFragment = ArrayList()
        dataFragment.clear()
        dataFragment.addAll(mFragments)
    }

    override fun getItem(position: Int): Fragment {
        return dataFragment[position]
    }

    override fun getCount(): Int {
        return dataFragment.size
    }

    /**
     * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged rather than keep
     * existing ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
