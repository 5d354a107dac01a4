package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView base adapter that holds its items in an ArrayList. getView returns null, so a
 * subclass has to build the rows. The onRefresh overloads replace, append or insert items, and
 * every change, including delete and clear, ends with notifyDataSetChanged.
 */
public class GeneralAdapter<T> extends BaseAdapter {
    protected Context mContext;

    // 内部数据集
    protected ArrayList<T> objects;
    protected LayoutInflater inflater;

    public GeneralAdapter(Context context) {
        mContext = context;
        objects = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<T> getObjects() {
        return objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * With isRefresh true the old items are cleared first, so the list is replaced. With false the
     * new items are appended.
     */
    public void onRefresh(List<T> dataSet, boolean isRefresh) {
        if (isRefresh) {
            objects.clear();
        }
        onRefresh(dataSet);
    }

    public void onRefresh(List<T> dataSet) {
        if (dataSet != null) {
            // A null dataSet adds nothing, but the list still redraws.
            objects.addAll(dataSet);
        }
        super.notifyDataSetChanged();
    }

    public void onRefresh(int position, T items) {
        if (objects != null) {
            // ArrayList.add throws IndexOutOfBoundsException unless position is between 0 and the
            // current size.
            objects.add(position, items);
        }
        super.notifyDataSetChanged();
    }

    public void onRefresh(T items) {
        if (objects != null) {
            objects.add(items);
        }
        super.notifyDataSetChanged();
    }

    public void onRefresh(String[] dataSet) {
        if (dataSet != null) {
            for (String s : dataSet) {
                objects.add((T) s);
            }
        }
        super.notifyDataSetChanged();
    }

    public void delete(T item) {
        // Removes only the first element equal to item by equals; if none matches, the list just
        // redraws unchanged.
        objects.remove(item);
        super.notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        super.notifyDataSetChanged();
    }
}
