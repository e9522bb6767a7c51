/*
 * Base binding for an admin homepage made of titled sections, each with a header TextView and a
 * LinearLayout, plus one AdminHomepageRowBinding per row. The constructor only stores the views a
 * subclass passes in and forwards the binding component, root and local field count to
 * ViewDataBinding. A fragment variable and a ProfileRightsViewModel variable are declared here
 * with abstract setters, so the subclass decides how setting either one takes effect.
 */
package app.admin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.admin.viewmodel.ProfileRightsViewModel;

/**
 * The class is abstract, so an instance exists only through a subclass constructor, which supplies
 * every view reference.
 */
public abstract class AdminHomepageBindingBase extends ViewDataBinding {

  /**
   * Nullable and stored through setFragmentManager; this class never reads it.
   */
  protected @Nullable Fragment fragmentManager;

  /**
   * Nullable and stored through setViewModel; this class never reads it.
   */
  protected @Nullable ProfileRightsViewModel viewModel;

  /**
   * There are seven section headers: actuator, contact, gdpr, profile, resident, staff and
   * visitor. visitorTitle is declared further down but is passed together with these in the
   * constructor.
   */
  public final @NonNull TextView actuatorTitle;
  /**
   * These are the seven section containers, one for each header. The fields are public and final,
   * so callers reach them directly but can never replace them.
   */
  public final @NonNull LinearLayout actuatorLayout;
  public final @NonNull LinearLayout contactLayout;
  public final @NonNull TextView contactTitle;
  public final @NonNull LinearLayout gdprLayout;
  public final @NonNull LinearLayout profileLayout;
  public final @NonNull LinearLayout residentLayout;
  public final @NonNull TextView gdprTitle;
  public final @NonNull TextView profileTitle;
  public final @NonNull LinearLayout staffLayout;
  public final @NonNull TextView residentTitle;
  public final @NonNull LinearLayout visitorLayout;
  public final @NonNull TextView staffTitle;

  /**
   * Six actuator rows. Each field is the binding of an included row, so callers set its icon and
   * label through the AdminHomepageRowBinding setters.
   */
  public final @NonNull AdminHomepageRowBinding actuatorArchive ;
  public final @NonNull AdminHomepageRowBinding actuatorCreate ;
  public final @NonNull AdminHomepageRowBinding actuatorEditInfos ;
  public final @NonNull AdminHomepageRowBinding actuatorEditGroups ;
  public final @NonNull AdminHomepageRowBinding actuatorEditTag ;
  public final @NonNull AdminHomepageRowBinding actuatorView ;
  /**
   * The next seven rows include three whose names start with label instead of contact; they keep
   * the same relative place in both the field list and the parameter list.
   */
  public final @NonNull AdminHomepageRowBinding contactArchive ;
  public final @NonNull AdminHomepageRowBinding contactCreate ;
  public final @NonNull AdminHomepageRowBinding labelAssignContacts ;
  public final @NonNull AdminHomepageRowBinding contactEditInfos;
  public final @NonNull AdminHomepageRowBinding labelEdition;
  public final @NonNull AdminHomepageRowBinding labelAssignLabels;
  public final @NonNull AdminHomepageRowBinding contactView;
  /**
   * Two gdpr rows.
   */
  public final @NonNull AdminHomepageRowBinding gdprDataAccess;
  public final @NonNull AdminHomepageRowBinding gdprForgottenRight;
  /**
   * Eight resident rows.
   */
  public final @NonNull AdminHomepageRowBinding residentArchive;
  public final @NonNull AdminHomepageRowBinding residentCreate;
  public final @NonNull AdminHomepageRowBinding residentEditGroups;
  public final @NonNull AdminHomepageRowBinding residentEditInfos;
  public final @NonNull AdminHomepageRowBinding residentEditAccess;
  public final @NonNull AdminHomepageRowBinding residentEditSettings;
  public final @NonNull AdminHomepageRowBinding residentEditTags;
  public final @NonNull AdminHomepageRowBinding residentView;
  /**
   * Nine staff rows, the largest group.
   */
  public final @NonNull AdminHomepageRowBinding staffArchive;
  public final @NonNull AdminHomepageRowBinding staffCreate;
  public final @NonNull AdminHomepageRowBinding staffEditInfos;
  public final @NonNull AdminHomepageRowBinding staffEditAccess;
  public final @NonNull AdminHomepageRowBinding staffEditRoles;
  public final @NonNull AdminHomepageRowBinding staffEditSettings;
  public final @NonNull AdminHomepageRowBinding staffEditTags;
  public final @NonNull AdminHomepageRowBinding staffEditReferents;
  public final @NonNull AdminHomepageRowBinding staffView;
  /**
   * Eight visitor rows.
   */
  public final @NonNull AdminHomepageRowBinding visitorArchive;
  public final @NonNull AdminHomepageRowBinding visitorCreate;
  public final @NonNull AdminHomepageRowBinding visitorEditEscortedResidents;
  public final @NonNull AdminHomepageRowBinding visitorEditInfos;
  public final @NonNull AdminHomepageRowBinding visitorEditAccess;
  public final @NonNull AdminHomepageRowBinding visitorEditSettings;
  public final @NonNull AdminHomepageRowBinding visitorEditTags;
  public final @NonNull AdminHomepageRowBinding visitorView;
  /**
   * Two profile rows, which brings the total to 42 row bindings.
   */
  public final @NonNull AdminHomepageRowBinding profileUpdatePassword;
  public final @NonNull AdminHomepageRowBinding profileUpdatePicture;

  /**
   * This field is declared after the rows but is assigned first in the constructor. Field order
   * has no effect on behaviour.
   */
  public final @NonNull TextView visitorTitle;


  /**
   * The parameters run titles, then layouts, then rows, in an order that differs from the field
   * declarations. Because many parameters share a type, a subclass that swaps two arguments still
   * compiles but stores the wrong view in a field.
   */
  protected AdminHomepageBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actuatorTitle, TextView contactTitle, TextView gdprTitle, TextView profileTitle, TextView residentTitle, TextView staffTitle, TextView visitorTitle,
      LinearLayout actuatorLayout, LinearLayout contactLayout, LinearLayout gdprLayout, LinearLayout profileLayout, LinearLayout residentLayout,
      LinearLayout staffLayout, LinearLayout visitorLayout, AdminHomepageRowBinding actuatorArchive,
      AdminHomepageRowBinding actuatorCreate, AdminHomepageRowBinding actuatorEditInfos,
      AdminHomepageRowBinding actuatorEditGroups, AdminHomepageRowBinding actuatorEditTag,
      AdminHomepageRowBinding actuatorView, AdminHomepageRowBinding contactArchive,
      AdminHomepageRowBinding contactCreate, AdminHomepageRowBinding labelAssignContacts,
      AdminHomepageRowBinding contactEditInfos, AdminHomepageRowBinding labelEdition,
      AdminHomepageRowBinding labelAssignLabels, AdminHomepageRowBinding contactView,
      AdminHomepageRowBinding gdprDataAccess, AdminHomepageRowBinding gdprForgottenRight,
      AdminHomepageRowBinding residentArchive, AdminHomepageRowBinding residentCreate,
      AdminHomepageRowBinding residentEditGroups, AdminHomepageRowBinding residentEditInfos,
      AdminHomepageRowBinding residentEditAccess, AdminHomepageRowBinding residentEditSettings,
      AdminHomepageRowBinding residentEditTags, AdminHomepageRowBinding residentView,
      AdminHomepageRowBinding staffArchive, AdminHomepageRowBinding staffCreate,
      AdminHomepageRowBinding staffEditInfos, AdminHomepageRowBinding staffEditAccess,
      AdminHomepageRowBinding staffEditRoles, AdminHomepageRowBinding staffEditSettings,
      AdminHomepageRowBinding staffEditTags, AdminHomepageRowBinding staffEditReferents,
      AdminHomepageRowBinding staffView, AdminHomepageRowBinding visitorArchive,
      AdminHomepageRowBinding visitorCreate, AdminHomepageRowBinding visitorEditEscortedResidents,
      AdminHomepageRowBinding visitorEditInfos, AdminHomepageRowBinding visitorEditAccess,
      AdminHomepageRowBinding visitorEditSettings, AdminHomepageRowBinding visitorEditTags,
      AdminHomepageRowBinding visitorView, AdminHomepageRowBinding profileUpdatePassword, AdminHomepageRowBinding profileUpdatePicture) {
    // Java requires this call first. The local field count is passed to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);

    // References are stored exactly as given, with no null check. The @NonNull annotations hold
    // only if the subclass passes non-null views.
    this.visitorTitle = visitorTitle;
    this.staffTitle = staffTitle;

    this.profileTitle = profileTitle;
    this.contactTitle = contactTitle;
    this.actuatorTitle = actuatorTitle;
    this.residentTitle = residentTitle;
    this.gdprTitle = gdprTitle;

    this.staffLayout = staffLayout;
    this.gdprLayout = gdprLayout;
    this.actuatorLayout = actuatorLayout;
    this.visitorLayout = visitorLayout;

    this.profileLayout = profileLayout;

    this.contactLayout = contactLayout;
    this.residentLayout = residentLayout;
    // Each row binding is stored as the reference passed in, so setting an icon or label through
    // these fields acts on that included row.
    this.actuatorArchive = actuatorArchive;
    this.actuatorCreate = actuatorCreate;
    this.actuatorEditInfos = actuatorEditInfos;
    this.actuatorEditGroups = actuatorEditGroups;
    this.actuatorEditTag = actuatorEditTag;
    this.actuatorView = actuatorView;
    this.contactArchive = contactArchive;
    this.contactCreate = contactCreate;
    this.labelAssignContacts = labelAssignContacts;
    this.contactEditInfos = contactEditInfos;
    this.labelEdition = labelEdition;
    this.labelAssignLabels = labelAssignLabels;
    this.contactView = contactView;
    this.gdprDataAccess = gdprDataAccess;
    this.gdprForgottenRight = gdprForgottenRight;
    this.residentArchive = residentArchive;
    this.residentCreate = residentCreate;
    this.residentEditGroups = residentEditGroups;
    this.residentEditInfos = residentEditInfos;
    this.residentEditAccess = residentEditAccess;
    this.residentEditSettings = residentEditSettings;
    this.residentEditTags = residentEditTags;
    this.residentView = residentView;
    this.staffArchive = staffArchive;
    this.staffCreate = staffCreate;
    this.staffEditInfos = staffEditInfos;
    this.staffEditAccess = staffEditAccess;
    this.staffEditRoles = staffEditRoles;
    this.staffEditSettings = staffEditSettings;
    this.staffEditTags = staffEditTags;
    this.staffEditReferents = staffEditReferents;
    this.staffView = staffView;
    this.visitorArchive = visitorArchive;
    this.visitorCreate = visitorCreate;
    this.visitorEditEscortedResidents = visitorEditEscortedResidents;
    this.visitorEditInfos = visitorEditInfos;
    this.visitorEditAccess = visitorEditAccess;
    this.visitorEditSettings = visitorEditSettings;
    this.visitorEditTags = visitorEditTags;
    this.visitorView = visitorView;
    this.profileUpdatePassword = profileUpdatePassword;
    this.profileUpdatePicture = profileUpdatePicture;
  }

  /**
   * Null is accepted. How the value is stored and applied is left to each subclass.
   */
  public abstract void setFragmentManager(@Nullable Fragment fragmentManager);
  /**
   * Like setFragmentManager, this setter accepts null and leaves storing the value to the
   * subclass.
   */
  public abstract void setViewModel(@Nullable ProfileRightsViewModel viewModel);




}
