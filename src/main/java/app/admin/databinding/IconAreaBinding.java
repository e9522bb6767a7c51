package app.admin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ch.nornetor.smartalarmv2.R;

/** View binding of layout icon_area, written by hand as the binding compiler would. */
public final class IconAreaBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  private IconAreaBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconAreaBinding bind(@NonNull View rootView) {
    return new IconAreaBinding((FrameLayout) rootView, rootView.findViewById(R.id.icon));
  }
}
