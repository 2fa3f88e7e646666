/*
 * Adds a pull-down header and a load-more footer to ListView, driven by onTouchEvent and the
 * scroll listener. The header is a row of text hidden by a negative top padding equal to its
 * measured height. Dragging down from the top reduces that padding while state moves between DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing past the header height calls the refresh
 * listener, and the header stays open in REFRESHING until onRefreshComplete. The footer stays
 * hidden until showFooterView; after that, a tap on it or stopping at the last row starts one
 * load, and further loads wait until onLoadMoreComplete.
 */
package com.dorvalin.heiswys.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

/**
 * 下拉刷新、底部加载更多的列表；头部占列表第0个位置，数据从位置1开始
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    // 头部状态
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    // 手指移动距离与头部拉出距离之比
    private static final int RATIO = 2;

    private LinearLayout headerLayout;
    private TextView headerText;
    /**
     * Measured height of the header text, and also the pull distance needed to arm a refresh.
     */
    private int headerHeight;
    private TextView footerText;

    private int state = DONE;
    /**
     * Y position where the pull began; -1 means none has started yet, and it is reset on every
     * down, up and cancel.
     */
    private float startY = -1;
    /**
     * Tracks whether the footer is visible; loadMore does nothing while this is false.
     */
    private boolean footerShown = false;
    /**
     * Blocks repeated load-more calls until onLoadMoreComplete.
     */
    private boolean loadingMore = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for the current screen density, used as the vertical padding
        // of both header and footer.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        // 头部：平时用负的上边距藏起来，下拉时露出
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, padding, 0, padding);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        headerText.setTextColor(getResources().getColor(R.color.text_dark));
        headerText.setText("下拉刷新");
        headerLayout = new LinearLayout(context);
        headerLayout.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measured with unspecified specs because no layout has happened yet.
        headerText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerText.getMeasuredHeight();
        headerLayout.setPadding(0, -headerHeight, 0, 0);
        // Added as a non-selectable header with no data, which is why data positions start at 1.
        addHeaderView(headerLayout, null, false);

        // 底部：点击或滑到底时加载更多，数据没有下一页时隐藏
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        footerText.setTextColor(getResources().getColor(R.color.text_dark));
        footerText.setText("加载更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerLayout, null, false);

        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        state = DONE;
        headerText.setText("下拉刷新");
        headerLayout.setPadding(0, -headerHeight, 0, 0);
    }

    /**
     * 加载更多结束，底部恢复可点
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        footerText.setText("加载更多");
    }

    public void showFooterView() {
        footerShown = true;
        footerText.setVisibility(View.VISIBLE);
    }

    public void hideFooterView() {
        footerShown = false;
        footerText.setVisibility(View.GONE);
    }

    private void loadMore() {
        // Skipped while the footer is hidden, a load is still pending, or no listener is set.
        if (!footerShown || loadingMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        footerText.setText("正在加载...");
        loadMoreListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A running refresh or a missing listener turns pulling off; super still scrolls
                // the list.
                if (state == REFRESHING || refreshListener == null) {
                    break;
                }
                // 列表到顶后才开始记下拉的起点
                if (startY < 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0) {
                    // getChildAt(0).getTop() >= 0 confirms that the first row is not partly
                    // scrolled off before the start point is recorded.
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    // The cast comes before the division by RATIO: 180 px below startY gives a
                    // pull of 90, and with a header height of 60 the top padding becomes 30 and
                    // the state RELEASE_TO_REFRESH.
                    int pull = (int) (ev.getY() - startY) / RATIO;
                    if (pull > 0) {
                        headerLayout.setPadding(0, pull - headerHeight, 0, 0);
                        if (pull >= headerHeight) {
                            state = RELEASE_TO_REFRESH;
                            headerText.setText("松开刷新");
                        } else {
                            state = PULL_TO_REFRESH;
                            headerText.setText("下拉刷新");
                        }
                    } else if (state != DONE) {
                        // Pushed back above the start point, so the header collapses again.
                        onRefreshComplete();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The header is pinned fully open, with padding 0, while the refresh runs.
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    headerText.setText("正在刷新...");
                    headerLayout.setPadding(0, 0, 0, 0);
                    refreshListener.onRefresh();
                } else if (state == PULL_TO_REFRESH) {
                    // Released before the threshold, so the header collapses without a refresh.
                    onRefreshComplete();
                }
                startY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture collapses the header unless a refresh is already running.
                if (state != REFRESHING) {
                    onRefreshComplete();
                }
                startY = -1;
                break;
        }
        // super runs for every event, so normal scrolling and clicks keep working alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最底部（露出加载更多）时自动加载
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer, so the last position is the footer row; a
            // load starts when scrolling settles with that row on screen.
            loadMore();
        }
    }

    /**
     * Required by OnScrollListener; nothing is done on each scroll.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
