package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.renterix.app.R;

import java.util.Objects;

/**
 * The layout root is itself the recycler view, so both fields refer to the same object.
 */
public final class ActivityBugRecordBinding implements ViewBinding {
  @NonNull
  private final EasyRecyclerView rootView;

  @NonNull
  public final EasyRecyclerView recyclerView;

  private ActivityBugRecordBinding(@NonNull EasyRecyclerView rootView,
      @NonNull EasyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public EasyRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBugRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBugRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bug_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBugRecordBinding bind(@NonNull View rootView) {
    // A null root fails at once with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // No id lookup happens, so a root of another type fails here with ClassCastException, not a
    // missing-view error.
    EasyRecyclerView recyclerView = (EasyRecyclerView) rootView;

    return new ActivityBugRecordBinding((EasyRecyclerView) rootView, recyclerView);
  }
}
