package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.Element;

import java.util.Comparator;

class ItemComparator implements Comparator<String> {
    final LupiListFragment fragment;

    ItemComparator(LupiListFragment f) {
        fragment = f;
    }

    /**
     * An element with state 0 sorts after one with any other state. Other differing states tie,
     * and ties fall to case-insensitive title, then description. E.g. states 0 vs 3 give 1, 3 vs 0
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
                int state1 = obj1.getState();
                int state2 = obj2.getState();
                boolean equals = state1 == state2;
                if (!equals) {
                    // items in state 0 go last
                    if (state1 == 0) {
                        res = 1;
                    } else if (state2 != 0) {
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
