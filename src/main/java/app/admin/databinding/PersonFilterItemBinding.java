package app.admin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ch.nornetor.smartalarmv2.R;

/** View binding of layout person_filter_item, written by hand as the binding compiler would. */
public final class PersonFilterItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconAreaBinding iconLayout;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RadioButton radioButton;

  private PersonFilterItemBinding(@NonNull LinearLayout rootView, @NonNull IconAreaBinding iconLayout,
      @NonNull ImageView rowIcon, @NonNull TextView nameText, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.rowIcon = rowIcon;
    this.nameText = nameText;
    this.radioButton = radioButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonFilterItemBinding bind(@NonNull View rootView) {
    return new PersonFilterItemBinding((LinearLayout) rootView,
        IconAreaBinding.bind(rootView.findViewById(R.id.icon_layout)),
        rootView.findViewById(R.id.row_icon), rootView.findViewById(R.id.name_text),
        rootView.findViewById(R.id.radio_button));
  }
}
