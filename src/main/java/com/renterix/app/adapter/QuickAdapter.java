package com.renterix.app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Subclasses supply a layout for each view type and fill rows in convert. The data list must be
 * non-null, because getItemCount reads its size unguarded.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    public static class VH extends RecyclerView.ViewHolder {
        private View mConvertView;
        private SparseArray<View> mViews;

        private VH(View itemView) {
            super(itemView);
            mConvertView = itemView;
            mViews = new SparseArray<>();
        }

        /**
         * viewType is inflated directly as a layout resource id, so getLayoutId must return a real
         * layout. The row is not attached here because RecyclerView attaches it itself.
         */
        public static VH get(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new VH(viewItem);
        }

        public <T extends View> T getView(int viewId) {
            // Each id is looked up in the row only once per holder. An id that is not found stores
            // null and is searched again on the next call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked, so a wrong target type fails at the caller's assignment, not
            // here.
            return (T) view;
        }

        public void setText(int viewId, String text) {
            TextView textView = getView(viewId);
            textView.setText(text);
        }

        public void setIcon(int viewId, int resId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resId);
        }

        public void setIcon(int viewId, Bitmap bitmap) {
            ImageView imageView = getView(viewId);
            imageView.setImageBitmap(bitmap);
        }

        public void setIcon(int viewId, Drawable drawable) {
            ImageView imageView = getView(viewId);
            imageView.setImageDrawable(drawable);
        }

        public void setTextColor(int viewId, int colorRes) {
            TextView textView = getView(viewId);
            // colorRes is a color resource id, not a packed color value.
            textView.setTextColor(mConvertView.getContext().getResources().getColor(colorRes));
        }

        public void setVisibility(int viewId, int visible) {
            View view = getView(viewId);
            view.setVisibility(visible);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public QuickAdapter(List<T> data) {
        mData = data;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T t, int position);

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mData.get(position), position);
        // The click handler is attached only if a listener is set when the row is bound. Rows
        // bound earlier keep no handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so a row moved after binding reports where
                // it is now.
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }
}
