/*
 * Wraps the item_event_discover layout. bind finds an image and two text views beneath the
 * LinearLayout root, and inflate supplies bind with a newly built tree. The result keeps the root
 * and the three views in final fields.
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

public final class ItemEventDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultPic;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemEventDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView defaultPic, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.defaultPic = defaultPic;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so parent, if given, sets only layout parameters; addView
    // attaches it and needs parent non-null.
    View root = inflater.inflate(R.layout.item_event_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventDiscoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This id is read from com.jallero.cloudphone.R rather than the imported R, so the view must
      // carry the id defined there.
      id = com.jallero.cloudphone.R.id.defaultPic;
      ImageView defaultPic = rootView.findViewById(id);
      if (defaultPic == null) {
        break missingId;
      }

      // Reached only when defaultPic exists; otherwise the exception names defaultPic through the
      // other R class's id.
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

      // The root must be a LinearLayout, or this cast throws ClassCastException after all three
      // lookups succeed.
      return new ItemEventDiscoverBinding((LinearLayout) rootView, defaultPic, time, title);
    }
    // Example: with time and title both absent, id is R.id.time and the message names only time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
