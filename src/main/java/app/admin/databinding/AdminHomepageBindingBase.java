package app.admin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.j_2;

import app.admin.viewmodel.ProfileRightsViewModel;

/**
 * Abstract binding for the admin home page. A concrete subclass locates the views and passes them
 * to the constructor, so every view field is set once and never reassigned.
 */
public abstract class AdminHomepageBindingBase extends ViewDataBinding {

  /**
   * Nullable and stored through bindFragment; this class never reads it.
   */
  protected @Nullable j_2 fragment;

  /**
   * Nullable and stored through bindViewModel; this class never reads it.
   */
  protected @Nullable ProfileRightsViewModel viewModel;

  public final @NonNull TextView addressText;
  public final @NonNull LinearLayout addressRow;
  public final @NonNull LinearLayout actionRow;
  public final @NonNull TextView emailText;
  public final @NonNull LinearLayout emailRow;
  public final @NonNull LinearLayout groupRow;
  public final @NonNull LinearLayout infoRow;
  public final @NonNull TextView nameText;
  public final @NonNull TextView phoneText;
  public final @NonNull LinearLayout phoneRow;
  public final @NonNull TextView roleText;
  public final @NonNull LinearLayout roleRow;
  public final @NonNull TextView subtitleText;

  /**
   * Forty-two included row bindings of one type. The number in the name is their only identity, so
   * which row is which is fixed entirely by its position in the constructor's argument list.
   */
  public final @NonNull AdminHomepageRowBinding rowBinding1 ;
  public final @NonNull AdminHomepageRowBinding rowBinding2 ;
  public final @NonNull AdminHomepageRowBinding rowBinding3 ;
  public final @NonNull AdminHomepageRowBinding rowBinding4 ;
  public final @NonNull AdminHomepageRowBinding rowBinding5 ;
  public final @NonNull AdminHomepageRowBinding rowBinding6 ;
  public final @NonNull AdminHomepageRowBinding rowBinding7 ;
  public final @NonNull AdminHomepageRowBinding rowBinding8 ;
  public final @NonNull AdminHomepageRowBinding rowBinding9 ;
  public final @NonNull AdminHomepageRowBinding rowBinding10;
  public final @NonNull AdminHomepageRowBinding rowBinding11;
  public final @NonNull AdminHomepageRowBinding rowBinding12;
  public final @NonNull AdminHomepageRowBinding rowBinding13;
  public final @NonNull AdminHomepageRowBinding rowBinding14;
  public final @NonNull AdminHomepageRowBinding rowBinding15;
  public final @NonNull AdminHomepageRowBinding rowBinding16;
  public final @NonNull AdminHomepageRowBinding rowBinding17;
  public final @NonNull AdminHomepageRowBinding rowBinding18;
  public final @NonNull AdminHomepageRowBinding rowBinding19;
  public final @NonNull AdminHomepageRowBinding rowBinding20;
  public final @NonNull AdminHomepageRowBinding rowBinding21;
  public final @NonNull AdminHomepageRowBinding rowBinding22;
  public final @NonNull AdminHomepageRowBinding rowBinding23;
  public final @NonNull AdminHomepageRowBinding rowBinding24;
  public final @NonNull AdminHomepageRowBinding rowBinding25;
  public final @NonNull AdminHomepageRowBinding rowBinding26;
  public final @NonNull AdminHomepageRowBinding rowBinding27;
  public final @NonNull AdminHomepageRowBinding rowBinding28;
  public final @NonNull AdminHomepageRowBinding rowBinding29;
  public final @NonNull AdminHomepageRowBinding rowBinding30;
  public final @NonNull AdminHomepageRowBinding rowBinding31;
  public final @NonNull AdminHomepageRowBinding rowBinding32;
  public final @NonNull AdminHomepageRowBinding rowBinding33;
  public final @NonNull AdminHomepageRowBinding rowBinding34;
  public final @NonNull AdminHomepageRowBinding rowBinding35;
  public final @NonNull AdminHomepageRowBinding rowBinding36;
  public final @NonNull AdminHomepageRowBinding rowBinding37;
  public final @NonNull AdminHomepageRowBinding rowBinding38;
  public final @NonNull AdminHomepageRowBinding rowBinding39;
  public final @NonNull AdminHomepageRowBinding rowBinding40;
  public final @NonNull AdminHomepageRowBinding rowBinding41;
  public final @NonNull AdminHomepageRowBinding rowBinding42;

  public final @NonNull TextView titleText;


  /**
   * Arguments are matched by position. Many share a type, so swapping two TextViews, two
   * LinearLayouts or two row bindings still compiles but binds the wrong view. The order is seven
   * TextViews, then seven LinearLayouts, then rows 1 to 42 in ascending order. It differs from the
   * field declaration order, so follow this list, not the fields.
   */
  protected AdminHomepageBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressText, TextView emailText, TextView nameText, TextView phoneText, TextView roleText, TextView subtitleText, TextView titleText,
      LinearLayout addressRow, LinearLayout actionRow, LinearLayout emailRow, LinearLayout groupRow, LinearLayout infoRow,
      LinearLayout phoneRow, LinearLayout roleRow, AdminHomepageRowBinding rowBinding1,
      AdminHomepageRowBinding rowBinding2, AdminHomepageRowBinding rowBinding3,
      AdminHomepageRowBinding rowBinding4, AdminHomepageRowBinding rowBinding5,
      AdminHomepageRowBinding rowBinding6, AdminHomepageRowBinding rowBinding7,
      AdminHomepageRowBinding rowBinding8, AdminHomepageRowBinding rowBinding9,
      AdminHomepageRowBinding rowBinding10, AdminHomepageRowBinding rowBinding11,
      AdminHomepageRowBinding rowBinding12, AdminHomepageRowBinding rowBinding13,
      AdminHomepageRowBinding rowBinding14, AdminHomepageRowBinding rowBinding15,
      AdminHomepageRowBinding rowBinding16, AdminHomepageRowBinding rowBinding17,
      AdminHomepageRowBinding rowBinding18, AdminHomepageRowBinding rowBinding19,
      AdminHomepageRowBinding rowBinding20, AdminHomepageRowBinding rowBinding21,
      AdminHomepageRowBinding rowBinding22, AdminHomepageRowBinding rowBinding23,
      AdminHomepageRowBinding rowBinding24, AdminHomepageRowBinding rowBinding25,
      AdminHomepageRowBinding rowBinding26, AdminHomepageRowBinding rowBinding27,
      AdminHomepageRowBinding rowBinding28, AdminHomepageRowBinding rowBinding29,
      AdminHomepageRowBinding rowBinding30, AdminHomepageRowBinding rowBinding31,
      AdminHomepageRowBinding rowBinding32, AdminHomepageRowBinding rowBinding33,
      AdminHomepageRowBinding rowBinding34, AdminHomepageRowBinding rowBinding35,
      AdminHomepageRowBinding rowBinding36, AdminHomepageRowBinding rowBinding37,
      AdminHomepageRowBinding rowBinding38, AdminHomepageRowBinding rowBinding39,
      AdminHomepageRowBinding rowBinding40, AdminHomepageRowBinding rowBinding41, AdminHomepageRowBinding rowBinding42) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observed-field tracking from it.
    // It must equal the count the subclass actually uses.
    super(_bindingComponent, _root, _localFieldCount);

    // Assignment order does not matter. Each final field must be assigned exactly once here, or
    // the class does not compile.
    this.titleText = titleText;
    this.subtitleText = subtitleText;

    this.phoneText = phoneText;
    this.emailText = emailText;
    this.addressText = addressText;
    this.roleText = roleText;
    this.nameText = nameText;

    this.phoneRow = phoneRow;
    this.emailRow = emailRow;
    this.addressRow = addressRow;
    this.roleRow = roleRow;

    this.groupRow = groupRow;

    this.actionRow = actionRow;
    this.infoRow = infoRow;
    this.rowBinding1 = rowBinding1;
    this.rowBinding2 = rowBinding2;
    this.rowBinding3 = rowBinding3;
    this.rowBinding4 = rowBinding4;
    this.rowBinding5 = rowBinding5;
    this.rowBinding6 = rowBinding6;
    this.rowBinding7 = rowBinding7;
    this.rowBinding8 = rowBinding8;
    this.rowBinding9 = rowBinding9;
    this.rowBinding10 = rowBinding10;
    this.rowBinding11 = rowBinding11;
    this.rowBinding12 = rowBinding12;
    this.rowBinding13 = rowBinding13;
    this.rowBinding14 = rowBinding14;
    this.rowBinding15 = rowBinding15;
    this.rowBinding16 = rowBinding16;
    this.rowBinding17 = rowBinding17;
    this.rowBinding18 = rowBinding18;
    this.rowBinding19 = rowBinding19;
    this.rowBinding20 = rowBinding20;
    this.rowBinding21 = rowBinding21;
    this.rowBinding22 = rowBinding22;
    this.rowBinding23 = rowBinding23;
    this.rowBinding24 = rowBinding24;
    this.rowBinding25 = rowBinding25;
    this.rowBinding26 = rowBinding26;
    this.rowBinding27 = rowBinding27;
    this.rowBinding28 = rowBinding28;
    this.rowBinding29 = rowBinding29;
    this.rowBinding30 = rowBinding30;
    this.rowBinding31 = rowBinding31;
    this.rowBinding32 = rowBinding32;
    this.rowBinding33 = rowBinding33;
    this.rowBinding34 = rowBinding34;
    this.rowBinding35 = rowBinding35;
    this.rowBinding36 = rowBinding36;
    this.rowBinding37 = rowBinding37;
    this.rowBinding38 = rowBinding38;
    this.rowBinding39 = rowBinding39;
    this.rowBinding40 = rowBinding40;
    this.rowBinding41 = rowBinding41;
    this.rowBinding42 = rowBinding42;
  }

  /**
   * Both setters accept null. Only the subclass decides what a null fragment or view model does to
   * the layout.
   */
  public abstract void bindFragment(@Nullable j_2 fragment);
  public abstract void bindViewModel(@Nullable ProfileRightsViewModel viewModel);




}
