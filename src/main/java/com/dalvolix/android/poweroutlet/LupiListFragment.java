/*
 * Extends the library's device list fragment with this app's option and context menus. The scan
 * action starts a scan on the item source. If no scan starts, the base class handles the item. A
 * tap on an item is reported to the host as a selection. The context menu either deletes the item
 * from its container or asks the host to edit it. Toasts and the context menu logs appear only
 * when debugLogging is set.
 */
package com.dalvolix.android.poweroutlet;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.element.Element;
import com.dalvolix.element.ElementContainer;
import com.dalvolix.util.Log2;

public class LupiListFragment extends com.dalvolix.libandroid.fragments.LupiListFragment {
    private boolean debugLogging = false;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log2.log(tag, "onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log2.log(tag, "onCreateOptionsMenu");
        // Inflate the menu
        inflater.inflate(R.menu.menu_lupilist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void onCreateItemContextMenu(ElementContainer container, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if(debugLogging) Log2.log(tag, "onLupiListCreateContextMenu");
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_lupilist_contextmenu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_scanning
                && getItemSource().startScan()){
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean onItemClicked(ElementContainer container, Element element) {
        // Every tap is consumed here, and the host decides what selecting the element means.
        notifyHostSelected(element);
        return true;
    }

    @Override
    protected boolean onItemContextSelected(ElementContainer container, Element element, MenuItem item) {
        if(debugLogging) Log2.log(tag, "onLupiListContextMenuSelected");
        // A null container leaves nothing to act on, so the item is reported as not handled.
        if(container != null) {
            if (item.getItemId() == R.id.menu_lupilist_delete) {
                // The container is given the element's description as the key of the entry to
                // delete.
                container.delete(element.getDescription());
                if (debugLogging) Toast.makeText(getActivity(), item.getTitle() + " Clicked!  " + element.getDescription(), Toast.LENGTH_LONG).show();
            }
            else if (item.getItemId() == R.id.menu_lupilist_edit ){
                notifyHostEdit(element);
                if(debugLogging) Toast.makeText(getActivity(), item.getTitle() + " Clicked!  " + element.getDescription(), Toast.LENGTH_LONG).show();
            }
            else {
                if(debugLogging) Toast.makeText(getActivity(), item.getTitle() + " Clicked! " + item.getItemId(), Toast.LENGTH_LONG).show();
                // Returning false lets other handlers process menu items that are not recognised
                // here.
                return false;
            }
        }
        else
        {
            if(debugLogging) Toast.makeText(getActivity(), "no lupimgr service", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
