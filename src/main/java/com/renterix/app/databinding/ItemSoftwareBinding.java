/*
 * Binds the item_software layout: a LinearLayout root holding an app icon, a checkbox image, a
 * name text and a size text. bind searches for the four children in that order and returns a
 * binding only if every lookup succeeds. Both inflate overloads create the tree from the layout
 * and then delegate to bind.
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

public final class ItemSoftwareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final ImageView checkbox;
    @NonNull
    public final TextView softName;
    @NonNull
    public final TextView softSize;

    private ItemSoftwareBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon, @NonNull ImageView checkbox, @NonNull TextView softName, @NonNull TextView softSize) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.checkbox = checkbox;
        this.softName = softName;
        this.softSize = softSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSoftwareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSoftwareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the return value the item view, and the optional
        // addView below then needs a non-null parent.
        View view = inflater.inflate(R.layout.item_software, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSoftwareBinding bind(@NonNull View rootView) {
        int id = R.id.appIcon;
        ImageView appIcon = (ImageView) rootView.findViewById(id);
        if (appIcon != null) {
            // checkbox is held as an ImageView, so the view with this id must be an ImageView or a
            // subclass, otherwise the cast throws ClassCastException.
            id = R.id.checkbox;
            ImageView checkbox = (ImageView) rootView.findViewById(id);
            if (checkbox != null) {
                id = R.id.softName;
                TextView softName = (TextView) rootView.findViewById(id);
                if (softName != null) {
                    id = R.id.softSize;
                    TextView softSize = (TextView) rootView.findViewById(id);
                    if (softSize != null) {
                        // All four views were found, so the root is cast to LinearLayout and the
                        // binding is built. A root of another type fails here.
                        return new ItemSoftwareBinding((LinearLayout) rootView, appIcon, checkbox, softName, softSize);
                    }
                }
            }
        }
        // The chain stops at the first null, so id is that view's id, for example R.id.softName
        // when appIcon and checkbox exist but the name view does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
