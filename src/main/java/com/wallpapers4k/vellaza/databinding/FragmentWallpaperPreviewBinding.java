// Written by hand in the form the view-binding generator gives (its plugin isn't available here).
package com.wallpapers4k.vellaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wallpapers4k.vellaza.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Typed references to the four views of fragment_wallpaper_preview inside a FrameLayout root, set
 * once by the constructor after bind has found each one; SimpleDraweeView is the Fresco image
 * view.
 */
public final class FragmentWallpaperPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView elementIndex;

  @NonNull
  public final SimpleDraweeView myImageView;

  /**
   * Looked up and typed as ImageView, so a view of another class under id progressBar would fail
   * the assignment in bind.
   */
  @NonNull
  public final ImageView progressBar;

  @NonNull
  public final RelativeLayout progressContainer;

  private FragmentWallpaperPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView elementIndex,
      @NonNull SimpleDraweeView myImageView,
      @NonNull ImageView progressBar,
      @NonNull RelativeLayout progressContainer) {
    this.rootView = rootView;
    this.elementIndex = elementIndex;
    this.myImageView = myImageView;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is added to it separately when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallpaper_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order elementIndex, my_image_view, progressBar, progressContainer; the
    // first missing one breaks out with id still holding its id.
    missingId: {
      id = R.id.elementIndex;
      TextView elementIndex = rootView.findViewById(id);
      if (elementIndex == null) {
        break missingId;
      }

      id = R.id.my_image_view;
      SimpleDraweeView myImageView = rootView.findViewById(id);
      if (myImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ImageView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      RelativeLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // The root itself is cast, not searched, so a root other than a FrameLayout throws
      // ClassCastException even when all four children exist.
      return new FragmentWallpaperPreviewBinding((FrameLayout) rootView, elementIndex, myImageView, progressBar, progressContainer);
    }
    // Turns the numeric id left by the break into its resource name for the message, for example
    // one ending in id/progressContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
