package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.Element;

import java.util.Comparator;

class ItemComparator implements Comparator<String> {
    final LupiListFragment fragment;

    ItemComparator(LupiListFragment f) {
        fragment = f;
    }

    /**
     * An element with count 0 sorts after one with any other count. Other differing counts tie,
     * and ties fall to case-insensitive title, then description. E.g. counts 0 vs 3 give 1, 3 vs 0
     * give -1, 2 vs 3 compare titles. A found lhs against a missing rhs gives 1.
     */
    public int compareNames(String lhs, String rhs) {
        int res = -1;
        Element obj1 = fragment.manager.findElement(lhs);
        Element obj2 = fragment.manager.findElement(rhs);
        if (obj1 != null) {
            if (obj2 == null) {
                res = 1;
            } else {
                int count1 = obj1.getCount();
                int count2 = obj2.getCount();
                boolean equals = count1 == count2;
                if (!equals) {
                    // items in state 0 go last
                    if (count1 == 0) {
                        res = 1;
                    } else if (count2 != 0) {
                        res = 0;
                    }
                } else {
                    res = 0;
                }

                // compare titles, then descriptions
                if (res == 0) {
                    res = 1 * obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
                    if (res == 0) {
                        res = 1 * obj1.getDescription().compareToIgnoreCase(obj2.getDescription());
                    }

                }
            }
        }
        return res;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return compareNames(lhs, rhs);
    }
}
