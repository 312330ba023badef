// Stand-in for the flowlayout library's TagFlowLayout: a FlowLayout of the adapter's tag views, one
// of them selected at a time; a tap selects the tag (or unselects it when selected), then reaches
// the click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int selected = -1;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            view.setOnClickListener(v -> {
                // Only one tag is selected at a time here, unlike the library, whose max_select is
                // unlimited by default.
                select(selected == position ? -1 : position);
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
            addView(view);
        }
        for (Object position : adapter.getPreCheckedList()) select((Integer) position);
    }

    private void select(int position) {
        if (selected >= 0) {
            getChildAt(selected).setSelected(false);
            adapter.unSelected(selected, getChildAt(selected));
        }
        selected = position;
        if (position >= 0) {
            getChildAt(position).setSelected(true);
            adapter.onSelected(position, getChildAt(position));
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }
}
