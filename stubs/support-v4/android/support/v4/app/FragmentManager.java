/*
 * Stand-in for the obfuscated support library's FragmentManager, which is not in the tree. It
 * hands on to the framework's android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentByTag. */
    public Fragment a(String tag) {
        android.app.Fragment found = manager.findFragmentByTag(tag);
        return found instanceof Fragment.Frame ? ((Fragment.Frame) found).owner : null;
    }

    /** beginTransaction. */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** popBackStack. */
    public void c() {
        manager.popBackStack();
    }
}
