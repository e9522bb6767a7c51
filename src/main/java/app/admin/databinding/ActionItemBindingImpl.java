/*
 * Row binding that maps a row layout's views into the AdminHomepageRowBinding fields, takes an
 * icon and a label, and applies them on the next rebind. Each setter marks its value as changed
 * with a bit in mDirtyFlags, set under the object's lock, and then requests a rebind.
 * executeBindings reads and clears the flags in one locked step and writes only the views whose
 * bits are set.
 */
package app.admin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import ch.nornetor.smartalarmv2.R;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ActionItemBindingImpl extends AdminHomepageRowBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps the two view ids to slots 3 and 4 of the five-slot array that mapBindings fills. Slot 0
    // is cast to the root ConstraintLayout in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.extraInformationTextView, 3);
    sViewsWithIds.put(R.id.nav_right, 4);
  }
  @NonNull
  private final ConstraintLayout rootLayout;

  // Bit 0x1: label changed, bit 0x2: icon changed, bit 0x4: full rebind
  private long mDirtyFlags = -1L;

  public ActionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order matters: slot 3 becomes labelView, 1 becomes iconView, 4 becomes arrowView and 2
    // becomes valueView. The 0 is the local field count.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (TextView) bindings[2]
        );
    this.iconView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.valueView.setTag(null);
    // setRootTag ties the root view to this binding. invalidateAll then requests a full rebind, so
    // both views get their first values.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(
      final int localFieldId, final Object object, final int fieldId) {
    // With a local field count of 0 there is nothing observed, so no change is ever reported.
    return false;
  }

  /** Sets a layout variable by its binding id (icon = 2, label = 3). */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id other than 2 or 3 returns false, which tells the caller the variable is not part of
    // this layout.
    if (variableId == 2) {
      setIcon((android.graphics.drawable.Drawable) variable);
      return true;
    }
    if (variableId == 3) {
      setTitle((java.lang.String) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {

    // The field is stored before the flag is set and the rebind requested, so the pass that
    // follows reads the new drawable.
    this.icon = Icon;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setTitle(@Nullable java.lang.String Label) {

    this.label = Label;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and resetting under the lock means a setter that runs during a pass sets its bit
      // for the next pass, and that bit is not wiped out unseen.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String label = this.label;
    android.graphics.drawable.Drawable icon = this.icon;
    // Mask 0x5 means label changed or full rebind. After setTitle the flags are 0x1: 0x1 & 0x5 =
    // 1, so the label is written into valueView, while 0x1 & 0x6 = 0, so the icon is skipped.
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.valueView, label);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the starting -1 before invalidateAll replaces it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns the flags rather than OR-ing them, because 0x4 alone already passes both
      // masks in executeBindings.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
}
