// Stand-in for Crouton's Style (obfuscated name a.b.a.a.a.e); wraps de.keyboardsurfer.android.widget.crouton.Style.
package a.b.a.a.a;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

public class e {

    /** ALERT */
    public static final e a_5 = new e(Style.ALERT);
    /** CONFIRM */
    public static final e b = new e(Style.CONFIRM);

    private final Style style;

    private e(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    /** Stand-in for Style.Builder; the duration goes into the style's Configuration. */
    public static class a_2 {

        private final Style.Builder builder = new Style.Builder();

        /** duration in milliseconds */
        public a_2 a(int duration) {
            builder.setConfiguration(new Configuration.Builder().setDuration(duration).build());
            return this;
        }

        /** setBackgroundColorValue */
        public a_2 b(int color) {
            builder.setBackgroundColorValue(color);
            return this;
        }

        /** setHeight in pixels (or a LayoutParams constant) */
        public a_2 c(int height) {
            builder.setHeight(height);
            return this;
        }

        /** build */
        public e a() {
            return new e(builder.build());
        }
    }
}
