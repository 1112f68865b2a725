/*
 * View binding for the activity_osm_navigation layout, a screen built around an osmdroid MapView.
 * inflate builds the view tree and hands its root to bind. bind finds twenty-one child views by id
 * in a fixed sequence and keeps them as public final fields, reached by callers through this
 * object. If any id is not found, bind stops and throws a NullPointerException naming the first
 * missing resource, so a constructed binding has every field set.
 */
package app.satellite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import gps.navigation.maps.directions.location.finder.pro.R;

import org.osmdroid.views.MapView;

/**
 * The type Osm navigation binding.
 */
public final class OsmNavigationBinding implements ViewBinding {
  /**
   * The Root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bntPlay;

  @NonNull
  public final CardView btnCurrentpoint;

  @NonNull
  public final ImageView btnDismiss;

  @NonNull
  public final CardView btnRedraw;

  @NonNull
  public final ConstraintLayout constraintFirstStep;

  @NonNull
  public final ConstraintLayout constraitBottom;

  @NonNull
  public final ConstraintLayout constraitNextStep;

  @NonNull
  public final ConstraintLayout constraitRedraw;

  @NonNull
  public final ImageView imgPlayer;

  /**
   * The osmdroid map widget from the layout. It is found with findViewById like the other views,
   * so it must appear in the layout as a MapView or a subclass.
   */
  @NonNull
  public final MapView mapNavig;

  @NonNull
  public final CardView materialCardView2;

  @NonNull
  public final TextView nextstepmeter;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView remains;

  @NonNull
  public final TextView remainstime;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final ImageView turnImg1;

  @NonNull
  public final TextView turnTxt1;

  @NonNull
  public final ImageView turnimg;

  @NonNull
  public final TextView turntxt;

  /**
   * Private, so instances exist only through bind, after all twenty-one lookups have returned
   * non-null.
   */
  private OsmNavigationBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bntPlay,
      @NonNull CardView btnCurrentpoint, @NonNull ImageView btnDismiss,
      @NonNull CardView btnRedraw, @NonNull ConstraintLayout constraintFirstStep,
      @NonNull ConstraintLayout constraitBottom, @NonNull ConstraintLayout constraitNextStep,
      @NonNull ConstraintLayout constraitRedraw, @NonNull ImageView imgPlayer,
      @NonNull MapView mapNavig, @NonNull CardView materialCardView2,
      @NonNull TextView nextstepmeter, @NonNull ProgressBar progressbar, @NonNull TextView remains,
      @NonNull TextView remainstime, @NonNull TextView speed, @NonNull TextView textView8,
      @NonNull ImageView turnImg1, @NonNull TextView turnTxt1, @NonNull ImageView turnimg,
      @NonNull TextView turntxt) {
    this.rootView = rootView;
    this.bntPlay = bntPlay;
    this.btnCurrentpoint = btnCurrentpoint;
    this.btnDismiss = btnDismiss;
    this.btnRedraw = btnRedraw;
    this.constraintFirstStep = constraintFirstStep;
    this.constraitBottom = constraitBottom;
    this.constraitNextStep = constraitNextStep;
    this.constraitRedraw = constraitRedraw;
    this.imgPlayer = imgPlayer;
    this.mapNavig = mapNavig;
    this.materialCardView2 = materialCardView2;
    this.nextstepmeter = nextstepmeter;
    this.progressbar = progressbar;
    this.remains = remains;
    this.remainstime = remainstime;
    this.speed = speed;
    this.textView8 = textView8;
    this.turnImg1 = turnImg1;
    this.turnTxt1 = turnTxt1;
    this.turnimg = turnimg;
    this.turntxt = turntxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OsmNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OsmNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs. The parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_osm_navigation, parent, false);
    if (attachToParent) {
      // Attaching by hand gives the same result as inflating with attachToRoot true. A null parent
      // here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OsmNavigationBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the error message can name the view
    // that was absent.
    int id;
    // A labeled block: a break on any missing view jumps past the constructor call to the throw
    // below.
    missingId: {
      // Lookups run in declaration order. If both bntPlay and mapNavig were missing, only bntPlay
      // would be reported, because the first break ends the block.
      id = R.id.bntPlay;
      CardView bntPlay = rootView.findViewById(id);
      if (bntPlay == null) {
        break missingId;
      }

      id = R.id.btn_currentpoint;
      CardView btnCurrentpoint = rootView.findViewById(id);
      if (btnCurrentpoint == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      ImageView btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_redraw;
      CardView btnRedraw = rootView.findViewById(id);
      if (btnRedraw == null) {
        break missingId;
      }

      id = R.id.constraint_first_step;
      ConstraintLayout constraintFirstStep = rootView.findViewById(id);
      if (constraintFirstStep == null) {
        break missingId;
      }

      id = R.id.constrait_bottom;
      ConstraintLayout constraitBottom = rootView.findViewById(id);
      if (constraitBottom == null) {
        break missingId;
      }

      id = R.id.constrait_next_step;
      ConstraintLayout constraitNextStep = rootView.findViewById(id);
      if (constraitNextStep == null) {
        break missingId;
      }

      id = R.id.constrait_redraw;
      ConstraintLayout constraitRedraw = rootView.findViewById(id);
      if (constraitRedraw == null) {
        break missingId;
      }

      id = R.id.img_player;
      ImageView imgPlayer = rootView.findViewById(id);
      if (imgPlayer == null) {
        break missingId;
      }

      id = R.id.mapNavig;
      // The generic findViewById infers MapView as the result type; a view with this id of an
      // incompatible type throws ClassCastException on assignment rather than returning null.
      MapView mapNavig = rootView.findViewById(id);
      if (mapNavig == null) {
        break missingId;
      }

      id = R.id.materialCardView2;
      CardView materialCardView2 = rootView.findViewById(id);
      if (materialCardView2 == null) {
        break missingId;
      }

      id = R.id.nextstepmeter;
      TextView nextstepmeter = rootView.findViewById(id);
      if (nextstepmeter == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.remains;
      TextView remains = rootView.findViewById(id);
      if (remains == null) {
        break missingId;
      }

      id = R.id.remainstime;
      TextView remainstime = rootView.findViewById(id);
      if (remainstime == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = rootView.findViewById(id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.turnImg1;
      ImageView turnImg1 = rootView.findViewById(id);
      if (turnImg1 == null) {
        break missingId;
      }

      id = R.id.turnTxt1;
      TextView turnTxt1 = rootView.findViewById(id);
      if (turnTxt1 == null) {
        break missingId;
      }

      id = R.id.turnimg;
      ImageView turnimg = rootView.findViewById(id);
      if (turnimg == null) {
        break missingId;
      }

      id = R.id.turntxt;
      TextView turntxt = rootView.findViewById(id);
      if (turntxt == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new OsmNavigationBinding((ConstraintLayout) rootView, bntPlay, btnCurrentpoint,
          btnDismiss, btnRedraw, constraintFirstStep, constraitBottom, constraitNextStep,
          constraitRedraw, imgPlayer, mapNavig, materialCardView2, nextstepmeter, progressbar,
          remains, remainstime, speed, textView8, turnImg1, turnTxt1, turnimg, turntxt);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
