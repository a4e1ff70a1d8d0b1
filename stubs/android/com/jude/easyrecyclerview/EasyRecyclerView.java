// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): RecyclerView in a SwipeRefreshLayout with progress/empty/error views.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    protected final RecyclerView mRecycler;
    protected final SwipeRefreshLayout mPtrLayout;
    protected final FrameLayout mProgressView, mEmptyView, mErrorView;

    public EasyRecyclerView(Context context) { this(context, null); }

    public EasyRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int empty = 0, progress = 0, error = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
            empty = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
            progress = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
            error = a.getResourceId(R.styleable.EasyRecyclerView_layout_error, 0);
            a.recycle();
        }
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mPtrLayout.addView(mRecycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPtrLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProgressView = holder(progress);
        mEmptyView = holder(empty);
        mErrorView = holder(error);
    }

    private FrameLayout holder(int layout) {
        FrameLayout f = new FrameLayout(getContext());
        if (layout != 0) LayoutInflater.from(getContext()).inflate(layout, f);
        f.setVisibility(GONE);
        addView(f, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return f;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { mRecycler.setLayoutManager(manager); }

    public RecyclerView.LayoutManager getLayoutManager() { return mRecycler.getLayoutManager(); }

    public void setRefreshingColorResources(int... colorRes) { mPtrLayout.setColorSchemeResources(colorRes); }

    public void setRefreshing(final boolean refreshing) { mPtrLayout.post(() -> mPtrLayout.setRefreshing(refreshing)); }

    public boolean isRefreshing() { return mPtrLayout.isRefreshing(); }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    /** The progress view shows only while the adapter holds no data; data changes then pick recycler or empty. */
    public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { update(); }
            @Override public void onItemRangeChanged(int start, int count) { update(); }
            @Override public void onItemRangeInserted(int start, int count) { update(); }
            @Override public void onItemRangeRemoved(int start, int count) { update(); }
            @Override public void onItemRangeMoved(int from, int to, int count) { update(); }

            private void update() {
                RecyclerView.Adapter<?> a = mRecycler.getAdapter();
                int count = a instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter<?>) a).getCount() : a.getItemCount();
                if (count == 0) showEmpty(); else showRecycler();
            }
        });
        int count = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        if (count == 0) show(mProgressView);
    }

    /** The inflated {@code app:layout_empty} view, or null when none was given. */
    public View getEmptyView() { return mEmptyView.getChildCount() > 0 ? mEmptyView.getChildAt(0) : null; }

    public void showEmpty() { show(mEmptyView); }

    public void showRecycler() {
        hideAll();
        mRecycler.setVisibility(VISIBLE);
    }

    private void show(FrameLayout v) {
        if (v.getChildCount() == 0) {
            showRecycler();
            return;
        }
        hideAll();
        v.setVisibility(VISIBLE);
    }

    private void hideAll() {
        mEmptyView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mPtrLayout.setRefreshing(false);
        mRecycler.setVisibility(INVISIBLE);
    }
}
