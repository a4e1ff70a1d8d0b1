/*
 * Binds the item_account_record layout, a LinearLayout root with two TextViews, an ImageView and a
 * nested LinearLayout, to typed fields. bind looks up the four children in order and constructs
 * the binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing resource.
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

public final class ItemAccountRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountPhone;

  @NonNull
  public final TextView accountTime;

  @NonNull
  public final ImageView deleteRecord;

  /**
   * A child LinearLayout distinct from the root, which bind finds by its own ID.
   */
  @NonNull
  public final LinearLayout stickerBox;

  private ItemAccountRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountPhone, @NonNull TextView accountTime,
      @NonNull ImageView deleteRecord, @NonNull LinearLayout stickerBox) {
    this.rootView = rootView;
    this.accountPhone = accountPhone;
    this.accountTime = accountTime;
    this.deleteRecord = deleteRecord;
    this.stickerBox = stickerBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent only for layout params; attachToParent alone controls
    // attachment.
    View root = inflater.inflate(R.layout.item_account_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The lookup order fixes which ID is reported: a root missing both accountTime and
    // deleteRecord reports accountTime, because the break happens there.
    missingId: {
      id = R.id.accountPhone;
      TextView accountPhone = rootView.findViewById(R.id.accountPhone);
      if (accountPhone == null) {
        break missingId;
      }

      id = R.id.accountTime;
      TextView accountTime = rootView.findViewById(R.id.accountTime);
      if (accountTime == null) {
        break missingId;
      }

      id = R.id.deleteRecord;
      ImageView deleteRecord = rootView.findViewById(R.id.deleteRecord);
      if (deleteRecord == null) {
        break missingId;
      }

      id = R.id.stickerBox;
      LinearLayout stickerBox = rootView.findViewById(R.id.stickerBox);
      if (stickerBox == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new ItemAccountRecordBinding((LinearLayout) rootView, accountPhone, accountTime,
          deleteRecord, stickerBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
