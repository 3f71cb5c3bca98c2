/*
 * Keeps the context, application, inflater and a list that subclasses set or replace through
 * setList. Item ids are simply positions.
 */
package com.elmedex.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mList; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context ctx;
    protected MyApplication app;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context) {
        ctx = context;
        app = (MyApplication) context.getApplicationContext();
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * The list is stored, not copied, and the view is told to refresh at once.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a bad position, and NullPointerException if no list was
     * set.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before its data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
