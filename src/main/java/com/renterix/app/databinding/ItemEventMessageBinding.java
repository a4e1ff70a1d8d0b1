/*
 * Wraps the item_event_message layout. bind checks for six child views under the LinearLayout
 * root: the content and title texts, the defaultPic and readState images, a time text and the
 * titleBox RelativeLayout. inflate passes a freshly built tree to bind. Lookups run in a fixed
 * order, and the first failure stops binding.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemEventMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView defaultPic;

  @NonNull
  public final ImageView readState;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * RelativeLayout container found by id; a view of another class under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout titleBox;

  private ItemEventMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView defaultPic, @NonNull ImageView readState, @NonNull TextView time,
      @NonNull TextView title, @NonNull RelativeLayout titleBox) {
    this.rootView = rootView;
    this.content = content;
    this.defaultPic = defaultPic;
    this.readState = readState;
    this.time = time;
    this.title = title;
    this.titleBox = titleBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_event_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // content is checked first, so a layout without it is rejected before the defaultPic id from
      // the other R class is used.
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Read from com.jallero.cloudphone.R rather than the imported R, as in item_event_discover.
      id = com.jallero.cloudphone.R.id.defaultPic;
      ImageView defaultPic = rootView.findViewById(id);
      if (defaultPic == null) {
        break missingId;
      }

      // readState is a second ImageView, told apart from defaultPic by its id.
      id = R.id.readState;
      ImageView readState = rootView.findViewById(id);
      if (readState == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBox;
      RelativeLayout titleBox = rootView.findViewById(id);
      if (titleBox == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though every child was
      // found.
      return new ItemEventMessageBinding((LinearLayout) rootView, content, defaultPic, readState,
          time, title, titleBox);
    }
    // For a layout lacking readState and titleBox, id is R.id.readState at this point, so the
    // message names readState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
