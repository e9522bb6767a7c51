/*
 * Binds a card layout whose root is a LinearLayout and keeps direct references to its card, image
 * and title views. bind looks up each child in a fixed order and, at the first one missing, throws
 * with that view's resource name.
 */
package app.admin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import ch.nornetor.smartalarmv2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView actionCard;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ActionCardBinding(@NonNull LinearLayout rootView, @NonNull CardView actionCard,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionCard = actionCard;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {

    return rootView;
  }

  @NonNull
  public static ActionCardBinding bind(@NonNull View rootView) {

    int id;
    // Each failed lookup breaks out of this block with id still holding the id it looked for, so
    // the shared error path after the block can name the missing view.
    missingId: {
      id = R.id.action_card_view;
      CardView actionCard = ViewBindings.findChildViewById(rootView, id);
      if (actionCard == null) {
        break missingId;
      }

      // The image and title ids come from a library's R class, not the app's, so the layout must
      // give these views those library ids.
      id = com.lokalise.sdk.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.lokalise.sdk.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all three children are found. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActionCardBinding((LinearLayout) rootView, actionCard, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
