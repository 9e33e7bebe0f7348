/*
 * Stand-in for AutoFlowLayout's FlowAdapter (not served by Maven Central).
 */
package com.example.library;

import android.view.View;

import java.util.List;

/**
 * Stand-in for AutoFlowLayout's FlowAdapter (AutoFlowLayout, not served by Maven Central): one view
 * per item of the list, made by getView.
 */
public abstract class FlowAdapter<T> {
    private final List<T> list;

    public FlowAdapter(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public abstract View getView(int position);
}
