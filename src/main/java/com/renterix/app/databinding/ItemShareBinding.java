/*
 * Binds the item_share layout, a LinearLayout root with an icon image and a type text. inflate
 * hands the new tree to bind, which finds shareIcon, then shareType, and throws naming whichever
 * is missing first.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final TextView shareType;

    private ItemShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareIcon, @NonNull TextView shareType) {
        this.rootView = rootView;
        this.shareIcon = shareIcon;
        this.shareType = shareType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the item layout params based on parent
        // while still returning the item itself. Attaching is done separately below.
        View view = inflater.inflate(R.layout.item_share, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemShareBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so the failure message matches the view that was
        // not found.
        int id = R.id.shareIcon;
        ImageView shareIcon = (ImageView) rootView.findViewById(id);
        if (shareIcon != null) {
            id = R.id.shareType;
            TextView shareType = (TextView) rootView.findViewById(id);
            if (shareType != null) {
                // The root is cast to LinearLayout without a check, so another root type fails
                // here with ClassCastException.
                return new ItemShareBinding((LinearLayout) rootView, shareIcon, shareType);
            }
        }
        // If shareIcon is missing, shareType is never looked up and the message names
        // R.id.shareIcon.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
