/*
 * Inflates or wraps the item_layout_professional_mode_portrait layout and holds typed references
 * to its image, its text view and the frame around the image. inflate creates the view tree and
 * hands it to bind. bind looks up each child by id in a fixed order and fails fast if any is
 * absent, so a returned binding has all three fields set.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemLayoutProfessionalModePortraitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView itemImage;
    @NonNull
    public final TextView itemTextView;
    @NonNull
    public final FrameLayout layoutImage;

    private ItemLayoutProfessionalModePortraitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemImage, @NonNull TextView itemTextView, @NonNull FrameLayout layoutImage) {
        this.rootView = rootView;
        this.itemImage = itemImage;
        this.itemTextView = itemTextView;
        this.layoutImage = layoutImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLayoutProfessionalModePortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutProfessionalModePortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_layout_professional_mode_portrait, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemLayoutProfessionalModePortraitBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup being tried, so when a lookup returns null, the throw
        // below reports that view. The nested ifs stop at the first missing one.
        int id = R.id.item_image;
        ImageView itemImage = (ImageView) rootView.findViewById(id);
        if (itemImage != null) {
            id = R.id.item_text_view;
            TextView itemTextView = (TextView) rootView.findViewById(id);
            if (itemTextView != null) {
                id = R.id.layout_image;
                FrameLayout layoutImage = (FrameLayout) rootView.findViewById(id);
                if (layoutImage != null) {
                    // The root is cast without a check, so a layout whose root is not a
                    // ConstraintLayout fails here with ClassCastException.
                    return new ItemLayoutProfessionalModePortraitBinding((ConstraintLayout) rootView, itemImage, itemTextView, layoutImage);
                }
            }
        }
        // Reached only when a view is missing. For example, if item_image is found but
        // item_text_view is not, id is R.id.item_text_view and the message ends with its full
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
