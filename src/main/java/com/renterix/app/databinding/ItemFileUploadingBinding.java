/*
 * Wraps the item_file_uploading layout. bind finds a cancel text, file icon, file name, progress
 * bar, progress text and speed text under the LinearLayout root, and inflate passes a newly built
 * tree into bind. The six lookups run in constructor-parameter order, and the first missing one
 * stops binding.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemFileUploadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so a view of another class under this id fails the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView speedText;

  private ItemFileUploadingBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull ImageView fileIcon, @NonNull TextView fileName, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView speedText) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.speedText = speedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the parent only supplies layout parameters during
    // inflation and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_file_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileUploadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // cancelBtn and progressBar ids come from com.jallero.cloudphone.R; fileIcon and fileName use
      // the imported R, as item_file_store does.
      id = com.jallero.cloudphone.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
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

      // progressBar is searched only after the icon and name were found with the imported R ids.
      id = com.jallero.cloudphone.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = rootView.findViewById(id);
      if (speedText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all six
      // lookups.
      return new ItemFileUploadingBinding((LinearLayout) rootView, cancelBtn, fileIcon, fileName,
          progressBar, progressText, speedText);
    }
    // With progressBar and speedText both absent, id holds the other R class's progressBar id, and
    // getResourceName resolves it through the root's resources for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
