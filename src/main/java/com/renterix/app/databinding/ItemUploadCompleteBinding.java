/*
 * Binds the item_upload_complete layout to final fields: a LinearLayout row with actionStatus,
 * fileName and uploadTime texts and a fileIcon image. The inflate overloads inflate the layout and
 * hand its root to bind, which can also be called on any already-inflated view. bind finds the
 * four children in a fixed order and throws as soon as one is absent, so no binding is built with
 * a null field.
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

public final class ItemUploadCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionStatus;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView uploadTime;

  private ItemUploadCompleteBinding(@NonNull LinearLayout rootView, @NonNull TextView actionStatus,
      @NonNull ImageView fileIcon, @NonNull TextView fileName, @NonNull TextView uploadTime) {
    this.rootView = rootView;
    this.actionStatus = actionStatus;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.uploadTime = uploadTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout params for the root, so whoever adds the
    // root to a container later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_upload_complete, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionStatus;
      // findViewById searches rootView and its descendants; if the view with this id is not a
      // TextView, the assignment throws ClassCastException instead of breaking out.
      TextView actionStatus = rootView.findViewById(id);
      if (actionStatus == null) {
        break missingId;
      }

      id = R.id.fileIcon;
      ImageView fileIcon = rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.uploadTime;
      TextView uploadTime = rootView.findViewById(id);
      if (uploadTime == null) {
        break missingId;
      }

      return new ItemUploadCompleteBinding((LinearLayout) rootView, actionStatus, fileIcon, fileName,
          uploadTime);
    }
    // getResourceName returns a qualified name such as "com.renterix.app:id/uploadTime" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
