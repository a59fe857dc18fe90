// Stand-in for the support library's DialogFragment (obfuscated name android.support.v4.b.l); a
// framework android.app.DialogFragment whose callbacks call the obfuscated hooks, which do nothing
// here so that overriders may call super.
package android.support.v4.b;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public void onDestroy() {
        q();
        super.onDestroy();
    }

    /** onCreate hook. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView hook; no view by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated hook. */
    public void d(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState hook. */
    public void e(Bundle outState) {
    }

    /** onDestroy hook. */
    public void q() {
    }

    /** setArguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public Bundle h() {
        return getArguments();
    }

    /** getActivity. */
    public Activity i() {
        return getActivity();
    }

    /** getString. */
    public String a(int resId) {
        return getString(resId);
    }

    /** setStyle. */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    /** dismiss. */
    public void a() {
        dismiss();
    }
}
