/*
 * Binds the item_switch_device layout, a LinearLayout root with a deviceBox LinearLayout and a
 * deviceName text. Callers either inflate, which builds the tree and calls bind, or call bind on
 * an existing view. bind finds both children and throws a NullPointerException naming the first
 * one absent.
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

public final class ItemSwitchDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout deviceBox;
    @NonNull
    public final TextView deviceName;

    private ItemSwitchDeviceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deviceBox, @NonNull TextView deviceName) {
        this.rootView = rootView;
        this.deviceBox = deviceBox;
        this.deviceName = deviceName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSwitchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSwitchDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets its layout params apply to the item, while attachToRoot false keeps
        // the return value the item itself.
        View view = inflater.inflate(R.layout.item_switch_device, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemSwitchDeviceBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a failure stops the nested checks with id naming
        // that view.
        int id = R.id.deviceBox;
        LinearLayout deviceBox = (LinearLayout) rootView.findViewById(id);
        if (deviceBox != null) {
            id = R.id.deviceName;
            TextView deviceName = (TextView) rootView.findViewById(id);
            if (deviceName != null) {
                // Both children were found, and the root is cast to LinearLayout, which throws
                // ClassCastException for another root type.
                return new ItemSwitchDeviceBinding((LinearLayout) rootView, deviceBox, deviceName);
            }
        }
        // Reached when deviceBox or deviceName is missing, with id naming the one that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
