/*
 * Base for the library's fragments. It keeps the host activity as an ItemSource while attached,
 * and opens a connection chosen by the subclass in onCreate and closes it in onDestroy. Lifecycle
 * steps are logged under the subclass's name when debug is on.
 */
package com.dalvolix.libandroid.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.dalvolix.element.ElementContainer;
import com.dalvolix.libandroid.item.ItemSource;
import com.dalvolix.libandroid.item.LupiServiceConnection;
import com.dalvolix.util.Log2;

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so one switch covers every subclass. Left false, nothing is logged.
     */
    private static boolean debug = false;
    /**
     * Set from the runtime class, so each subclass logs under its own simple name.
     */
    public final String tag = getClass().getSimpleName();
    private ItemSource host;
    private LupiServiceConnection connection;

    public boolean onBackPressed() {
        return false;
    }

    protected final ItemSource getItemSource() {
        return host;
    }

    protected final ElementContainer getManager() {
        // Null before onAttach, after onDetach, or when the activity is not an ItemSource.
        return host != null ? host.getView() : null;
    }

    /**
     * Default of null means no connection is opened or closed. Subclasses override this to supply
     * one.
     */
    protected LupiServiceConnection createConnection() {
        return null;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // An activity that is not an ItemSource leaves host null.
        if (activity instanceof ItemSource) {
            this.host = (ItemSource) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (debug) {
            Log2.log(tag, "onCreate");
        }
        super.onCreate(savedInstanceState);
        // The connection is created after super.onCreate and connected at once. It stays open
        // until onDestroy.
        connection = createConnection();
        if (connection != null) {
            connection.connect();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (debug) {
            Log2.log(tag, "onActivityCreated");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (debug) {
            Log2.log(tag, "onDestroyView");
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (debug) {
            Log2.log(tag, "onDestroy");
        }
        if (connection != null) {
            // Disconnects before super.onDestroy, pairing with the connect in onCreate.
            connection.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (debug) {
            Log2.log(tag, "onDetach");
        }
        // Drops the activity reference; getItemSource and getManager return null from here on.
        host = null;
        super.onDetach();
    }
}
