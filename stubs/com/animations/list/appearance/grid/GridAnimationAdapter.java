// Stand-in for a grid appearance-animation adapter: wraps a BaseAdapter, forwarding everything (data-set
// observers included), and fades each row of the attached grid in the first time it is shown.
package com.animations.list.appearance.grid;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class GridAnimationAdapter extends BaseAdapter {

    private static final long FADE_MILLIS = 300L;

    private final BaseAdapter adapter;
    private GridView grid;
    private long animationDelay;
    private int lastAnimatedPosition = -1;

    public GridAnimationAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** The grid whose rows fade in. */
    public void attachTo(GridView grid) {
        this.grid = grid;
    }

    /** How long a row waits before it fades in. */
    public void setAnimationDelay(long delayMillis) {
        animationDelay = delayMillis;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = adapter.getView(position, convertView, parent);
        if (parent == grid && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(FADE_MILLIS);
            fade.setStartOffset(animationDelay);
            view.startAnimation(fade);
        }
        return view;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
