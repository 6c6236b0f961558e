/*
 * Base for list adapters that keep their rows in one list and leave view building to subclasses
 * through getItemView. Each change method edits or replaces that list, runs the de-duplication a
 * subclass can switch on through isDeduplicate, then calls notifyDataSetChanged.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Starts as a LinkedList. De-duplication turns it into an ArrayList, and setData may put the
     * caller's own list here.
     */
    protected List<T> items;
    protected ImageLoader imageLoader;

    public BaseListAdapter() {
        items = new LinkedList<>();
        imageLoader = ImageLoader.getInstance();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The context is stored even when data is null; a null list leaves the rows and the views
     * unchanged.
     */
    public void setData(final Context context, final List<T> data) {
        this.context = context;
        if (data == null) {
            return;
        }
        this.items = data;
        if (isDeduplicate()) {
            this.items = removeDuplicates(this.items);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null) {
            items.addAll(data);
            if (isDeduplicate()) {
                items = removeDuplicates(items);
            }
            notifyDataSetChanged();
        }
    }

    public void add(T item) {
        if (item != null) {
            items.add(item);
            if (isDeduplicate()) {
                items = removeDuplicates(items);
            }
            notifyDataSetChanged();
        }
    }

    public void prependAll(List<T> data) {
        if (data != null) {
            // New rows go in front, and de-duplication keeps the earlier copy, so a prepended row
            // wins over an equal one already present.
            items.addAll(0, data);
            if (isDeduplicate()) {
                items = removeDuplicates(items);
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * 去重
     */
    private List<T> removeDuplicates(List<T> list) {
        // Keeps the first of each group of equal items, judged by equals and hashCode, in their
        // order: [a, b, a, c] becomes [a, b, c].
        Set<T> set = new HashSet<T>();
        List<T> newList = new ArrayList<T>();
        for (T item : list) {
            if (set.add(item)) {
                newList.add(item);
            }
        }
        return newList;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 准备被重写，默认不去重
     */
    protected boolean isDeduplicate() {
        return false;
    }
}
