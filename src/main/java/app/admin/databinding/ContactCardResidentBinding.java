package app.admin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

import ch.nornetor.smartalarmv2.R;

/** View binding of layout contact_cardview_resident, written by hand as the binding compiler would. */
public final class ContactCardResidentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contactHeader;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final LinearLayout contactGroupArea;

  @NonNull
  public final LinearLayout contactDetails;

  @NonNull
  public final LocationRowBinding locationRow;

  @NonNull
  public final MapView contactMapView;

  @NonNull
  public final PhoneRowBinding phoneRow;

  private ContactCardResidentBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.contactHeader = rootView.findViewById(R.id.contact_header);
    this.userIcon = rootView.findViewById(R.id.user_icon);
    this.contactName = rootView.findViewById(R.id.contact_name);
    this.contactGroupArea = rootView.findViewById(R.id.contact_group_area);
    this.contactDetails = rootView.findViewById(R.id.contact_details);
    this.locationRow = new LocationRowBinding(rootView.findViewById(R.id.location_row));
    this.contactMapView = rootView.findViewById(R.id.contact_map_view);
    this.phoneRow = new PhoneRowBinding(rootView.findViewById(R.id.phone_row));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCardResidentBinding bind(@NonNull View rootView) {
    return new ContactCardResidentBinding(rootView);
  }

  /** The card's location row: its icon and the place's text. */
  public static final class LocationRowBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageView locationIcon;

    @NonNull
    public final TextView locationText;

    LocationRowBinding(@NonNull View root) {
      this.root = root;
      this.locationIcon = root.findViewById(R.id.location_icon);
      this.locationText = root.findViewById(R.id.location_text);
    }
  }

  /** The card's phone row: its icon and label; the whole row calls. */
  public static final class PhoneRowBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageView phoneIcon;

    @NonNull
    public final TextView phoneLabel;

    PhoneRowBinding(@NonNull View root) {
      this.root = root;
      this.phoneIcon = root.findViewById(R.id.phone_icon);
      this.phoneLabel = root.findViewById(R.id.phone_label);
    }
  }
}
