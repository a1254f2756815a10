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
     * Returns a new fragment of the listed one's class, since a page that is made again must not
     * reuse a fragment that was added before.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position].javaClass.getDeclaredConstructor().newInstance()
    }
}
