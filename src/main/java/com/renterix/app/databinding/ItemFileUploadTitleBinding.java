/*
 * Wraps the item_file_upload_title layout. bind looks up a folder path TextView and its
 * LinearLayout container by ids from the other R class, and inflate hands a freshly built tree to
 * bind. Both views and the root end up in final fields.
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

public final class ItemFileUploadTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView folderPath;

  /**
   * Found by id. Because findViewById also checks the view it is called on, this is the root
   * itself only if the root carries this id.
   */
  @NonNull
  public final LinearLayout folderPathBox;

  private ItemFileUploadTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView folderPath,
      @NonNull LinearLayout folderPathBox) {
    this.rootView = rootView;
    this.folderPath = folderPath;
    this.folderPathBox = folderPathBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileUploadTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileUploadTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the parent, if any, only sets layout parameters; addView
    // attaches and needs parent non-null.
    View root = inflater.inflate(R.layout.item_file_upload_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileUploadTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Both ids here are read from com.jallero.cloudphone.R rather than the imported R, so the layout
      // must carry the ids defined there.
      id = com.jallero.cloudphone.R.id.folderPath;
      TextView folderPath = rootView.findViewById(id);
      if (folderPath == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.folderPathBox;
      LinearLayout folderPathBox = rootView.findViewById(id);
      if (folderPathBox == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new ItemFileUploadTitleBinding((LinearLayout) rootView, folderPath, folderPathBox);
    }
    // If folderPath is missing, the message names it and folderPathBox is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
