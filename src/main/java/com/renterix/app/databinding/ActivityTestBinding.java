/*
 * Binds a layout that holds one Button under a LinearLayout root. inflate builds the tree, and
 * bind finds the button. It then either returns a binding or throws a NullPointerException that
 * names the missing id.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionBtn;

  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button actionBtn) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the block either reaches the constructor or breaks with id equal to
    // R.id.actionBtn.
    missingId: {
      id = R.id.actionBtn;
      Button actionBtn = rootView.findViewById(R.id.actionBtn);
      if (actionBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTestBinding((LinearLayout) rootView, actionBtn);
    }
    // getResourceName gives the id's full package:type/entry name, so the message identifies the
    // view without decoding the int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
