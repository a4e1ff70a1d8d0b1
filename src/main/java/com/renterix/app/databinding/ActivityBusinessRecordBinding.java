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
 * The layout root is the recycler view itself, so rootView and recyclerView are one object.
 */
public final class ActivityBusinessRecordBinding implements ViewBinding {
  @NonNull
  private final EasyRecyclerView rootView;

  @NonNull
  public final EasyRecyclerView recyclerView;

  private ActivityBusinessRecordBinding(@NonNull EasyRecyclerView rootView,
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
  public static ActivityBusinessRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_business_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessRecordBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // The root is cast directly with no id lookup. Any other root type throws ClassCastException.
    EasyRecyclerView recyclerView = (EasyRecyclerView) rootView;

    return new ActivityBusinessRecordBinding((EasyRecyclerView) rootView, recyclerView);
  }
}
