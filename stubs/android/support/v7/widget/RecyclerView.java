// Stand-in for the support library's RecyclerView: a vertical, scrolling list (a ScrollView over a
// LinearLayout) that builds one row per item from its adapter, and builds them again when the
// adapter's data changes.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter<?> adapter) {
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

    /** The adapter: makes a holder, binds it to a position and counts the items. */
    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView list;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Makes the list this adapter is set on build its rows again. */
        public void notifyDataSetChanged() {
            if (list != null) {
                list.rebuildRows();
            }
        }

        void addRows(ViewGroup rows) {
            int count = getItemCount();
            for (int position = 0; position < count; position++) {
                VH holder = onCreateViewHolder(rows, 0);
                holder.position = position;
                onBindViewHolder(holder, position);
                rows.addView(holder.itemView);
            }
        }
    }

    /** A row's holder. */
    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of this row. */
        public final int getAdapterPosition() {
            return position;
        }
    }
}
