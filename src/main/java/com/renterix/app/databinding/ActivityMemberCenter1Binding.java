/*
 * Binds the activity_member_center1 layout, whose root is a ConstraintLayout, to twenty-six public
 * fields. These are one nested top-bar binding plus card views, image views, layouts, a
 * RecyclerView, a NestedScrollView and text views. inflate builds the tree and hands it to bind.
 * bind resolves every child by id in the same order as the fields and constructor parameters, and
 * stops at the first missing one to report its resource name. Only when all lookups succeed does
 * bind construct the binding, so no field of a returned instance is null.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityMemberCenter1Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a raw view. It is built from the app_bar view, and the bar's
   * inner views are reached through its own fields.
   */
  @NonNull
  public final ViewTopbarShadowBinding appBar;

  /**
   * Declared as CardView, so the element with id button_pay must be a CardView or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView buttonPay;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView imageAli;

  @NonNull
  public final ImageView imageViewAliPaySelectState;

  @NonNull
  public final ImageView imageViewMoreProduct;

  @NonNull
  public final ImageView imageViewWeixinPaySelectState;

  @NonNull
  public final ImageView imageWeixin;

  @NonNull
  public final CardView layoutMenu;

  /**
   * Unlike the neighbouring CardView fields, this one is a LinearLayout. The declared type, not
   * the name, decides the cast bind applies.
   */
  @NonNull
  public final LinearLayout layoutMoreProduct;

  @NonNull
  public final CardView layoutPackage;

  @NonNull
  public final CardView layoutPay;

  @NonNull
  public final ConstraintLayout layoutPayAli;

  @NonNull
  public final CardView layoutPayStyle;

  @NonNull
  public final ConstraintLayout layoutPayWeixin;

  /**
   * bind only locates the RecyclerView. No adapter or layout manager is set anywhere in this
   * class.
   */
  @NonNull
  public final RecyclerView recyclerViewProduct;

  /**
   * Typed NestedScrollView, so the scroll_view element must be that class or a subclass of it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectPayStyleTitle;

  @NonNull
  public final TextView selectProductTitle;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView textViewProductPrice;

  @NonNull
  public final TextView textViewProductPriceTitle;

  /**
   * Parameters follow the field names in alphabetical order, and bind passes arguments in the same
   * order. Many neighbours share a type, such as the eight ImageViews or the eight TextViews, so
   * swapping two of them still compiles but silently binds the wrong view.
   */
  private ActivityMemberCenter1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTopbarShadowBinding appBar, @NonNull CardView buttonPay,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView imageAli, @NonNull ImageView imageViewAliPaySelectState,
      @NonNull ImageView imageViewMoreProduct, @NonNull ImageView imageViewWeixinPaySelectState,
      @NonNull ImageView imageWeixin, @NonNull CardView layoutMenu,
      @NonNull LinearLayout layoutMoreProduct, @NonNull CardView layoutPackage,
      @NonNull CardView layoutPay, @NonNull ConstraintLayout layoutPayAli,
      @NonNull CardView layoutPayStyle, @NonNull ConstraintLayout layoutPayWeixin,
      @NonNull RecyclerView recyclerViewProduct, @NonNull NestedScrollView scrollView,
      @NonNull TextView selectPayStyleTitle, @NonNull TextView selectProductTitle,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView textViewProductPrice, @NonNull TextView textViewProductPriceTitle) {
    // The constructor only stores references and checks nothing. The non-null guarantee comes
    // entirely from bind, the only code here that calls it.
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonPay = buttonPay;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.imageAli = imageAli;
    this.imageViewAliPaySelectState = imageViewAliPaySelectState;
    this.imageViewMoreProduct = imageViewMoreProduct;
    this.imageViewWeixinPaySelectState = imageViewWeixinPaySelectState;
    this.imageWeixin = imageWeixin;
    this.layoutMenu = layoutMenu;
    this.layoutMoreProduct = layoutMoreProduct;
    this.layoutPackage = layoutPackage;
    this.layoutPay = layoutPay;
    this.layoutPayAli = layoutPayAli;
    this.layoutPayStyle = layoutPayStyle;
    this.layoutPayWeixin = layoutPayWeixin;
    this.recyclerViewProduct = recyclerViewProduct;
    this.scrollView = scrollView;
    this.selectPayStyleTitle = selectPayStyleTitle;
    this.selectProductTitle = selectProductTitle;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.textViewProductPrice = textViewProductPrice;
    this.textViewProductPriceTitle = textViewProductPriceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCenter1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberCenter1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that parent only supplies layout params; attachment, if
    // wanted, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_member_center1, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberCenter1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block gives every lookup one shared failure path. A null result breaks out with
    // id set to that lookup's resource, while a full pass reaches the return at the end of the
    // block.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The nested top-bar bind runs before the other twenty-five lookups, so any exception from
      // it surfaces first.
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = R.id.button_pay;
      // findViewById is generic, so assigning to a CardView local inserts a cast. A wrong view
      // type under this id throws ClassCastException here instead of producing the missing-id
      // message.
      CardView buttonPay = rootView.findViewById(id);
      if (buttonPay == null) {
        break missingId;
      }

      id = R.id.image_1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image_ali;
      ImageView imageAli = rootView.findViewById(id);
      if (imageAli == null) {
        break missingId;
      }

      // The lookup order matches the constructor's parameter order, and the order of the break
      // checks decides which missing id gets reported.
      id = R.id.image_view_ali_pay_select_state;
      ImageView imageViewAliPaySelectState = rootView.findViewById(id);
      if (imageViewAliPaySelectState == null) {
        break missingId;
      }

      id = R.id.image_view_more_product;
      ImageView imageViewMoreProduct = rootView.findViewById(id);
      if (imageViewMoreProduct == null) {
        break missingId;
      }

      id = R.id.image_view_weixin_pay_select_state;
      ImageView imageViewWeixinPaySelectState = rootView.findViewById(id);
      if (imageViewWeixinPaySelectState == null) {
        break missingId;
      }

      id = R.id.image_weixin;
      ImageView imageWeixin = rootView.findViewById(id);
      if (imageWeixin == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      CardView layoutMenu = rootView.findViewById(id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_more_product;
      LinearLayout layoutMoreProduct = rootView.findViewById(id);
      if (layoutMoreProduct == null) {
        break missingId;
      }

      id = R.id.layout_package;
      CardView layoutPackage = rootView.findViewById(id);
      if (layoutPackage == null) {
        break missingId;
      }

      id = R.id.layout_pay;
      CardView layoutPay = rootView.findViewById(id);
      if (layoutPay == null) {
        break missingId;
      }

      id = R.id.layout_pay_ali;
      ConstraintLayout layoutPayAli = rootView.findViewById(id);
      if (layoutPayAli == null) {
        break missingId;
      }

      id = R.id.layout_pay_style;
      CardView layoutPayStyle = rootView.findViewById(id);
      if (layoutPayStyle == null) {
        break missingId;
      }

      id = R.id.layout_pay_weixin;
      ConstraintLayout layoutPayWeixin = rootView.findViewById(id);
      if (layoutPayWeixin == null) {
        break missingId;
      }

      id = R.id.recycler_view_product;
      RecyclerView recyclerViewProduct = rootView.findViewById(id);
      if (recyclerViewProduct == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // As with every lookup here, a null result means no view with this id exists under rootView,
      // and bind throws rather than storing null.
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_pay_style_title;
      TextView selectPayStyleTitle = rootView.findViewById(id);
      if (selectPayStyleTitle == null) {
        break missingId;
      }

      id = R.id.select_product_title;
      TextView selectProductTitle = rootView.findViewById(id);
      if (selectProductTitle == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_view_product_price;
      TextView textViewProductPrice = rootView.findViewById(id);
      if (textViewProductPrice == null) {
        break missingId;
      }

      id = R.id.text_view_product_price_title;
      TextView textViewProductPriceTitle = rootView.findViewById(id);
      if (textViewProductPriceTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a ConstraintLayout, matching
      // getRoot. All twenty-six arguments go in the constructor's parameter order.
      return new ActivityMemberCenter1Binding((ConstraintLayout) rootView, binding_appBar, buttonPay,
          image1, image2, image3, imageAli, imageViewAliPaySelectState, imageViewMoreProduct,
          imageViewWeixinPaySelectState, imageWeixin, layoutMenu, layoutMoreProduct, layoutPackage,
          layoutPay, layoutPayAli, layoutPayStyle, layoutPayWeixin, recyclerViewProduct, scrollView,
          selectPayStyleTitle, selectProductTitle, text1, text2, text3, textViewProductPrice,
          textViewProductPriceTitle);
    }
    // id keeps the value from the lookup that broke out. For example, if image_2 and text_3 are
    // both missing, the search stops at image_2, and the message contains only that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
