// Stand-in for the support library's RecyclerView: a vertical, scrolling list (a ScrollView over a
// LinearLayout) that builds one row per item from its adapter a_2, and builds them again when the
// adapter's data changes. Holders are w.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private a_2<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(a_2<?> adapter) {
        if (this.adapter != null) {
            this.adapter.list = null;
        }
        this.adapter = adapter;
        adapter.list = this;
        rebuildRows();
    }

    void rebuildRows() {
        rows.removeAllViews();
        adapter.addRows(rows);
    }

    /** The adapter: makes a holder (a), binds it to a position (a) and counts the items (a). */
    public abstract static class a_2<VH extends w> {

        RecyclerView list;

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int a();

        /** Makes the list this adapter is set on build its rows again. */
        public void notifyDataSetChanged() {
            if (list != null) {
                list.rebuildRows();
            }
        }

        void addRows(ViewGroup rows) {
            int count = a();
            for (int position = 0; position < count; position++) {
                VH holder = a(rows, 0);
                holder.position = position;
                a(holder, position);
                rows.addView(holder.itemView);
            }
        }
    }

    /** A row's holder. */
    public abstract static class w {

        public final View itemView;
        int position = -1;

        public w(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of this row. */
        public final int e() {
            return position;
        }
    }
}
