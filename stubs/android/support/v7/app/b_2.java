// Stand-in for the support library's activity with a support fragment manager (obfuscated name
// android.support.v7.app.b_2); hands fragments on to the framework FragmentManager.
package android.support.v7.app;

import android.app.FragmentTransaction;
import android.support.v4.b.l;

public class b_2 extends d_2 {

    /** The fragment manager. */
    public SupportFragmentManager e() {
        return new SupportFragmentManager();
    }

    public class SupportFragmentManager {

        /** Starts a transaction. */
        public SupportTransaction a() {
            return new SupportTransaction(getFragmentManager().beginTransaction());
        }
    }

    public static class SupportTransaction {

        private final FragmentTransaction transaction;

        SupportTransaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Adds the fragment to the container with the given id, under the tag. */
        public SupportTransaction a(int containerId, l fragment, String tag) {
            transaction.add(containerId, fragment, tag);
            return this;
        }

        /** Commits. */
        public int a() {
            return transaction.commit();
        }
    }
}
