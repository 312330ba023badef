// Stand-in for the flowlayout library's TagAdapter: makes a view per tag and hears about selection.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> preChecked = new HashSet<>();

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** The positions selected when the adapter is set on a TagFlowLayout. */
    public void setSelectedList(int... positions) {
        preChecked.clear();
        for (int position : positions) preChecked.add(position);
    }

    Set<Integer> getPreCheckedList() {
        return preChecked;
    }
}
