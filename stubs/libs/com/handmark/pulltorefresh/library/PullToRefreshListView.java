/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (see PullToRefreshBase). As in that
 * library, the pull indicator is the list's first row (a header view), so list item i sits at
 * position i + 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView indicator;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        indicator = new TextView(context);
        indicator.setGravity(android.view.Gravity.CENTER);
        indicator.setText("下拉刷新");
        listView.addHeaderView(indicator, null, false);
        return listView;
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        indicator.setText(refreshing ? "正在刷新…" : "下拉刷新");
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshable();
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshable();
        if (list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshable().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshable().setOnItemClickListener(listener);
    }
}
