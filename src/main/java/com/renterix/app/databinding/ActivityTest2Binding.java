/*
 * Binds a layout that holds one Button under a ConstraintLayout root. inflate builds the tree, and
 * bind finds the button. It then either returns a binding or throws a NullPointerException that
 * names the missing id.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityTest2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button test;

  private ActivityTest2Binding(@NonNull ConstraintLayout rootView, @NonNull Button test) {
    this.rootView = rootView;
    this.test = test;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTest2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the block either reaches the constructor or breaks with id equal to
    // R.id.test.
    missingId: {
      id = R.id.test;
      Button test = rootView.findViewById(R.id.test);
      if (test == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityTest2Binding((ConstraintLayout) rootView, test);
    }
    // getResourceName gives the id's full package:type/entry name, so the message identifies the
    // view without decoding the int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
