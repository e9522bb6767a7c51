/*
 * Binds a contact card layout whose root is a RelativeLayout and exposes its card, action bar,
 * name and group areas. Included sub-layouts get their own bindings: an icon area, two action
 * cards and two contact lines. bind finds each child in a fixed order, binds each included view as
 * soon as it is found, and throws at the first missing view with that view's resource name.
 */
package app.admin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import ch.nornetor.smartalarmv2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final View actionSeparator;

  @NonNull
  public final LinearLayout functionArea;

  @NonNull
  public final LinearLayout groupArea;

  /**
   * Each nested binding for an included layout was built from its own included view, so its
   * children were looked up only under that view.
   */
  @NonNull
  public final IconAreaBinding iconArea;

  @NonNull
  public final TextView nameView;

  /**
   * The info and phone actions share ActionCardBinding, so both included cards must contain that
   * binding's three required child ids.
   */
  @NonNull
  public final ActionCardBinding infoAction;

  @NonNull
  public final ActionCardBinding phoneAction;

  @NonNull
  public final ContactLineBinding phoneLine;

  @NonNull
  public final ContactLineBinding roleLine;

  private ContactCardBinding(@NonNull RelativeLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout actionBar, @NonNull View actionSeparator,
      @NonNull LinearLayout functionArea, @NonNull LinearLayout groupArea,
      @NonNull IconAreaBinding iconArea, @NonNull TextView nameView,
      @NonNull ActionCardBinding infoAction, @NonNull ActionCardBinding phoneAction,
      @NonNull ContactLineBinding phoneLine, @NonNull ContactLineBinding roleLine) {
    this.rootView = rootView;
    this.card = card;
    this.actionBar = actionBar;
    this.actionSeparator = actionSeparator;
    this.functionArea = functionArea;
    this.groupArea = groupArea;
    this.iconArea = iconArea;
    this.nameView = nameView;
    this.infoAction = infoAction;
    this.phoneAction = phoneAction;
    this.phoneLine = phoneLine;
    this.roleLine = roleLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {

    return rootView;
  }

  @NonNull
  public static ContactCardBinding bind(@NonNull View rootView) {

    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was looking
    // for. The code after the block uses that id to name the missing view.
    missingId: {
      id = R.id.card_view;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.contact_action_bar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.contact_action_separator;
      View actionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (actionSeparator == null) {
        break missingId;
      }

      id = R.id.contact_function_area;
      LinearLayout functionArea = ViewBindings.findChildViewById(rootView, id);
      if (functionArea == null) {
        break missingId;
      }

      id = R.id.contact_group_area;
      LinearLayout groupArea = ViewBindings.findChildViewById(rootView, id);
      if (groupArea == null) {
        break missingId;
      }

      id = R.id.contact_icon_area;
      // Included layouts are looked up as plain Views and then wrapped. A missing include is
      // reported here, while a missing view inside it makes the nested bind throw its own
      // exception naming the inner id.
      View iconArea = ViewBindings.findChildViewById(rootView, id);
      if (iconArea == null) {
        break missingId;
      }
      // This runs before contact_name is checked, so a broken icon area is reported first even
      // when later views are also missing.
      IconAreaBinding iconAreaBinding = IconAreaBinding.bind(iconArea);

      id = R.id.contact_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.info_action;
      View infoAction = ViewBindings.findChildViewById(rootView, id);
      if (infoAction == null) {
        break missingId;
      }
      // The same bind method runs for both action cards, and each call searches only inside its
      // own included view.
      ActionCardBinding infoActionBinding = ActionCardBinding.bind(infoAction);

      id = R.id.phone_action;
      View phoneAction = ViewBindings.findChildViewById(rootView, id);
      if (phoneAction == null) {
        break missingId;
      }
      ActionCardBinding phoneActionBinding = ActionCardBinding.bind(phoneAction);

      id = R.id.phone_line;
      View phoneLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneLine == null) {
        break missingId;
      }
      ContactLineBinding phoneLineBinding = ContactLineBinding.bind(phoneLine);

      id = R.id.role_line;
      View roleLine = ViewBindings.findChildViewById(rootView, id);
      if (roleLine == null) {
        break missingId;
      }
      ContactLineBinding roleLineBinding = ContactLineBinding.bind(roleLine);

      // This is reached only when all eleven children are found. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ContactCardBinding((RelativeLayout) rootView, card, actionBar, actionSeparator,
          functionArea, groupArea, iconAreaBinding, nameView, infoActionBinding, phoneActionBinding,
          phoneLineBinding, roleLineBinding);
    }
    // Turns the failing numeric id into its resource name for the message. For example, when only
    // the name view is absent, the message ends with the name for contact_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
