/*
 * Stand-in for the obfuscated support library's Fragment, which is not in the tree. It hands on
 * to the framework's android.app.Fragment: each instance owns a framework fragment (Frame) that
 * the framework manages, and that frame passes every callback on to this object. The real-name
 * callbacks call their obfuscated twins, so a subclass may override either name (and call super)
 * and each runs once, in the framework's order. Only the members that the sources use are here.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /**
     * The framework fragment behind this one; transactions add and replace it.
     */
    protected final Frame frame = new Frame(this);

    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        e(savedInstanceState);
    }

    public void e(Bundle savedInstanceState) {
    }

    /** onActivityResult. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /** onPrepareOptionsMenu. */
    public void a(Menu menu) {
    }

    /** onOptionsItemSelected. */
    public boolean a(MenuItem item) {
        return false;
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    public void onDestroyView() {
        o();
    }

    public void o() {
    }

    public void onDestroy() {
        p();
    }

    public void p() {
    }

    public void onDetach() {
        r();
    }

    public void r() {
    }

    public final Bundle getArguments() {
        return frame.getArguments();
    }

    /** getArguments. */
    public final Bundle b() {
        return frame.getArguments();
    }

    /** setArguments. */
    public final void b(Bundle args) {
        frame.setArguments(args);
    }

    /** getActivity. */
    public final FragmentActivity c() {
        return (FragmentActivity) frame.getActivity();
    }

    /** getFragmentManager. */
    public final FragmentManager e() {
        return new FragmentManager(frame.getFragmentManager());
    }

    /** getString. */
    public final String a(int resId) {
        return frame.getString(resId);
    }

    /** setHasOptionsMenu. */
    public final void b(boolean hasMenu) {
        frame.setHasOptionsMenu(hasMenu);
    }

    public final void startActivityForResult(Intent intent, int requestCode) {
        frame.startActivityForResult(intent, requestCode);
    }

    /**
     * The framework fragment that stands behind a stand-in fragment and passes the callbacks on.
     * Public and static because the framework requires it of fragment classes.
     */
    public static class Frame extends android.app.Fragment {
        final Fragment owner;

        Frame(Fragment owner) {
            this.owner = owner;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            owner.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.a(requestCode, resultCode, data);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            owner.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            owner.a(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return owner.a(item);
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            return owner.onContextItemSelected(item);
        }

        @Override
        public void onDestroyView() {
            owner.onDestroyView();
            super.onDestroyView();
        }

        @Override
        public void onDestroy() {
            owner.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onDetach() {
            owner.onDetach();
            super.onDetach();
        }
    }
}
