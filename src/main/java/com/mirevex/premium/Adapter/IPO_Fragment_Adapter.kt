package com.mirevex.premium.Adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mirevex.premium.Activity.MainActivity

class IPO_Fragment_Adapter(
    mainActivity: MainActivity,
    var fragmentList: List<Fragment>
) : FragmentStateAdapter(mainActivity) {

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the instance already held in the list rather than creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
