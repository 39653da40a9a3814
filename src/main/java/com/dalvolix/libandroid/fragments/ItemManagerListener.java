/*
 * Observer that keeps a list fragment's adapter in step with the manager's events. Every handler
 * does nothing while the adapter is null, which is before onCreateView and after onDestroyView.
 * Every change re-sorts with a fresh ItemComparator, so the order follows current element states
 * and titles, and then redraws.
 */
package com.dalvolix.libandroid.fragments;

import com.dalvolix.element.Element;
import com.dalvolix.element.EmptyElementObserver;
import com.dalvolix.util.Log2;

import java.util.List;

class ItemManagerListener extends EmptyElementObserver {

    final LupiListFragment fragment;

    ItemManagerListener(LupiListFragment lupiListFragment) {
        super();
        this.fragment = lupiListFragment;
    }

    @Override
    public void onMgrDisposed() {
        if (LupiListFragment.debug) {
            Log2.log(fragment.tag, "onMgrDisposed");
        }
        // Empties the list when the manager goes away.
        if (fragment.adapter != null) {
            fragment.adapter.clear();
        }
    }

    @Override
    public void onItemUpdated(Element item) {
        if (LupiListFragment.debug) {
            Log2.log(fragment.tag, "onItemUpdated");
        }
        if (fragment.adapter != null) {
            // State changes move rows, since state 0 sorts last, so an update re-sorts even though
            // no key changed.
            fragment.adapter.sort(new ItemComparator(fragment));
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddToMgr(List items) {
        if (LupiListFragment.debug) {
            Log2.log(fragment.tag, "onAddToMgr");
        }
        if (fragment.adapter != null) {
            // The raw list is taken as element keys. All are added first, then sorted and redrawn
            // once.
            for (String key : (List<String>) items) {
                fragment.adapter.add(key);
            }
            fragment.adapter.sort(new ItemComparator(fragment));
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemAdded(Element item) {
        if (LupiListFragment.debug) {
            Log2.log(fragment.tag, "onItemAdded");
        }

        // onItemAdded adds the element's description to the list, and onItemRemoved below removes
        // it. ArrayAdapter.add does not check for duplicates, so a description delivered twice
        // appears twice.
        if (fragment.adapter != null) {
            fragment.adapter.add(item.getDescription());
            fragment.adapter.sort(new ItemComparator(fragment));
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRemoved(Element item) {
        if (LupiListFragment.debug) {
            Log2.log(fragment.tag, "onItemRemoved");
        }

        if (fragment.adapter != null) {
            // ArrayAdapter.remove drops only the first matching entry.
            fragment.adapter.remove(item.getDescription());
            fragment.adapter.sort(new ItemComparator(fragment));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
