package app.admin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ch.nornetor.smartalarmv2.R;

/** View binding of layout contact_group_header, written by hand as the binding compiler would. */
public final class ContactGroupHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView expandIcon;

  private ContactGroupHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView expandIcon) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.expandIcon = expandIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactGroupHeaderBinding bind(@NonNull View rootView) {
    return new ContactGroupHeaderBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.expand_icon));
  }
}
