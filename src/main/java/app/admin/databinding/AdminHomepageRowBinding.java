/*
 * Abstract base for one homepage row binding. It holds the row's label, icon, arrow and value
 * views plus the icon and label variables, and leaves their setters to a subclass, which decides
 * which views each value updates.
 */
package app.admin.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AdminHomepageRowBinding extends ViewDataBinding {

  /**
   * ActionItemBindingImpl writes these fields in its setters and reads them in executeBindings.
   */
  protected Drawable icon;

  protected String label;

  public final @NonNull TextView labelView;
  public final @NonNull ImageView iconView;
  public final @NonNull ImageView arrowView;
  public final @NonNull TextView valueView;


  protected AdminHomepageRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelView, ImageView iconView, ImageView arrowView, TextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);

    this.labelView = labelView;
    this.iconView = iconView;
    this.arrowView = arrowView;
    this.valueView = valueView;
  }

  public abstract void setIcon(@Nullable Drawable icon);

  public abstract void setTitle(@Nullable String label);



}
