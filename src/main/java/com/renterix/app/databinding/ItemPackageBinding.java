/*
 * Binds the item_package layout: a ConstraintLayout root containing a card, a frame, an inner
 * ConstraintLayout and three text views. inflate produces the tree, and bind resolves all six
 * children by id, in field order, before building the binding. A missing child aborts with a
 * NullPointerException naming it, so a partly filled binding is never returned.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemPackageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CardView layoutOneDayPrice;
    @NonNull
    public final FrameLayout layoutRecommend;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textViewOneDayPrice;
    @NonNull
    public final TextView textViewPrice;
    @NonNull
    public final TextView textViewTitle;

    private ItemPackageBinding(@NonNull ConstraintLayout rootView, @NonNull CardView layoutOneDayPrice, @NonNull FrameLayout layoutRecommend, @NonNull ConstraintLayout rootLayout, @NonNull TextView textViewOneDayPrice, @NonNull TextView textViewPrice, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.layoutOneDayPrice = layoutOneDayPrice;
        this.layoutRecommend = layoutRecommend;
        this.rootLayout = rootLayout;
        this.textViewOneDayPrice = textViewOneDayPrice;
        this.textViewPrice = textViewPrice;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the item layout params based on parent
        // while still returning the item itself. Attaching is done separately, and only on
        // request.
        View view = inflater.inflate(R.layout.item_package, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemPackageBinding bind(@NonNull View rootView) {
        // The lookups run in field order and each nested if guards the next, so id names the view
        // whose lookup was attempted last.
        int id = R.id.layout_one_day_price;
        CardView layoutOneDayPrice = (CardView) rootView.findViewById(id);
        if (layoutOneDayPrice != null) {
            id = R.id.layout_recommend;
            FrameLayout layoutRecommend = (FrameLayout) rootView.findViewById(id);
            if (layoutRecommend != null) {
                // rootLayout is looked up by id like any other child. findViewById also matches
                // the view it is called on, so this returns the root itself only if the root
                // carries R.id.root_layout.
                id = R.id.root_layout;
                ConstraintLayout rootLayout = (ConstraintLayout) rootView.findViewById(id);
                if (rootLayout != null) {
                    id = R.id.text_view_one_day_price;
                    TextView textViewOneDayPrice = (TextView) rootView.findViewById(id);
                    if (textViewOneDayPrice != null) {
                        id = R.id.text_view_price;
                        TextView textViewPrice = (TextView) rootView.findViewById(id);
                        if (textViewPrice != null) {
                            id = R.id.text_view_title;
                            TextView textViewTitle = (TextView) rootView.findViewById(id);
                            if (textViewTitle != null) {
                                // The root cast happens only after all six children are found, so
                                // a root of the wrong type shows up as ClassCastException rather
                                // than as the missing-view message.
                                return new ItemPackageBinding((ConstraintLayout) rootView, layoutOneDayPrice, layoutRecommend, rootLayout, textViewOneDayPrice, textViewPrice, textViewTitle);
                            }
                        }
                    }
                }
            }
        }
        // For instance, if only text_view_price is absent, the chain stops at the fifth lookup and
        // the message ends with the full resource name of R.id.text_view_price.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
