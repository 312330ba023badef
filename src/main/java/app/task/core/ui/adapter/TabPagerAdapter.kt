/*
 * Gives the view pager one MoneyListFragment per TabModel, built from the tab's id and titled with
 * its name. Positions index the tab list directly, and only the page in view is resumed.
 */
package app.task.core.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tools.qincome.model.TabModel
import com.tools.qincome.ui.fragment.MoneyListFragment

/**
 * A MoneyListFragment page per tab, titled with the tab's name.
 */
class TabPagerAdapter(fragmentManager: FragmentManager, private val tabs: List<TabModel>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = MoneyListFragment.newInstance(tabs[position].id)

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].name
}
