/*
 * Supplies a pager with a list of fragments and matching tab titles, both looked up by the same
 * position. recreateItems swaps both lists and notifies the pager. Because getItemPosition returns
 * POSITION_NONE, the pager discards every existing page, so the new fragments are shown instead of
 * cached ones.
 */
package com.xys.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MainPagerAdapter(
        fragments: List<Fragment>,
        titles: List<String>,
        fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    private var fragments: List<Fragment> = fragments
    private var titles: List<String> = titles

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


    override fun getCount(): Int {
        return fragments.size
    }



    override fun getPageTitle(position: Int): CharSequence? {
        // titles needs at least as many entries as fragments, or this index throws for the last
        // pages.
        return titles[position]
    }

    /**
     * 更新 fragments 和 titles 内容
     */
    fun recreateItems(fragmentList: List<Fragment>, titleList: List<String>) {
        this.fragments = fragmentList
        this.titles = titleList
        notifyDataSetChanged()
    }


    /**
     * Any position other than POSITION_NONE would let the pager keep old pages after
     * recreateItems.
     */
    override fun getItemPosition(pos: Any): Int {
        return POSITION_NONE
    }

}
