// Written by hand in the form the view-binding generator gives (its plugin isn't available here).
package com.wallpapers4k.vellaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.wallpapers4k.vellaza.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class EntranceLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView entranceBtnClose;

  @NonNull
  public final ImageView entranceImage;

  /**
   * Same object as rootView: bind fills both from the root it receives, so this field needs no
   * lookup and cannot be missing.
   */
  @NonNull
  public final FrameLayout entranceRoot;

  private EntranceLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView entranceBtnClose,
      @NonNull ImageView entranceImage,
      @NonNull FrameLayout entranceRoot) {
    this.rootView = rootView;
    this.entranceBtnClose = entranceBtnClose;
    this.entranceImage = entranceImage;
    this.entranceRoot = entranceRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates into no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntranceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added when attachToParent is set, which needs a non-null
    // parent; the root is returned either way.
    View root = inflater.inflate(R.layout.entrance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntranceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup so that a break leaves it at the id of the missing child; only
    // the two ImageViews are searched.
    missingId: {
      id = R.id.entrance_btn_close;
      ImageView entranceBtnClose = rootView.findViewById(id);
      if (entranceBtnClose == null) {
        break missingId;
      }

      id = R.id.entrance_image;
      ImageView entranceImage = rootView.findViewById(id);
      if (entranceImage == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout entranceRoot = (FrameLayout) rootView;

      return new EntranceLayoutBinding((FrameLayout) rootView, entranceBtnClose, entranceImage, entranceRoot);
    }
    // The exception names the missing view by its resource name, such as one ending in
    // id/entrance_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
