// Stand-in for Crouton (obfuscated name a.b.a.a.a.a_2); hands on to de.keyboardsurfer.android.widget.crouton.Crouton.
package a.b.a.a.a;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class a_2 {

    private final Crouton crouton;

    private a_2(Crouton crouton) {
        this.crouton = crouton;
    }

    /** cancelAllCroutons */
    public static void a() {
        Crouton.cancelAllCroutons();
    }

    /** makeText */
    public static a_2 a(Activity activity, CharSequence text, e style) {
        return new a_2(Crouton.makeText(activity, text, style.getStyle()));
    }

    /** show */
    public void b() {
        crouton.show();
    }
}
