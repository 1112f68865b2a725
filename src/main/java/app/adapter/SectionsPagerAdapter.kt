/*
 * Supplies the three pages of a fragment pager: picking a location by map, by address and by
 * coordinates. getItem builds a new fragment for a position, and FragmentPagerAdapter calls it
 * only when its FragmentManager does not already hold that page. getCount and getPageTitle must
 * keep the same order and number of pages as getItem.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.location.fragments.ByAddressFragment
import app.location.fragments.ByCoordinatesFragment
import app.location.fragments.ByMapFragment

class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            0 -> ByMapFragment()
            1 -> ByAddressFragment()
            else -> {
                // Any position other than 0 or 1 falls through to the coordinates page.
                return ByCoordinatesFragment()
            }
        }
    }

    override fun getCount(): Int {
        // Show 3 total pages.
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> {
                return " ByMap"
            }
            1 -> {
                return "ByAddress"
            }
            else -> {
                // Covers position 2 and any higher position, in line with getItem.
                return "ByCoordinates"
            }
        }
    }
}
