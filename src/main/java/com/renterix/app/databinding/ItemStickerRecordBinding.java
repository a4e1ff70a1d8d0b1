/*
 * Binds the item_sticker_record layout, a LinearLayout root containing a stickerBox LinearLayout
 * and a stickerName text. bind looks up both children by id and either wraps them together with
 * the root or throws, naming the first one missing.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemStickerRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout stickerBox;
    @NonNull
    public final TextView stickerName;

    private ItemStickerRecordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout stickerBox, @NonNull TextView stickerName) {
        this.rootView = rootView;
        this.stickerBox = stickerBox;
        this.stickerName = stickerName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemStickerRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStickerRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must not be null, since the view is added with
        // parent.addView after inflation.
        View view = inflater.inflate(R.layout.item_sticker_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemStickerRecordBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. If stickerBox is null, the second lookup is skipped and
        // the error reports R.id.stickerBox.
        int id = R.id.stickerBox;
        LinearLayout stickerBox = (LinearLayout) rootView.findViewById(id);
        if (stickerBox != null) {
            id = R.id.stickerName;
            TextView stickerName = (TextView) rootView.findViewById(id);
            if (stickerName != null) {
                // The root is cast to LinearLayout here, so a layout with another root type raises
                // ClassCastException.
                return new ItemStickerRecordBinding((LinearLayout) rootView, stickerBox, stickerName);
            }
        }
        // This line is reached only when a lookup returned null. The message is built from id,
        // resolved to its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
