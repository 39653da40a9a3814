/*
 * Abstract fragment that shows the host's elements in a list and leaves clicks and context menus
 * to subclass hooks. onCreateView builds the adapter and list view, and it registers an
 * ItemManagerListener with the manager taken from the host. onDestroyView undoes this. The
 * package-private fields are read directly by the helper listener and adapter classes, so they are
 * valid only between onCreateView and onDestroyView.
 */
package com.dalvolix.libandroid.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainer;
import com.dalvolix.libandroid.item.ItemListener;
import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;
import com.dalvolix.util.Log2;

/**
 * A list of items.
 */
public abstract class LupiListFragment extends BaseFragment {

    /**
     * Static, and read by ItemManagerListener as well as this class.
     */
    static boolean debug = false;
    ListView listView;
    LupiListAdapter adapter;
    ElementContainer manager;
    private ItemManagerListener managerListener;
    private ItemListener itemListener;
    /**
     * Title colors the adapter uses for state 3 (green) and state 4 (red).
     */
    int connectedColor = Color.GREEN;
    int errorColor = Color.RED;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (debug) {
            Log2.log(tag, "onCreateView");
        }
        View res = inflater.inflate(LayoutResources.lla_fragment_lupilist,
                container, false);
        // The adapter starts empty. Keys arrive through ItemManagerListener callbacks.
        adapter = new LupiListAdapter(this, getActivity());
        listView = (ListView) res.findViewById(IdResources.listView);
        listView.setAdapter(adapter);
        // Lets several rows be checked at once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnCreateContextMenuListener(new ListContextMenuListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));

        // wire all objects
        manager = getManager();
        managerListener = new ItemManagerListener(this);
        manager.addObserver(managerListener);
        // Tells the framework this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        return res;
    }

    @Override
    public final void onAttach(final Activity activity) {
        if (debug) {
            Log2.log(tag, "onAttach");
        }
        super.onAttach(activity);
        // Activities that do not implement ItemListener leave itemListener null, and the notifyHost
        // methods then do nothing.
        if (activity instanceof ItemListener) {
            this.itemListener = (ItemListener) activity;
        }
    }

    protected final void notifyHostSelected(Element item) {
        if (itemListener != null) {
            itemListener.onItemSelected(item);
        }
    }

    protected abstract void onCreateItemContextMenu(ElementContainer mgr, ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo);

    protected abstract boolean onItemClicked(ElementContainer mgr, Element item);

    protected abstract boolean onItemContextSelected(ElementContainer mgr, Element item, MenuItem menuItem);

    protected final void notifyHostEdit(Element item) {
        if (itemListener != null) {
            itemListener.onItemEdit(item);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // The list view registers the context menu, so the menu info carries the adapter position
        // of the long-pressed row.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        String key = (String) adapter.getItem(itemInfo.position);
        Element dev = manager.findElement(key);
        boolean res = onItemContextSelected(manager, dev, item);
        // When the subclass does not handle the item, it goes to Fragment's default handling.
        if (res) {
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (debug) {
            Log2.log(tag, "onCreate");
        }
        // super.onCreate is where BaseFragment opens any subclass connection.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        if (debug) {
            Log2.log(tag, "onDestroyView");
        }

        // The observer is removed first, so no further manager event reaches this fragment. The
        // manager reference is then dropped.
        manager.removeObserver(managerListener);
        manager = null;
        // The list is detached from the adapter before the adapter is cleared, so the list view is
        // not redrawn from an emptying adapter.
        listView.setAdapter(null);
        listView = null;
        adapter.clear();
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        if (debug) {
            Log2.log(tag, "onDetach");
        }
        // The host listener is dropped on detach, so the notifyHost methods do nothing afterwards.
        itemListener = null;
        super.onDetach();
    }
}
