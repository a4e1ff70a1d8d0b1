/*
 * Gives typed access to the views of the item_system_message layout: a LinearLayout root holding
 * content, time and title texts and a defaultPic image. Both inflate overloads end in bind, which
 * can also take a view inflated elsewhere. bind looks up each child once, and a returned binding
 * always has every field filled.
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

public final class ItemSystemMessageBinding implements ViewBinding {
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

  private ItemSystemMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView defaultPic, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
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
  public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; with false,
    // inflate returns the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.item_system_message, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemMessageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first null lookup with id still holding that view's id, so
    // the message below names exactly the first missing view.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.defaultPic;
      ImageView defaultPic = rootView.findViewById(id);
      if (defaultPic == null) {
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

      return new ItemSystemMessageBinding((LinearLayout) rootView, content, defaultPic, time,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
