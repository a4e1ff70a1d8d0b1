/*
 * Wraps the root ConstraintLayout of the item_home_device layout and exposes no child views, so
 * callers reach the item only through getRoot. Both inflate overloads lead into bind, which
 * performs the null check and the cast.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemHomeDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemHomeDeviceBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the new item rather than parent,
        // and parent only supplies layout params. If attachToParent is true, parent must not be
        // null, or addView throws.
        View view = inflater.inflate(R.layout.item_home_device, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemHomeDeviceBinding bind(@NonNull View rootView) {
        // This explicit check turns a null argument into a NullPointerException with the message
        // "rootView", even though the parameter is annotated @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast is not checked first, so a view that is not a ConstraintLayout fails here with
        // ClassCastException.
        return new ItemHomeDeviceBinding((ConstraintLayout) rootView);
    }
}
