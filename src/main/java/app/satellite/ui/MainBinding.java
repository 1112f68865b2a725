/*
 * View binding for the activity_main layout. inflate builds the view tree and passes its root to
 * bind, which finds eighteen child views by id, in a fixed order, and keeps them as public final
 * fields. One of them, smallAd, is the root of an included layout, so it is wrapped in its own
 * NativeBannerSmallBinding rather than stored as a plain view. The first id that is not found
 * stops the lookup and throws a NullPointerException naming that resource. As a result, a returned
 * binding never holds a null field.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import gps.navigation.maps.directions.location.finder.pro.R;

/**
 * The type Main binding.
 */
public final class MainBinding implements ViewBinding {
  /**
   * The Root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerConstrait;

  @NonNull
  public final ConstraintLayout clConsent;

  @NonNull
  public final ConstraintLayout closeCardView;

  @NonNull
  public final ImageView drawer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView mainScreenRecyclerView;

  @NonNull
  public final View marginBanner;

  @NonNull
  public final ConstraintLayout noAdsCardView;

  @NonNull
  public final ConstraintLayout privacyPolicyCardView;

  @NonNull
  public final ConstraintLayout progressHorizontal;

  @NonNull
  public final ImageView rateUsImg;

  @NonNull
  public final ConstraintLayout shareCardView;

  @NonNull
  public final ImageView shareImg;

  /**
   * A nested binding, so views inside the included banner layout are reached through this field
   * rather than directly on this class.
   */
  @NonNull
  public final NativeBannerSmallBinding smallAd;

  @NonNull
  public final ConstraintLayout starCardView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView txtview;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private MainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerConstrait, @NonNull ConstraintLayout clConsent,
      @NonNull ConstraintLayout closeCardView, @NonNull ImageView drawer,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout mainLayout,
      @NonNull RecyclerView mainScreenRecyclerView, @NonNull View marginBanner,
      @NonNull ConstraintLayout noAdsCardView,
      @NonNull ConstraintLayout privacyPolicyCardView,
      @NonNull ConstraintLayout progressHorizontal, @NonNull ImageView rateUsImg,
      @NonNull ConstraintLayout shareCardView, @NonNull ImageView shareImg,
      @NonNull NativeBannerSmallBinding smallAd, @NonNull ConstraintLayout starCardView,
      @NonNull ConstraintLayout topBar, @NonNull TextView txtview) {
    this.rootView = rootView;
    this.bannerConstrait = bannerConstrait;
    this.clConsent = clConsent;
    this.closeCardView = closeCardView;
    this.drawer = drawer;
    this.ivClose = ivClose;
    this.mainLayout = mainLayout;
    this.mainScreenRecyclerView = mainScreenRecyclerView;
    this.marginBanner = marginBanner;
    this.noAdsCardView = noAdsCardView;
    this.privacyPolicyCardView = privacyPolicyCardView;
    this.progressHorizontal = progressHorizontal;
    this.rateUsImg = rateUsImg;
    this.shareCardView = shareCardView;
    this.shareImg = shareImg;
    this.smallAd = smallAd;
    this.starCardView = starCardView;
    this.topBar = topBar;
    this.txtview = txtview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that bind gets the inflated layout root. The parent, if
    // any, is used only for resolving layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Adding the view by hand is equivalent to attaching during inflation. A null parent with
      // attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception after the block can name the view that
    // failed.
    int id;
    // A labeled block: each break leaves it early, skipping construction and reaching the throw
    // below.
    missingId: {
      // The checks run in this order, so when several views are missing, only the first one in
      // this sequence is reported.
      id = R.id.bannerConstrait;
      ConstraintLayout bannerConstrait = rootView.findViewById(id);
      if (bannerConstrait == null) {
        break missingId;
      }

      id = R.id.cl_consent;
      ConstraintLayout clConsent = rootView.findViewById(id);
      if (clConsent == null) {
        break missingId;
      }

      id = R.id.close_card_view;
      ConstraintLayout closeCardView = rootView.findViewById(id);
      if (closeCardView == null) {
        break missingId;
      }

      id = R.id.drawer;
      ImageView drawer = rootView.findViewById(id);
      if (drawer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.main_screen_recycler_view;
      RecyclerView mainScreenRecyclerView = rootView.findViewById(id);
      if (mainScreenRecyclerView == null) {
        break missingId;
      }

      id = R.id.marginBanner;
      View marginBanner = rootView.findViewById(id);
      if (marginBanner == null) {
        break missingId;
      }

      id = R.id.noAds_card_view;
      ConstraintLayout noAdsCardView = rootView.findViewById(id);
      if (noAdsCardView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_card_view;
      ConstraintLayout privacyPolicyCardView = rootView.findViewById(id);
      if (privacyPolicyCardView == null) {
        break missingId;
      }

      id = R.id.progress_horizontal;
      ConstraintLayout progressHorizontal = rootView.findViewById(id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.rate_us_img;
      ImageView rateUsImg = rootView.findViewById(id);
      if (rateUsImg == null) {
        break missingId;
      }

      id = R.id.share_card_view;
      ConstraintLayout shareCardView = rootView.findViewById(id);
      if (shareCardView == null) {
        break missingId;
      }

      id = R.id.share_img;
      ImageView shareImg = rootView.findViewById(id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.smallAd;
      // Looked up as a plain View because it is the root of an included layout. Its children are
      // resolved by the nested binding.
      View smallAd = rootView.findViewById(id);
      if (smallAd == null) {
        break missingId;
      }
      // The nested bind checks the banner's own child views and throws its own
      // NullPointerException if one is missing. That happens before the lookups for
      // star_card_view, top_bar and txtview below are tried.
      NativeBannerSmallBinding binding_smallAd = NativeBannerSmallBinding.bind(smallAd);

      id = R.id.star_card_view;
      ConstraintLayout starCardView = rootView.findViewById(id);
      if (starCardView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txtview;
      TextView txtview = rootView.findViewById(id);
      if (txtview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new MainBinding((ConstraintLayout) rootView, bannerConstrait, clConsent, closeCardView,
          drawer, ivClose, mainLayout, mainScreenRecyclerView, marginBanner, noAdsCardView,
          privacyPolicyCardView, progressHorizontal, rateUsImg, shareCardView, shareImg,
          binding_smallAd, starCardView, topBar, txtview);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
