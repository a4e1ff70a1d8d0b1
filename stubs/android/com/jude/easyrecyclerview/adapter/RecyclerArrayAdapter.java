// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter): list adapter with a more/no-more/error footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnItemClickListener { void onItemClick(int position); }

    public interface OnMoreListener { void onMoreShow(); void onMoreClick(); }

    public interface OnNoMoreListener { void onNoMoreShow(); void onNoMoreClick(); }

    public interface OnErrorListener { void onErrorShow(); void onErrorClick(); }

    protected final List<T> mObjects = new ArrayList<>();
    protected final Context mContext;
    private Footer footer;
    private OnItemClickListener itemClickListener;

    public RecyclerArrayAdapter(Context context) { mContext = context; }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** Number of data items (the footer not counted). */
    public int getCount() { return mObjects.size(); }

    public void addAll(Collection<? extends T> collection) {
        int n = collection == null ? 0 : collection.size();
        if (footer != null) footer.addData(n);
        if (n > 0) mObjects.addAll(collection);
        notifyItemRangeInserted(mObjects.size() - n, n);
    }

    public void clear() {
        if (footer != null) footer.clear();
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void update(T object, int position) {
        mObjects.set(position, object);
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    public void setMore(int res, OnMoreListener listener) {
        Footer f = footer();
        f.moreRes = res;
        f.more = listener;
        f.hasMore = true;
        if (getCount() > 0) f.addData(getCount());
    }

    public void setNoMore(int res, OnNoMoreListener listener) {
        Footer f = footer();
        f.noMoreRes = res;
        f.noMore = listener;
        f.hasNoMore = true;
    }

    public void setError(int res, OnErrorListener listener) {
        Footer f = footer();
        f.errorRes = res;
        f.error = listener;
    }

    /** Shows the error footer (a failed page). */
    public void pauseMore() { footer().pause(); }

    /** Shows the more footer again and asks for the next page. */
    public void resumeMore() { footer().resume(); }

    private Footer footer() {
        if (footer == null) {
            footer = new Footer();
            notifyItemInserted(mObjects.size());
        }
        return footer;
    }

    @Override
    public int getItemCount() { return mObjects.size() + (footer != null ? 1 : 0); }

    @Override
    public int getItemViewType(int position) {
        return footer != null && position == mObjects.size() ? Footer.TYPE_BASE - footer.flag : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= Footer.TYPE_BASE) return new BaseViewHolder(footer.createView(parent, Footer.TYPE_BASE - viewType));
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < mObjects.size()) itemClickListener.onItemClick(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (footer != null && position == mObjects.size()) footer.bind(holder.itemView);
        else holder.setData(mObjects.get(position));
    }

    /** The footer row: hidden, "more" (fires onMoreShow when bound), "no more" or "error". */
    private final class Footer {
        static final int TYPE_BASE = -1000, HIDE = 0, MORE = 1, ERROR = 2, NO_MORE = 3;
        int flag = HIDE, moreRes, noMoreRes, errorRes;
        OnMoreListener more;
        OnNoMoreListener noMore;
        OnErrorListener error;
        boolean hasMore, hasNoMore, loadingMore, skipNoMore, skipError;

        void addData(int length) {
            if (hasMore) {
                if (length == 0) {
                    if (flag == HIDE || flag == MORE) show(NO_MORE);
                } else {
                    show(MORE);
                }
            } else if (hasNoMore) {
                show(NO_MORE);
            }
            loadingMore = false;
        }

        void clear() {
            show(HIDE);
            loadingMore = false;
        }

        void pause() {
            show(ERROR);
            loadingMore = false;
        }

        void resume() {
            loadingMore = false;
            show(MORE);
            moreShowed();
        }

        void show(int f) {
            if (f == NO_MORE) skipNoMore = true;
            if (f == ERROR) skipError = true;
            flag = f;
            if (getItemCount() > 0) notifyItemChanged(getItemCount() - 1);
        }

        void moreShowed() {
            if (!loadingMore && more != null) {
                loadingMore = true;
                more.onMoreShow();
            }
        }

        View createView(ViewGroup parent, int f) {
            int res = f == MORE ? moreRes : f == ERROR ? errorRes : f == NO_MORE ? noMoreRes : 0;
            if (res == 0) return new FrameLayout(parent.getContext());
            View v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
            v.setOnClickListener(x -> {
                if (f == MORE && more != null) more.onMoreClick();
                else if (f == ERROR && error != null) error.onErrorClick();
                else if (f == NO_MORE && noMore != null) noMore.onNoMoreClick();
            });
            return v;
        }

        void bind(View v) {
            v.post(() -> {
                if (flag == MORE) {
                    moreShowed();
                } else if (flag == NO_MORE) {
                    if (!skipNoMore && noMore != null) noMore.onNoMoreShow();
                    skipNoMore = false;
                } else if (flag == ERROR) {
                    if (!skipError && error != null) error.onErrorShow();
                    skipError = false;
                }
            });
        }
    }
}
