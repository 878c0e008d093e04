/*
 * Base for RecyclerView adapters built on SupportAnnotatedAdapter, holding an item list and an
 * optional click listener for subclasses; the count is 0 while no list is set.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;

import com.hannesdorfmann.annotatedadapter.support.recyclerview.SupportAnnotatedAdapter;

import java.util.List;

public class ListAdapter<T extends List> extends SupportAnnotatedAdapter {

    public interface OnItemClickListener {
        void onItemClick(Object item, int positon);
    }

    protected T items;
    protected OnItemClickListener listener;

    public ListAdapter(Context context) {
        super(context);
    }

    public ListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItems() {
        return items;
    }

    /**
     * Keeps a reference to the given list itself and redraws every item.
     */
    public void setItems(T items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
