// Written by hand in the form the view-binding generator gives (its plugin isn't available here).
package com.wallpapers4k.vellaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.vellaza.appcore.controls.FancyButton;
import com.vellaza.appcore.controls.FancyButtonWithPadding;
import com.wallpapers4k.vellaza.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the views of activity_main, each found once by id, so callers read typed fields instead of
 * searching the tree; the constructor sets every field once, and bind calls it only after all
 * lookups have succeeded.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View adsBackground;

  @NonNull
  public final TextView adsBefore;

  @NonNull
  public final FancyButton btnBestMenuTop;

  @NonNull
  public final FancyButton btnFavouriteMenuTop;

  @NonNull
  public final FancyButton btnNewMenuTop;

  @NonNull
  public final FancyButtonWithPadding btnShowMenuTop;

  @NonNull
  public final FrameLayout container;

  /**
   * Not a view but the binding of the included entrance layout, built from the view with id
   * entrance_root.
   */
  @NonNull
  public final EntranceLayoutBinding entranceRoot;

  @NonNull
  public final FrameLayout rightLabels;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull View adsBackground,
      @NonNull TextView adsBefore,
      @NonNull FancyButton btnBestMenuTop,
      @NonNull FancyButton btnFavouriteMenuTop,
      @NonNull FancyButton btnNewMenuTop,
      @NonNull FancyButtonWithPadding btnShowMenuTop,
      @NonNull FrameLayout container,
      @NonNull EntranceLayoutBinding entranceRoot,
      @NonNull FrameLayout rightLabels) {
    this.rootView = rootView;
    this.adsBackground = adsBackground;
    this.adsBefore = adsBefore;
    this.btnBestMenuTop = btnBestMenuTop;
    this.btnFavouriteMenuTop = btnFavouriteMenuTop;
    this.btnNewMenuTop = btnNewMenuTop;
    this.btnShowMenuTop = btnShowMenuTop;
    this.container = container;
    this.entranceRoot = entranceRoot;
    this.rightLabels = rightLabels;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root view that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and then added by hand, so the returned root is the
    // layout's own root rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the first view that was not found; the lines after the block turn it into the exception
    // message.
    missingId: {
      id = R.id.ads_background;
      View adsBackground = rootView.findViewById(id);
      if (adsBackground == null) {
        break missingId;
      }

      id = R.id.ads_before;
      TextView adsBefore = rootView.findViewById(id);
      if (adsBefore == null) {
        break missingId;
      }

      id = R.id.btn_best_menu_top;
      FancyButton btnBestMenuTop = rootView.findViewById(id);
      if (btnBestMenuTop == null) {
        break missingId;
      }

      id = R.id.btn_favourite_menu_top;
      FancyButton btnFavouriteMenuTop = rootView.findViewById(id);
      if (btnFavouriteMenuTop == null) {
        break missingId;
      }

      id = R.id.btn_new_menu_top;
      FancyButton btnNewMenuTop = rootView.findViewById(id);
      if (btnNewMenuTop == null) {
        break missingId;
      }

      id = R.id.btn_show_menu_top;
      FancyButtonWithPadding btnShowMenuTop = rootView.findViewById(id);
      if (btnShowMenuTop == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.entrance_root;
      View entranceRoot = rootView.findViewById(id);
      if (entranceRoot == null) {
        break missingId;
      }
      // Binding the included layout here throws from EntranceLayoutBinding.bind when its own views
      // are missing, before right_labels is checked.
      EntranceLayoutBinding binding_entranceRoot = EntranceLayoutBinding.bind(entranceRoot);

      id = R.id.right_labels;
      FrameLayout rightLabels = rootView.findViewById(id);
      if (rightLabels == null) {
        break missingId;
      }

      // The cast holds only when the bound tree's root is a FrameLayout; otherwise it throws
      // ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, adsBackground, adsBefore, btnBestMenuTop, btnFavouriteMenuTop, btnNewMenuTop, btnShowMenuTop, container, binding_entranceRoot, rightLabels);
    }
    // Reached only through a break: getResourceName gives the full resource name of the missing
    // id, for ads_before a name ending in id/ads_before.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
