/*
 * Supplies a fixed list of bank-card fragments to a view pager, one page per fragment, with titles
 * looked up by position in a parallel list.
 */
package com.belralor.booking.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.belralor.booking.me.fragment.BankCardBaseFragment

class BankCardFragmentPagerAdapter(fm: FragmentManager, var fragments: List<BankCardBaseFragment>, var tabs: List<String>) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The tabs list may be shorter than the fragments list, and pages past its end get an
        // empty title instead of throwing.
        return if (position < tabs.size) {
            tabs[position]
        } else ""
    }
}
