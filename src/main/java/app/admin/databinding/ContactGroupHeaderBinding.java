package app.admin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ch.nornetor.smartalarmv2.R;

/** Binding of contact_group_header: a section header of the contact lists. */
public final class ContactGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView title;

  /** The title, under the name the contact-list header reads it by. */
  @NonNull
  public final TextView titleText;

  private ContactGroupHeaderBinding(@NonNull View rootView, @NonNull View background,
      @NonNull ImageView expandIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.expandIcon = expandIcon;
    this.title = title;
    this.titleText = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactGroupHeaderBinding bind(@NonNull View rootView) {
    return new ContactGroupHeaderBinding(rootView,
        rootView.findViewById(R.id.background),
        rootView.findViewById(R.id.expand_icon),
        rootView.findViewById(R.id.title));
  }
}
