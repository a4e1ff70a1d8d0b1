/*
 * Binds the item_software_title layout, a LinearLayout root with an arrow image, a progress bar
 * and a title text. inflate inflates the layout and delegates to bind. bind resolves the three
 * children in that order and throws a NullPointerException naming the first one missing.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemSoftwareTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView title;

    private ItemSoftwareTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow, @NonNull ProgressBar progressBar, @NonNull TextView title) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.progressBar = progressBar;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSoftwareTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSoftwareTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false means bind always receives the item view rather than
        // parent. The item is added to parent afterwards, only when asked.
        View view = inflater.inflate(R.layout.item_software_title, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSoftwareTitleBinding bind(@NonNull View rootView) {
        int id = R.id.arrow;
        ImageView arrow = (ImageView) rootView.findViewById(id);
        if (arrow != null) {
            // This id is taken from a different R class than the others. The lookup succeeds only
            // if the layout's progress bar uses that same id value, otherwise bind fails here.
            id = com.jallero.cloudphone.R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar != null) {
                id = R.id.title;
                TextView title = (TextView) rootView.findViewById(id);
                if (title != null) {
                    // The root is cast to LinearLayout only once all three children exist, so
                    // another root type raises ClassCastException here.
                    return new ItemSoftwareTitleBinding((LinearLayout) rootView, arrow, progressBar, title);
                }
            }
        }
        // Example: arrow found but progressBar null leaves id at the progress bar's id, whose
        // resource name is resolved through the root's resources for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
