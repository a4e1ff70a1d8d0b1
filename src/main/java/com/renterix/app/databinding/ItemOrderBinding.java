/*
 * Binds the item_order layout, whose LinearLayout root holds eight text views: buy type, order
 * number, status, order time, and two views each for pay amount and pay time. bind casts the root,
 * then looks up each text view in a fixed order and returns a binding only when all eight are
 * present. inflate simply inflates the layout before calling bind.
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

public final class ItemOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * activeBox refers to the same LinearLayout as rootView, not a separate child, so changes made
     * through either field act on the whole item.
     */
    @NonNull
    public final LinearLayout activeBox;
    @NonNull
    public final TextView buyType;
    @NonNull
    public final TextView orderNo;
    @NonNull
    public final TextView orderStatus;
    @NonNull
    public final TextView orderTime;
    @NonNull
    public final TextView payAmount;
    @NonNull
    public final TextView payAmountText;
    @NonNull
    public final TextView payTime;
    @NonNull
    public final TextView payTimeText;

    private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activeBox, @NonNull TextView buyType, @NonNull TextView orderNo, @NonNull TextView orderStatus, @NonNull TextView orderTime, @NonNull TextView payAmount, @NonNull TextView payAmountText, @NonNull TextView payTime, @NonNull TextView payTimeText) {
        this.rootView = rootView;
        this.activeBox = activeBox;
        this.buyType = buyType;
        this.orderNo = orderNo;
        this.orderStatus = orderStatus;
        this.orderTime = orderTime;
        this.payAmount = payAmount;
        this.payAmountText = payAmountText;
        this.payTime = payTime;
        this.payTimeText = payTimeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the item itself. When attachToParent is set,
        // the item is added to parent afterwards, and parent must then not be null.
        View view = inflater.inflate(R.layout.item_order, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemOrderBinding bind(@NonNull View rootView) {
        // The root is cast directly instead of found by id, so a root that is not a LinearLayout
        // fails here with ClassCastException before any child lookup.
        LinearLayout activeBox = (LinearLayout) rootView;
        // From here, id tracks the lookup in progress. The eight checks are nested, so the first
        // null stops the chain and leaves its id for the error message.
        int id = R.id.buyType;
        TextView buyType = (TextView) rootView.findViewById(id);
        if (buyType != null) {
            id = R.id.orderNo;
            TextView orderNo = (TextView) rootView.findViewById(id);
            if (orderNo != null) {
                id = R.id.orderStatus;
                TextView orderStatus = (TextView) rootView.findViewById(id);
                if (orderStatus != null) {
                    id = R.id.orderTime;
                    TextView orderTime = (TextView) rootView.findViewById(id);
                    if (orderTime != null) {
                        id = R.id.payAmount;
                        TextView payAmount = (TextView) rootView.findViewById(id);
                        if (payAmount != null) {
                            id = R.id.payAmountText;
                            TextView payAmountText = (TextView) rootView.findViewById(id);
                            if (payAmountText != null) {
                                id = R.id.payTime;
                                TextView payTime = (TextView) rootView.findViewById(id);
                                if (payTime != null) {
                                    id = R.id.payTimeText;
                                    TextView payTimeText = (TextView) rootView.findViewById(id);
                                    if (payTimeText != null) {
                                        return new ItemOrderBinding((LinearLayout) rootView, activeBox, buyType, orderNo, orderStatus, orderTime, payAmount, payAmountText, payTime, payTimeText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if buyType, orderNo and orderStatus are found but orderTime is null, the chain
        // exits with id set to R.id.orderTime and the exception message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
