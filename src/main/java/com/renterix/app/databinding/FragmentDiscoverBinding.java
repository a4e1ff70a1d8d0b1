/*
 * Binds fragment_discover, a LinearLayout root with a shadow view and an EasyRecyclerView. bind
 * looks up barShadow and then recyclerView. The first one missing stops the search and its
 * resource name goes into a NullPointerException; otherwise the private constructor stores both
 * along with the root.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.renterix.app.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View barShadow;

  @NonNull
  public final EasyRecyclerView recyclerView;

  private FragmentDiscoverBinding(@NonNull LinearLayout rootView, @NonNull View barShadow,
      @NonNull EasyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.barShadow = barShadow;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = com.jallero.cloudphone.R.id.barShadow;
      View barShadow = rootView.findViewById(id);
      if (barShadow == null) {
        break missingId;
      }

      // If barShadow was absent this line is never reached, so id still holds the barShadow id
      // when the message is built.
      id = com.jallero.cloudphone.R.id.recyclerView;
      EasyRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens after both lookups; findViewById works on any View, so the type of
      // the root is checked only here.
      return new FragmentDiscoverBinding((LinearLayout) rootView, barShadow, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
