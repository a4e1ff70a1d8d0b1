/*
 * Holds the views of the item_user_file layout: a LinearLayout root with checkbox and deleteBtn
 * images and fileName and fileSize texts. The inflate overloads inflate that layout and pass its
 * root to bind, which can also bind a view inflated elsewhere. bind resolves the four children in
 * order and throws on the first missing one, so callers never see a partly filled binding.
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

public final class ItemUserFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  private ItemUserFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull ImageView deleteBtn, @NonNull TextView fileName, @NonNull TextView fileSize) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.deleteBtn = deleteBtn;
    this.fileName = fileName;
    this.fileSize = fileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout; any other root type throws
      // ClassCastException here even when all four children were found.
      return new ItemUserFileBinding((LinearLayout) rootView, checkbox, deleteBtn, fileName,
          fileSize);
    }
    // Reached only through a break, so id is the id of the first view not found; the ids after it
    // were never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
