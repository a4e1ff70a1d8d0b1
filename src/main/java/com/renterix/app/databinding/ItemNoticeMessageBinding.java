/*
 * Binds the item_notice_message layout, whose LinearLayout root holds a content text, a default
 * picture, a time text and a title text. inflate builds the tree, then bind finds the four
 * children in the order content, defaultPic, time, title. It either returns a binding holding all
 * of them or throws, naming the first one not found.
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

public final class ItemNoticeMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView content;
    @NonNull
    public final ImageView defaultPic;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;

    private ItemNoticeMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView content, @NonNull ImageView defaultPic, @NonNull TextView time, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.defaultPic = defaultPic;
        this.time = time;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemNoticeMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNoticeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_notice_message, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemNoticeMessageBinding bind(@NonNull View rootView) {
        int id = R.id.content;
        TextView content = (TextView) rootView.findViewById(id);
        if (content != null) {
            // This id comes from a different R class than the others. The view in
            // item_notice_message must carry this same id value, or the lookup returns null and
            // bind throws here.
            id = com.jallero.cloudphone.R.id.defaultPic;
            ImageView defaultPic = (ImageView) rootView.findViewById(id);
            if (defaultPic != null) {
                id = R.id.time;
                TextView time = (TextView) rootView.findViewById(id);
                if (time != null) {
                    id = R.id.title;
                    TextView title = (TextView) rootView.findViewById(id);
                    if (title != null) {
                        // The root is cast to LinearLayout only after all four lookups succeed, so
                        // a root of another type fails with ClassCastException rather than the
                        // missing-view message.
                        return new ItemNoticeMessageBinding((LinearLayout) rootView, content, defaultPic, time, title);
                    }
                }
            }
        }
        // getResourceName resolves id against the root's resources. Because the four lookups are
        // chained, id here is the first one that came back null, such as R.id.time when content
        // and defaultPic exist.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
