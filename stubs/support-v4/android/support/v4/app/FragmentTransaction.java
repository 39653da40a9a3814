/*
 * Stand-in for the obfuscated support library's FragmentTransaction, which is not in the tree. It
 * hands on to the framework's android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace. */
    public FragmentTransaction b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.frame, tag);
        return this;
    }

    /** addToBackStack. */
    public FragmentTransaction a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit. */
    public int a() {
        return transaction.commit();
    }
}
