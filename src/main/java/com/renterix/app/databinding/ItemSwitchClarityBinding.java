/*
 * Binds the item_switch_clarity layout, a LinearLayout root holding a RelativeLayout box and a
 * clarity name text. inflate builds the tree and passes it to bind. bind resolves clarityBox and
 * clarityName in that order and returns a binding only when both exist.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemSwitchClarityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout clarityBox;
    @NonNull
    public final TextView clarityName;

    private ItemSwitchClarityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout clarityBox, @NonNull TextView clarityName) {
        this.rootView = rootView;
        this.clarityBox = clarityBox;
        this.clarityName = clarityName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSwitchClarityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSwitchClarityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The item is inflated without attaching, so the item view itself is returned. It is
        // attached below only on request, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.item_switch_clarity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSwitchClarityBinding bind(@NonNull View rootView) {
        // clarityBox must be a RelativeLayout or a subclass in the layout, because the result of
        // findViewById is cast without a check.
        int id = R.id.clarityBox;
        RelativeLayout clarityBox = (RelativeLayout) rootView.findViewById(id);
        if (clarityBox != null) {
            id = R.id.clarityName;
            TextView clarityName = (TextView) rootView.findViewById(id);
            if (clarityName != null) {
                // Both children were found, and the root is now cast to LinearLayout, which throws
                // ClassCastException for any other root type.
                return new ItemSwitchClarityBinding((LinearLayout) rootView, clarityBox, clarityName);
            }
        }
        // id is whichever lookup failed: R.id.clarityBox if the box is missing, otherwise
        // R.id.clarityName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
