// Stand-in for the design library's TabLayout: a row of clickable text tabs (e); selecting one tells
// the listener b_2. The first tab added is selected.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    private final List<e> tabs = new ArrayList<>();
    private e selected;
    private b_2 listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A new tab, not yet added. */
    public e a() {
        return new e(this);
    }

    /** Adds the tab at the end. */
    public void a(e tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (selected == null) {
            tab.e();
        }
    }

    /** The tab at the index. */
    public e a(int index) {
        return tabs.get(index);
    }

    /** The selection listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    void select(e tab) {
        e previous = selected;
        if (tab == previous) {
            if (listener != null) {
                listener.c(tab);
            }
            return;
        }
        selected = tab;
        if (previous != null) {
            previous.showSelected(false);
            if (listener != null) {
                listener.b(previous);
            }
        }
        tab.showSelected(true);
        if (listener != null) {
            listener.a(tab);
        }
    }

    /** Tab selection listener: a selected, b unselected, c reselected. */
    public interface b_2 {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }

    /** A tab. */
    public static class e {

        final TabLayout parent;
        final TextView view;
        int position = -1;

        e(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xFF212121);
            view.setOnClickListener(v -> e());
            showSelected(false);
        }

        /** Text. */
        public e a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** Position in the layout. */
        public int c() {
            return position;
        }

        /** Selects this tab. */
        public void e() {
            parent.select(this);
        }

        void showSelected(boolean on) {
            view.setSelected(on);
            view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            view.setBackgroundColor(on ? 0xFFE0E0E0 : 0x00000000);
        }
    }
}
