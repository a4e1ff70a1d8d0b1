/*
 * Wraps the item_file_store layout. bind finds a status text, a file icon, a file name and an
 * upload time under the LinearLayout root, using only the imported R, and inflate feeds a newly
 * built tree into bind. The result exposes the four views and the root through final fields and
 * keeps no other state.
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

public final class ItemFileStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionStatus;

  /**
   * Looked up with the same imported R id that the uploading item uses for its icon.
   */
  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView uploadTime;

  private ItemFileStoreBinding(@NonNull LinearLayout rootView, @NonNull TextView actionStatus,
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
  public static ItemFileStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent shapes layout parameters only; addView attaches when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_file_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionStatus;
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

      // uploadTime is checked last; its absence is reported only if the first three views exist.
      id = R.id.uploadTime;
      TextView uploadTime = rootView.findViewById(id);
      if (uploadTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemFileStoreBinding((LinearLayout) rootView, actionStatus, fileIcon, fileName,
          uploadTime);
    }
    // E.g. if fileIcon and fileName are both missing, id is R.id.fileIcon and only that name
    // appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
