/*
 * Connects a scrolling layout of seven title and container pairs, whose containers hold 42
 * included row layouts, to a ProfileRightsViewModel. Each row gets its icon and title on a full
 * refresh, titles and rows take their visibility from 18 LiveData<Integer> values, and title
 * clicks go to the view model's toggleSection. All state lives in one 64-bit dirty mask: bit n
 * marks local field n (0 to 59), bit 61 a new view model and bit 62 a full refresh. Handlers and
 * setters OR bits in under the object's lock; executeBindings snapshots and clears the mask, then
 * runs only the blocks whose bits are set. Lifecycle owner, invalidation, pending checks and
 * execution are passed on to every included row.
 */
package app.admin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import callback.ClickListener;
import ch.nornetor.smartalarmv2.R;
import resources.DrawableResources;
import app.admin.viewmodel.ProfileRightsViewModel;

/**
 * Implements ClickListener.ClickCallback so the seven ClickListener instances built in the
 * constructor send every title click back into onClick, each carrying its own fixed id from 1 to
 * 7.
 */
public class AdminHomepageBinding extends AdminHomepageBindingBase implements ClickListener.ClickCallback {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 57 to match the slots mapBindings fills: slot 0 is the root ScrollView, slots 1 to
        // 14 hold the titles and containers, and slots 15 to 56 hold the included rows.
        sIncludes = new ViewDataBinding.IncludedLayouts(57);
        // Null because every view this class uses is reached through its binding tag or an include
        // entry, so nothing is looked up by resource id alone.
        sViewsWithIds = null;
        // Container slot 2 takes two copies of the same row layout, bound into slots 15 and 16.
        // Each setIncludes call pairs layout names, target slots and layout ids position by
        // position, so the three arrays must keep equal lengths.
        sIncludes.setIncludes(2, new String[]{"admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{15, 16}, new int[]{R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
        // Container slot 4 holds eight rows, bound into slots 17 through 24.
        sIncludes.setIncludes(4, new String[]{"admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{17,
                18, 19, 20, 21, 22, 23, 24}, new int[]{R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
        // Container slot 6 holds nine rows, slots 25 through 33, which is the largest group.
        sIncludes.setIncludes(6, new String[]{"admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{25, 26, 27, 28, 29, 30, 31, 32, 33}, new int[]{
                R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
        // Container slot 8 holds eight rows, slots 34 through 41.
        sIncludes.setIncludes(8, new String[]{"admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{34, 35, 36, 37, 38, 39, 40, 41}, new int[]{
                R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
        // Container slot 10 holds seven rows, slots 42 through 48.
        sIncludes.setIncludes(10, new String[]{"admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{42, 43, 44, 45, 46, 47,
                48}, new int[]{R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
        // Container slot 12 holds six rows, slots 49 through 54.
        sIncludes.setIncludes(12, new String[]{"admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{49, 50, 51, 52, 53, 54}, new int[]{R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
        // Container slot 14 holds the last two rows, slots 55 and 56. The seven groups add up to
        // 2+8+9+8+7+6+2 = 42 rows and cover every slot from 15 to 56 exactly once.
        sIncludes.setIncludes(14, new String[]{"admin_homepage_row_child", "admin_homepage_row_child"}, new int[]{55, 56}, new int[]{R.layout.admin_homepage_row_child, R.layout.admin_homepage_row_child});
    }

    /**
     * Root view taken from slot 0. It is cast and kept in the constructor rather than handed to
     * the base constructor, and is used here only to clear its tag.
     */
    private final ScrollView scrollRoot;
    /**
     * Dirty mask: bit n for n from 0 to 59 marks a change in local field n, bit 61 is set by
     * setViewModel and bit 62 by invalidateAll. It starts as -1 (all bits set), but the
     * constructor's invalidateAll overwrites it with bit 62 alone. Every read and write happens
     * inside synchronized (this).
     */
    private long mDirtyFlags = -1;
    /**
     * The seven click listeners are named by the id each one passes to onClick. They are final,
     * created once in the constructor and attached to the titles in the first full binding pass.
     */
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener3;

    /**
     * Public entry point. mapBindings walks the inflated tree from root and fills a 57-slot array
     * using sIncludes; the private constructor then unpacks that array.
     */
    public AdminHomepageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }

    private AdminHomepageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 60 as the local field count, one observer slot for each field id 0 to 59 that
        // onFieldChange handles. Odd slots 1 to 13 are cast to TextView, even slots 2 to 14 to
        // LinearLayout and slots 15 to 56 to AdminHomepageRowBinding; a slot holding another type
        // throws ClassCastException here. Which slot lands in which named base field follows the
        // base constructor's parameter order.
        super(bindingComponent, root, 60,
                (TextView) bindings[11],
                (TextView) bindings[9],
                (TextView) bindings[13],
                (TextView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[7],
                (LinearLayout) bindings[12],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[14],
                (LinearLayout) bindings[2],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[8],
                (AdminHomepageRowBinding) bindings[53],
                (AdminHomepageRowBinding) bindings[49],
                (AdminHomepageRowBinding) bindings[50],
                (AdminHomepageRowBinding) bindings[52],
                (AdminHomepageRowBinding) bindings[51],
                (AdminHomepageRowBinding) bindings[54],
                (AdminHomepageRowBinding) bindings[48],
                (AdminHomepageRowBinding) bindings[42],
                (AdminHomepageRowBinding) bindings[46],
                (AdminHomepageRowBinding) bindings[43],
                (AdminHomepageRowBinding) bindings[44],
                (AdminHomepageRowBinding) bindings[45],
                (AdminHomepageRowBinding) bindings[47],
                (AdminHomepageRowBinding) bindings[55],
                (AdminHomepageRowBinding) bindings[56],
                (AdminHomepageRowBinding) bindings[24],
                (AdminHomepageRowBinding) bindings[17],
                (AdminHomepageRowBinding) bindings[20],
                (AdminHomepageRowBinding) bindings[18],
                (AdminHomepageRowBinding) bindings[22],
                (AdminHomepageRowBinding) bindings[19],
                (AdminHomepageRowBinding) bindings[21],
                (AdminHomepageRowBinding) bindings[23],
                (AdminHomepageRowBinding) bindings[32],
                (AdminHomepageRowBinding) bindings[25],
                (AdminHomepageRowBinding) bindings[26],
                (AdminHomepageRowBinding) bindings[30],
                (AdminHomepageRowBinding) bindings[28],
                (AdminHomepageRowBinding) bindings[27],
                (AdminHomepageRowBinding) bindings[29],
                (AdminHomepageRowBinding) bindings[33],
                (AdminHomepageRowBinding) bindings[31],
                (AdminHomepageRowBinding) bindings[41],
                (AdminHomepageRowBinding) bindings[34],
                (AdminHomepageRowBinding) bindings[37],
                (AdminHomepageRowBinding) bindings[35],
                (AdminHomepageRowBinding) bindings[39],
                (AdminHomepageRowBinding) bindings[36],
                (AdminHomepageRowBinding) bindings[38],
                (AdminHomepageRowBinding) bindings[40],
                (AdminHomepageRowBinding) bindings[16],
                (AdminHomepageRowBinding) bindings[15]);
        // Clears the tag each view carried so that mapBindings could find it, leaving no binding
        // tag behind on the view. The same step repeats for all fourteen titles and containers and
        // then for the root.
        this.actuatorTitle
                .setTag(null);
        this.contactTitle
                .setTag(null);
        this.gdprTitle
                .setTag(null);
        this.profileTitle
                .setTag(null);
        this.residentTitle
                .setTag(null);
        this.staffTitle
                .setTag(null);
        this.visitorTitle
                .setTag(null);
        this.actuatorLayout
                .setTag(null);
        this.contactLayout
                .setTag(null);
        this.gdprLayout
                .setTag(null);
        this.profileLayout
                .setTag(null);
        this.residentLayout
                .setTag(null);
        this.staffLayout
                .setTag(null);
        this.visitorLayout
                .setTag(null);
        // The root is cast here because the base constructor receives no ScrollView argument.
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot
                .setTag(null);
        // Registers each of the 42 included row bindings as a child of this binding. Their rebinds
        // are then driven from this parent, which runs each row's bindings from executeBindings
        // through executeBindingsOn.
        setContainedBinding(this.actuatorArchive
        );
        setContainedBinding(this.actuatorCreate
        );
        setContainedBinding(this.actuatorEditInfos
        );
        setContainedBinding(this.actuatorEditGroups
        );
        setContainedBinding(this.actuatorEditTag
        );
        setContainedBinding(this.actuatorView
        );
        setContainedBinding(this.contactArchive
        );
        setContainedBinding(this.contactCreate
        );
        setContainedBinding(this.labelAssignContacts
        );
        setContainedBinding(this.contactEditInfos
        );
        setContainedBinding(this.labelEdition
        );
        setContainedBinding(this.labelAssignLabels
        );
        setContainedBinding(this.contactView
        );
        setContainedBinding(this.gdprDataAccess
        );
        setContainedBinding(this.gdprForgottenRight
        );
        setContainedBinding(this.residentArchive
        );
        setContainedBinding(this.residentCreate
        );
        setContainedBinding(this.residentEditGroups
        );
        setContainedBinding(this.residentEditInfos
        );
        setContainedBinding(this.residentEditAccess
        );
        setContainedBinding(this.residentEditSettings
        );
        setContainedBinding(this.residentEditTags
        );
        setContainedBinding(this.residentView
        );
        setContainedBinding(this.staffArchive
        );
        setContainedBinding(this.staffCreate
        );
        setContainedBinding(this.staffEditInfos
        );
        setContainedBinding(this.staffEditAccess
        );
        setContainedBinding(this.staffEditRoles
        );
        setContainedBinding(this.staffEditSettings
        );
        setContainedBinding(this.staffEditTags
        );
        setContainedBinding(this.staffEditReferents
        );
        setContainedBinding(this.staffView
        );
        setContainedBinding(this.visitorArchive
        );
        setContainedBinding(this.visitorCreate
        );
        setContainedBinding(this.visitorEditEscortedResidents
        );
        setContainedBinding(this.visitorEditInfos
        );
        setContainedBinding(this.visitorEditAccess
        );
        setContainedBinding(this.visitorEditSettings
        );
        setContainedBinding(this.visitorEditTags
        );
        setContainedBinding(this.visitorView
        );
        setContainedBinding(this.profileUpdatePassword
        );
        setContainedBinding(this.profileUpdatePicture
        );
        // Stores this binding on the root view so the view can later be mapped back to this
        // binding object.
        setRootTag(root);
        // Each ClickListener holds this object and a fixed id, and a click calls onClick(id,
        // view). The id chosen here decides which section a title toggles: 1 profile, 2 resident,
        // 3 staff, 4 visitor, 5 contact, 6 actuator, 7 gdpr.
        this.clickListener2 = new ClickListener(this, 2);
        this.clickListener1 = new ClickListener(this, 1);
        this.clickListener7 = new ClickListener(this, 7);
        this.clickListener6 = new ClickListener(this, 6);
        this.clickListener5 = new ClickListener(this, 5);
        this.clickListener4 = new ClickListener(this, 4);
        this.clickListener3 = new ClickListener(this, 3);
        // Must come last. It replaces the all-ones starting mask with bit 62, invalidates every
        // row and requests the first pass, and that pass attaches the listeners built just above.
        invalidateAll();
    }

    /**
     * Change handler for local field 41. Only fieldId 0, the whole-object notice, counts: it ORs
     * in 1L << 41 under the lock and returns true so the base class schedules a rebind. Any other
     * fieldId returns false and leaves the mask unchanged.
     */
    private boolean onRowChildChanged41(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 48, following the same pattern: fieldId 0 sets 1L << 48 and returns
     * true, and anything else returns false. The bit keeps hasPendingBindings true until the next
     * executeBindings clears the whole mask.
     */
    private boolean onRowChildChanged48(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 10. A fieldId 0 notice sets 1L << 10 = 1024 in the mask; the lock
     * keeps this OR from racing with the snapshot-and-clear at the start of executeBindings.
     */
    private boolean onRowChildChanged10(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 36, the LiveData from getActuatorEditVisibility registered in
     * executeBindings. A value change arrives with fieldId 0 and sets 1L << 36, which reruns that
     * fetch block and the visibility update of the five editable actuator rows.
     */
    private boolean onLiveDataChanged36(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 15, the LiveData from getActuatorVisibility. Setting 1L << 15 reruns
     * the block that refetches it and then sets actuatorTitle's visibility.
     */
    private boolean onLiveDataChanged15(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 2, the LiveData from getActuatorViewVisibility. A change sets 1L <<
     * 2 = 4, which matches the inner mask 0x6000000000000004 and so redoes only the actuatorView
     * row's visibility.
     */
    private boolean onLiveDataChanged2(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 45, the LiveData from getContactEditVisibility. Bit 45 drives the
     * visibility of contactArchive, contactCreate and contactEditInfos; contactView is not tied to
     * it.
     */
    private boolean onLiveDataChanged45(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 13, the LiveData from getGdprVisibility. Setting 1L << 13 = 8192
     * reruns the gdprTitle visibility block; the two gdpr rows have no visibility binding of their
     * own.
     */
    private boolean onLiveDataChanged13(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 59, the LiveData from getLabelVisibility. Bit 59 governs the three
     * label rows: labelAssignContacts, labelEdition and labelAssignLabels.
     */
    private boolean onLiveDataChanged59(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 51, the LiveData from getResidentEditVisibility. Bit 51 reruns the
     * update of the six editable resident rows; residentEditTags and residentView have their own
     * fields.
     */
    private boolean onLiveDataChanged51(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 32, the LiveData from getResidentVisibility. Setting 1L << 32 reruns
     * the block that sets residentTitle's visibility.
     */
    private boolean onLiveDataChanged32(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 7, the LiveData from getResidentEditTagsVisibility. Setting 1L << 7
     * = 128 redoes only the residentEditTags row's visibility.
     */
    private boolean onLiveDataChanged7(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 18, the LiveData from getResidentViewVisibility. Setting bit 18
     * redoes only the residentView row's visibility.
     */
    private boolean onLiveDataChanged18(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 47. fieldId 0 sets 1L << 47 and returns true; any other fieldId
     * returns false.
     */
    private boolean onRowChildChanged47(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 16, the LiveData from getStaffEditVisibility. Bit 16 drives seven
     * staff rows, including staffEditReferents, while staffEditTags and staffView have separate
     * fields.
     */
    private boolean onLiveDataChanged16(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 22. A whole-object notice sets 1L << 22 and asks for a rebind by
     * returning true.
     */
    private boolean onRowChildChanged22(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 25, the LiveData from getStaffVisibility. Setting 1L << 25 reruns
     * the block that sets staffTitle's visibility.
     */
    private boolean onLiveDataChanged25(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 4. fieldId 0 ORs in 1L << 4 = 16; other field ids return false so no
     * rebind is requested for them.
     */
    private boolean onRowChildChanged4(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 40, the LiveData from getStaffEditTagsVisibility. Setting bit 40
     * redoes only the staffEditTags row's visibility.
     */
    private boolean onLiveDataChanged40(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 28. A fieldId 0 notice sets 1L << 28 under the lock and returns
     * true.
     */
    private boolean onRowChildChanged28(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 43, the LiveData from getStaffViewVisibility. Setting bit 43 redoes
     * only the staffView row's visibility.
     */
    private boolean onLiveDataChanged43(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 5. fieldId 0 sets 1L << 5 = 32; the result tells the base class
     * whether a rebind is needed.
     */
    private boolean onRowChildChanged5(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 31, the LiveData from getVisitorEditVisibility. Bit 31 drives six
     * visitor rows, including visitorEditEscortedResidents; visitorEditTags and visitorView have
     * their own fields.
     */
    private boolean onLiveDataChanged31(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 12. fieldId 0 sets 1L << 12 = 4096 and returns true; other ids
     * return false.
     */
    private boolean onRowChildChanged12(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 57, the LiveData from getVisitorVisibility. Setting 1L << 57 reruns
     * the block that sets visitorTitle's visibility.
     */
    private boolean onLiveDataChanged57(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 27. A whole-object notice sets 1L << 27 and returns true.
     */
    private boolean onRowChildChanged27(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 24, the LiveData from getVisitorEditTagsVisibility. Setting bit 24
     * redoes only the visitorEditTags row's visibility.
     */
    private boolean onLiveDataChanged24(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 46. fieldId 0 sets 1L << 46; every other fieldId leaves the mask as
     * it is and returns false.
     */
    private boolean onRowChildChanged46(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 44, the LiveData from getVisitorViewVisibility. Setting bit 44
     * redoes only the visitorView row's visibility.
     */
    private boolean onLiveDataChanged44(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 55. fieldId 0 sets 1L << 55 under the lock and returns true.
     */
    private boolean onRowChildChanged55(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 26. A whole-object notice sets 1L << 26 and requests a rebind.
     */
    private boolean onRowChildChanged26(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 34. fieldId 0 sets 1L << 34; the next executeBindings snapshot
     * clears it together with all other bits.
     */
    private boolean onRowChildChanged34(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 38. fieldId 0 sets 1L << 38 and returns true.
     */
    private boolean onRowChildChanged38(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 53. fieldId 0 sets 1L << 53 and returns true; other ids return
     * false.
     */
    private boolean onRowChildChanged53(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 20. A whole-object notice sets 1L << 20 under the lock.
     */
    private boolean onRowChildChanged20(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 6. fieldId 0 sets 1L << 6 = 64 and returns true.
     */
    private boolean onRowChildChanged6(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 49. fieldId 0 sets 1L << 49 and returns true.
     */
    private boolean onRowChildChanged49(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 23. fieldId 0 sets 1L << 23 and returns true; any other fieldId
     * returns false.
     */
    private boolean onRowChildChanged23(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 30. A whole-object notice sets 1L << 30 and requests a rebind.
     */
    private boolean onRowChildChanged30(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 21. fieldId 0 sets 1L << 21 under the lock and returns true.
     */
    private boolean onRowChildChanged21(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 11. fieldId 0 sets 1L << 11 = 2048 and returns true.
     */
    private boolean onRowChildChanged11(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 14. fieldId 0 sets 1L << 14 = 16384 and returns true.
     */
    private boolean onRowChildChanged14(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 56. fieldId 0 sets 1L << 56; because bits 61 and 62 are separate,
     * this never marks a view-model change or a full refresh.
     */
    private boolean onRowChildChanged56(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 3. fieldId 0 sets 1L << 3 = 8 and returns true.
     */
    private boolean onRowChildChanged3(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 58, the highest row field, sitting next to the label LiveData at 59.
     * fieldId 0 sets 1L << 58 and returns true.
     */
    private boolean onRowChildChanged58(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 0. fieldId 0 sets the lowest bit, 1L << 0 = 1, so a mask of 0
     * becomes 1 and hasPendingBindings reports true.
     */
    private boolean onRowChildChanged0(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 19. A whole-object notice sets 1L << 19 and returns true.
     */
    private boolean onRowChildChanged19(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 8. fieldId 0 sets 1L << 8 = 256 and returns true.
     */
    private boolean onRowChildChanged8(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 50. fieldId 0 sets 1L << 50 and returns true.
     */
    private boolean onRowChildChanged50(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 1. fieldId 0 sets 1L << 1 = 2 and returns true; other ids return
     * false.
     */
    private boolean onRowChildChanged1(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 29. fieldId 0 sets 1L << 29 under the lock.
     */
    private boolean onRowChildChanged29(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 54. fieldId 0 sets 1L << 54 and returns true.
     */
    private boolean onRowChildChanged54(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 42. fieldId 0 sets 1L << 42 and returns true.
     */
    private boolean onRowChildChanged42(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 33. fieldId 0 sets 1L << 33 and returns true.
     */
    private boolean onRowChildChanged33(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 35. fieldId 0 sets 1L << 35 and returns true.
     */
    private boolean onRowChildChanged35(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 37. fieldId 0 sets 1L << 37 and returns true.
     */
    private boolean onRowChildChanged37(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 17. fieldId 0 sets 1L << 17 and returns true.
     */
    private boolean onRowChildChanged17(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 39. fieldId 0 sets 1L << 39 and returns true.
     */
    private boolean onRowChildChanged39(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 52. fieldId 0 sets 1L << 52 and returns true.
     */
    private boolean onRowChildChanged52(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for local field 9. fieldId 0 sets 1L << 9 = 512 and returns true; any other fieldId
     * returns false.
     */
    private boolean onRowChildChanged9(AdminHomepageRowBinding rowChild, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the owner first to the base and then to all 42 rows, so LiveData observed by this
     * binding and by each row uses the same lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.profileUpdatePicture
                .setLifecycleOwner(lifecycleOwner);
        this.profileUpdatePassword
                .setLifecycleOwner(lifecycleOwner);
        this.residentCreate
                .setLifecycleOwner(lifecycleOwner);
        this.residentEditInfos
                .setLifecycleOwner(lifecycleOwner);
        this.residentEditSettings
                .setLifecycleOwner(lifecycleOwner);
        this.residentEditGroups
                .setLifecycleOwner(lifecycleOwner);
        this.residentEditTags
                .setLifecycleOwner(lifecycleOwner);
        this.residentEditAccess
                .setLifecycleOwner(lifecycleOwner);
        this.residentView
                .setLifecycleOwner(lifecycleOwner);
        this.residentArchive
                .setLifecycleOwner(lifecycleOwner);
        this.staffCreate
                .setLifecycleOwner(lifecycleOwner);
        this.staffEditInfos
                .setLifecycleOwner(lifecycleOwner);
        this.staffEditSettings
                .setLifecycleOwner(lifecycleOwner);
        this.staffEditRoles
                .setLifecycleOwner(lifecycleOwner);
        this.staffEditTags
                .setLifecycleOwner(lifecycleOwner);
        this.staffEditAccess
                .setLifecycleOwner(lifecycleOwner);
        this.staffView
                .setLifecycleOwner(lifecycleOwner);
        this.staffArchive
                .setLifecycleOwner(lifecycleOwner);
        this.staffEditReferents
                .setLifecycleOwner(lifecycleOwner);
        this.visitorCreate
                .setLifecycleOwner(lifecycleOwner);
        this.visitorEditInfos
                .setLifecycleOwner(lifecycleOwner);
        this.visitorEditSettings
                .setLifecycleOwner(lifecycleOwner);
        this.visitorEditEscortedResidents
                .setLifecycleOwner(lifecycleOwner);
        this.visitorEditTags
                .setLifecycleOwner(lifecycleOwner);
        this.visitorEditAccess
                .setLifecycleOwner(lifecycleOwner);
        this.visitorView
                .setLifecycleOwner(lifecycleOwner);
        this.visitorArchive
                .setLifecycleOwner(lifecycleOwner);
        this.contactCreate
                .setLifecycleOwner(lifecycleOwner);
        this.contactEditInfos
                .setLifecycleOwner(lifecycleOwner);
        this.labelEdition
                .setLifecycleOwner(lifecycleOwner);
        this.labelAssignLabels
                .setLifecycleOwner(lifecycleOwner);
        this.labelAssignContacts
                .setLifecycleOwner(lifecycleOwner);
        this.contactView
                .setLifecycleOwner(lifecycleOwner);
        this.contactArchive
                .setLifecycleOwner(lifecycleOwner);
        this.actuatorCreate
                .setLifecycleOwner(lifecycleOwner);
        this.actuatorEditInfos
                .setLifecycleOwner(lifecycleOwner);
        this.actuatorEditTag
                .setLifecycleOwner(lifecycleOwner);
        this.actuatorEditGroups
                .setLifecycleOwner(lifecycleOwner);
        this.actuatorArchive
                .setLifecycleOwner(lifecycleOwner);
        this.actuatorView
                .setLifecycleOwner(lifecycleOwner);
        this.gdprDataAccess
                .setLifecycleOwner(lifecycleOwner);
        this.gdprForgottenRight
                .setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only stores the Fragment in the base-class field. Unlike setViewModel, it sets no dirty bit
     * and requests no rebind, and no step in executeBindings reads it.
     */
    @Override
    public void setFragmentManager(Fragment fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Sets a layout variable by its binding id (viewModel = 4). */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4 is accepted; any other id returns false, which tells the caller the
        // variable is not part of this layout. A non-null value that is not a
        // ProfileRightsViewModel throws ClassCastException at the cast.
        if (variableId == 4) {
            setViewModel((ProfileRightsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProfileRightsViewModel viewModel) {
        // Passing null is allowed: the next pass then registers null for every LiveData slot and
        // unboxes each visibility to 0.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 61 is part of every LiveData block mask, so a new view model makes the next pass
            // refetch and re-register all 18 LiveData values. It is not in the bit-62 block, so
            // icons and titles are not reapplied.
            mDirtyFlags |= 0x2000000000000000L;
        }
        // binding id of the view model property
        notifyPropertyChanged(4);
        // Only schedules a pass rather than binding at once, so several setter calls before the
        // next pass collapse into one executeBindings run.
        super.requestRebind();
    }

    @Override
    public final void onClick(int _internalCallbackId, View view) {
        // Dispatches on the id given to each ClickListener; an id outside 1 to 7 matches no case
        // and does nothing.
        switch (_internalCallbackId) {
            case 1: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                // Reads the view model into a local once, so the null check and the toggleSection
                // call see the same instance even if setViewModel runs on another thread in
                // between.
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set, the click is dropped and the section is left as it is.
                if (viewModelJavaLangObjectNull) {


                    // Id 1 passes the profile title and container, in the same
                    // title-then-container order that every case uses.
                    viewModel.toggleSection(profileTitle, profileLayout);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 2 toggles the resident pair.
                    viewModel.toggleSection(residentTitle, residentLayout);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 3 toggles the staff pair.
                    viewModel.toggleSection(staffTitle, staffLayout);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 4 toggles the visitor pair.
                    viewModel.toggleSection(visitorTitle, visitorLayout);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 5 toggles the contact pair; contactTitle itself has no visibility
                    // binding, so it stays clickable whatever the LiveData values are.
                    viewModel.toggleSection(contactTitle, contactLayout);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 6 toggles the actuator pair.
                    viewModel.toggleSection(actuatorTitle, actuatorLayout);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                boolean viewModelJavaLangObjectNull = false;
                ProfileRightsViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 7 toggles the gdpr pair.
                    viewModel.toggleSection(gdprTitle, gdprLayout);
                }
                break;
            }
        }
    }

    /**
     * Applies the snapshot of dirty bits to the views. It first refreshes the LiveData
     * registrations that are marked dirty, then sets listeners, icons and titles on a full
     * refresh, then applies the visibilities, and finally runs each row's own bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the mask under the lock. Changes that arrive while this pass runs
        // set bits in the fresh mask and cause another pass, so they are not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every block in this pass works with the same view model.
        ProfileRightsViewModel viewModel = this.viewModel;
        // Each LiveData local stays null and each int stays 0 unless its block runs. 0 equals
        // View.VISIBLE, but every setVisibility call below is guarded by the same mask as its
        // fetch, so a skipped block never pushes that default.
        LiveData<Integer> actuatorViewVisibilityLiveData = null;
        int actuatorViewVisibility = 0;
        LiveData<Integer> residentEditTagsVisibilityLiveData = null;
        int residentEditTagsVisibility = 0;
        LiveData<Integer> gdprVisibilityLiveData = null;
        int gdprVisibility = 0;
        LiveData<Integer> actuatorVisibilityLiveData = null;
        int actuatorVisibility = 0;
        LiveData<Integer> staffEditVisibilityLiveData = null;
        int staffEditVisibility = 0;
        LiveData<Integer> residentViewVisibilityLiveData = null;
        int residentViewVisibility = 0;
        LiveData<Integer> visitorEditTagsVisibilityLiveData = null;
        int visitorEditTagsVisibility = 0;
        LiveData<Integer> staffVisibilityLiveData = null;
        int staffVisibility = 0;
        LiveData<Integer> visitorEditVisibilityLiveData = null;
        int visitorEditVisibility = 0;
        LiveData<Integer> residentVisibilityLiveData = null;
        int residentVisibility = 0;
        LiveData<Integer> actuatorEditVisibilityLiveData = null;
        int actuatorEditVisibility = 0;
        LiveData<Integer> staffEditTagsVisibilityLiveData = null;
        int staffEditTagsVisibility = 0;
        LiveData<Integer> staffViewVisibilityLiveData = null;
        int staffViewVisibility = 0;
        LiveData<Integer> visitorViewVisibilityLiveData = null;
        int visitorViewVisibility = 0;
        LiveData<Integer> contactEditVisibilityLiveData = null;
        int contactEditVisibility = 0;
        LiveData<Integer> residentEditVisibilityLiveData = null;
        int residentEditVisibility = 0;
        LiveData<Integer> visitorVisibilityLiveData = null;
        int visitorVisibility = 0;
        LiveData<Integer> labelVisibilityLiveData = null;
        int labelVisibility = 0;

        // The outer mask is the OR of bits 61 and 62 with the 18 LiveData field bits (2, 7, 13,
        // 15, 16, 18, 24, 25, 31, 32, 36, 40, 43, 44, 45, 51, 57, 59). If none of them is set, no
        // getter is called at all.
        if ((dirtyFlags & 0x6a0839118305a084L) != 0) {


            // Each inner mask is bits 61 and 62 plus one field bit, here bit 2. A new view model
            // or a full refresh reruns every block, while a single LiveData change reruns only its
            // own.
            if ((dirtyFlags & 0x6000000000000004L) != 0) {

                // With a null view model the LiveData stays null.
                if (viewModel != null) {
                    actuatorViewVisibilityLiveData = viewModel.getActuatorViewVisibility();
                }
                // Moves the observer in slot 2 onto the LiveData just fetched and drops the old
                // one. Registering null ends observation in that slot, so LiveData of a replaced
                // view model no longer reaches this binding.
                updateLiveDataRegistration(2, actuatorViewVisibilityLiveData);


                // safeUnbox turns a missing value into 0. Example: viewModel is null, so the
                // LiveData is null, getValue is skipped, the value becomes 0 and the actuatorView
                // row is set VISIBLE.
                actuatorViewVisibility = ViewDataBinding.safeUnbox(actuatorViewVisibilityLiveData != null ? actuatorViewVisibilityLiveData.getValue() : null);
            }
            // Field 7 holds the residentEditTags row visibility.
            if ((dirtyFlags & 0x6000000000000080L) != 0) {

                if (viewModel != null) {
                    residentEditTagsVisibilityLiveData = viewModel.getResidentEditTagsVisibility();
                }
                updateLiveDataRegistration(7, residentEditTagsVisibilityLiveData);


                residentEditTagsVisibility = ViewDataBinding.safeUnbox(residentEditTagsVisibilityLiveData != null ? residentEditTagsVisibilityLiveData.getValue() : null);
            }
            // Field 13 holds the gdpr title visibility.
            if ((dirtyFlags & 0x6000000000002000L) != 0) {

                if (viewModel != null) {
                    gdprVisibilityLiveData = viewModel.getGdprVisibility();
                }
                updateLiveDataRegistration(13, gdprVisibilityLiveData);


                gdprVisibility = ViewDataBinding.safeUnbox(gdprVisibilityLiveData != null ? gdprVisibilityLiveData.getValue() : null);
            }
            // Field 15 holds the actuator title visibility.
            if ((dirtyFlags & 0x6000000000008000L) != 0) {

                if (viewModel != null) {
                    actuatorVisibilityLiveData = viewModel.getActuatorVisibility();
                }
                updateLiveDataRegistration(15, actuatorVisibilityLiveData);


                actuatorVisibility = ViewDataBinding.safeUnbox(actuatorVisibilityLiveData != null ? actuatorVisibilityLiveData.getValue() : null);
            }
            // Field 16 holds the value shared by seven staff rows.
            if ((dirtyFlags & 0x6000000000010000L) != 0) {

                if (viewModel != null) {
                    staffEditVisibilityLiveData = viewModel.getStaffEditVisibility();
                }
                updateLiveDataRegistration(16, staffEditVisibilityLiveData);


                staffEditVisibility = ViewDataBinding.safeUnbox(staffEditVisibilityLiveData != null ? staffEditVisibilityLiveData.getValue() : null);
            }
            // Field 18 holds the residentView row visibility.
            if ((dirtyFlags & 0x6000000000040000L) != 0) {

                if (viewModel != null) {
                    residentViewVisibilityLiveData = viewModel.getResidentViewVisibility();
                }
                updateLiveDataRegistration(18, residentViewVisibilityLiveData);


                residentViewVisibility = ViewDataBinding.safeUnbox(residentViewVisibilityLiveData != null ? residentViewVisibilityLiveData.getValue() : null);
            }
            // Field 24 holds the visitorEditTags row visibility.
            if ((dirtyFlags & 0x6000000001000000L) != 0) {

                if (viewModel != null) {
                    visitorEditTagsVisibilityLiveData = viewModel.getVisitorEditTagsVisibility();
                }
                updateLiveDataRegistration(24, visitorEditTagsVisibilityLiveData);


                visitorEditTagsVisibility = ViewDataBinding.safeUnbox(visitorEditTagsVisibilityLiveData != null ? visitorEditTagsVisibilityLiveData.getValue() : null);
            }
            // Field 25 holds the staff title visibility.
            if ((dirtyFlags & 0x6000000002000000L) != 0) {

                if (viewModel != null) {
                    staffVisibilityLiveData = viewModel.getStaffVisibility();
                }
                updateLiveDataRegistration(25, staffVisibilityLiveData);


                staffVisibility = ViewDataBinding.safeUnbox(staffVisibilityLiveData != null ? staffVisibilityLiveData.getValue() : null);
            }
            // Field 31 holds the value shared by six visitor rows.
            if ((dirtyFlags & 0x6000000080000000L) != 0) {

                if (viewModel != null) {
                    visitorEditVisibilityLiveData = viewModel.getVisitorEditVisibility();
                }
                updateLiveDataRegistration(31, visitorEditVisibilityLiveData);


                visitorEditVisibility = ViewDataBinding.safeUnbox(visitorEditVisibilityLiveData != null ? visitorEditVisibilityLiveData.getValue() : null);
            }
            // Field 32 holds the resident title visibility; its bit 32 is the first one past the
            // low 32-bit half, which is why the mask must stay a long.
            if ((dirtyFlags & 0x6000000100000000L) != 0) {

                if (viewModel != null) {
                    residentVisibilityLiveData = viewModel.getResidentVisibility();
                }
                updateLiveDataRegistration(32, residentVisibilityLiveData);


                residentVisibility = ViewDataBinding.safeUnbox(residentVisibilityLiveData != null ? residentVisibilityLiveData.getValue() : null);
            }
            // Field 36 holds the value shared by five actuator rows.
            if ((dirtyFlags & 0x6000001000000000L) != 0) {

                if (viewModel != null) {
                    actuatorEditVisibilityLiveData = viewModel.getActuatorEditVisibility();
                }
                updateLiveDataRegistration(36, actuatorEditVisibilityLiveData);


                actuatorEditVisibility = ViewDataBinding.safeUnbox(actuatorEditVisibilityLiveData != null ? actuatorEditVisibilityLiveData.getValue() : null);
            }
            // Field 40 holds the staffEditTags row visibility.
            if ((dirtyFlags & 0x6000010000000000L) != 0) {

                if (viewModel != null) {
                    staffEditTagsVisibilityLiveData = viewModel.getStaffEditTagsVisibility();
                }
                updateLiveDataRegistration(40, staffEditTagsVisibilityLiveData);


                staffEditTagsVisibility = ViewDataBinding.safeUnbox(staffEditTagsVisibilityLiveData != null ? staffEditTagsVisibilityLiveData.getValue() : null);
            }
            // Field 43 holds the staffView row visibility.
            if ((dirtyFlags & 0x6000080000000000L) != 0) {

                if (viewModel != null) {
                    staffViewVisibilityLiveData = viewModel.getStaffViewVisibility();
                }
                updateLiveDataRegistration(43, staffViewVisibilityLiveData);


                staffViewVisibility = ViewDataBinding.safeUnbox(staffViewVisibilityLiveData != null ? staffViewVisibilityLiveData.getValue() : null);
            }
            // Field 44 holds the visitorView row visibility.
            if ((dirtyFlags & 0x6000100000000000L) != 0) {

                if (viewModel != null) {
                    visitorViewVisibilityLiveData = viewModel.getVisitorViewVisibility();
                }
                updateLiveDataRegistration(44, visitorViewVisibilityLiveData);


                visitorViewVisibility = ViewDataBinding.safeUnbox(visitorViewVisibilityLiveData != null ? visitorViewVisibilityLiveData.getValue() : null);
            }
            // Field 45 holds the value shared by three contact rows.
            if ((dirtyFlags & 0x6000200000000000L) != 0) {

                if (viewModel != null) {
                    contactEditVisibilityLiveData = viewModel.getContactEditVisibility();
                }
                updateLiveDataRegistration(45, contactEditVisibilityLiveData);


                contactEditVisibility = ViewDataBinding.safeUnbox(contactEditVisibilityLiveData != null ? contactEditVisibilityLiveData.getValue() : null);
            }
            // Field 51 holds the value shared by six resident rows.
            if ((dirtyFlags & 0x6008000000000000L) != 0) {

                if (viewModel != null) {
                    residentEditVisibilityLiveData = viewModel.getResidentEditVisibility();
                }
                updateLiveDataRegistration(51, residentEditVisibilityLiveData);


                residentEditVisibility = ViewDataBinding.safeUnbox(residentEditVisibilityLiveData != null ? residentEditVisibilityLiveData.getValue() : null);
            }
            // Field 57 holds the visitor title visibility.
            if ((dirtyFlags & 0x6200000000000000L) != 0) {

                if (viewModel != null) {
                    visitorVisibilityLiveData = viewModel.getVisitorVisibility();
                }
                updateLiveDataRegistration(57, visitorVisibilityLiveData);


                visitorVisibility = ViewDataBinding.safeUnbox(visitorVisibilityLiveData != null ? visitorVisibilityLiveData.getValue() : null);
            }
            // Field 59 holds the value shared by the three label rows; it is the highest field id,
            // matching the local field count of 60.
            if ((dirtyFlags & 0x6800000000000000L) != 0) {

                if (viewModel != null) {
                    labelVisibilityLiveData = viewModel.getLabelVisibility();
                }
                updateLiveDataRegistration(59, labelVisibilityLiveData);


                labelVisibility = ViewDataBinding.safeUnbox(labelVisibilityLiveData != null ? labelVisibilityLiveData.getValue() : null);
            }
        }
        // Gated by bit 62 alone, so this block runs only after invalidateAll, including the
        // constructor's call. setViewModel and LiveData changes never repeat these listener, icon
        // and title assignments.
        if ((dirtyFlags & 0x4000000000000000L) != 0) {

            // Listener ids do not follow this line order: actuator gets 6, contact 5, gdpr 7,
            // profile 1, resident 2, staff 3 and visitor 4, matching the onClick cases.
            this.actuatorTitle.setOnClickListener(this.clickListener6);
            this.contactTitle.setOnClickListener(this.clickListener5);
            this.gdprTitle.setOnClickListener(this.clickListener7);
            this.profileTitle.setOnClickListener(this.clickListener1);
            this.residentTitle.setOnClickListener(this.clickListener2);
            this.staffTitle.setOnClickListener(this.clickListener3);
            this.visitorTitle.setOnClickListener(this.clickListener4);
            // Icons are resolved through DrawableResources with the root view's context and titles
            // through the root's resources, both at the time of this pass; they are not reloaded
            // until the next invalidateAll.
            this.actuatorArchive.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_remove));
            this.actuatorArchive.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_ARCHIVE));
            this.actuatorCreate.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_add));
            this.actuatorCreate.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_EDIT_CREATE));
            this.actuatorEditInfos.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit));
            this.actuatorEditInfos.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_EDIT_INFOS));
            this.actuatorEditGroups.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_groups));
            this.actuatorEditGroups.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_EDIT_GROUPS));
            this.actuatorEditTag.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_tag_resident));
            this.actuatorEditTag.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_EDIT_TAG));
            this.actuatorView.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            this.actuatorView.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_VIEW));
            this.contactArchive.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_remove));
            this.contactArchive.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_CONTACT_ARCHIVE));
            this.contactCreate.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_add));
            this.contactCreate.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_CONTACT_CREATE));
            // The three label rows and gdprForgottenRight all reuse the same edit-label drawable.
            this.labelAssignContacts.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_label));
            this.labelAssignContacts.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MENU_LABEL_ASSIGN_CONTACTS_TO_LABEL));
            this.contactEditInfos.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit));
            this.contactEditInfos.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_CONTACT_EDIT_INFOS));
            this.labelEdition.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_label));
            this.labelEdition.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MENU_LABEL_EDITION));
            this.labelAssignLabels.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_label));
            this.labelAssignLabels.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MENU_LABEL_ASSIGN_LABELS_TO_CONTACT));
            this.contactView.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            this.contactView.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_CONTACT_VIEW));
            this.gdprDataAccess.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            // Both gdpr rows take their titles from plain string resources, not from the
            // translation-prefixed keys used by the other rows.
            this.gdprDataAccess.setTitle(this.getRoot().getResources()
                    .getString(R.string.admin_menu_gpdr_data_access));
            this.gdprForgottenRight.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_label));
            this.gdprForgottenRight.setTitle(this.getRoot().getResources()
                    .getString(R.string.admin_menu_gpdr_forgotten_right));
            this.residentArchive.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_remove));
            this.residentArchive.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_ARCHIVE));
            this.residentCreate.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_add));
            this.residentCreate.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_CREATE));
            this.residentEditGroups.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_groups));
            this.residentEditGroups.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_EDIT_GROUPS));
            this.residentEditInfos.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit));
            this.residentEditInfos.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_EDIT_INFOS));
            this.residentEditAccess.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_access));
            this.residentEditAccess.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_EDIT_ACCESS));
            this.residentEditSettings.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_edit_settings));
            this.residentEditSettings.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_EDIT_SETTINGS));
            this.residentEditTags.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_tag_resident));
            this.residentEditTags.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_EDIT_TAGS));
            this.residentView.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            this.residentView.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_RESIDENT_VIEW));
            this.staffArchive.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_remove));
            this.staffArchive.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_ARCHIVE));
            this.staffCreate.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_add));
            this.staffCreate.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_CREATE));
            this.staffEditInfos.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit));
            this.staffEditInfos.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_EDIT_INFOS));
            this.staffEditAccess.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_access));
            this.staffEditAccess.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_EDIT_ACCESS));
            this.staffEditRoles.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_roles));
            this.staffEditRoles.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_EDIT_ROLES));
            this.staffEditSettings.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_edit_settings));
            this.staffEditSettings.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_EDIT_SETTINGS));
            this.staffEditTags.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_tag_staff));
            this.staffEditTags.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_EDIT_TAGS));
            // staffEditReferents reuses the info icon that the view rows use, although its
            // visibility follows the editable staff group.
            this.staffEditReferents.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            this.staffEditReferents.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_EDIT_REFERENTS));
            this.staffView.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            this.staffView.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_STAFF_VIEW));
            this.visitorArchive.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_remove));
            this.visitorArchive.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_ARCHIVE));
            this.visitorCreate.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_add));
            this.visitorCreate.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_CREATE));
            this.visitorEditEscortedResidents.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_groups));
            this.visitorEditEscortedResidents.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_EDIT_ESCORTED_RESIDENTS));
            this.visitorEditInfos.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit));
            this.visitorEditInfos.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_EDIT_INFOS));
            this.visitorEditAccess.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_access));
            this.visitorEditAccess.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_EDIT_ACCESS));
            this.visitorEditSettings.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_edit_settings));
            this.visitorEditSettings.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_EDIT_SETTINGS));
            // visitorEditTags uses the staff tag drawable, not the resident one.
            this.visitorEditTags.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_tag_staff));
            this.visitorEditTags.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_EDIT_TAGS));
            this.visitorView.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.action_info));
            this.visitorView.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_VISITOR_VIEW));
            this.profileUpdatePassword.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_password));
            this.profileUpdatePassword.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_MY_PROFILE_UPDATE_PASSWORD));
            // The two profile rows get icons and titles but no visibility binding, so this class
            // never hides them.
            this.profileUpdatePicture.setIcon(
                    DrawableResources.getDrawable(this.getRoot().getContext(), R.drawable.ic_action_edit_picture_inverted));
            this.profileUpdatePicture.setTitle(this.getRoot().getResources()
                    .getString(R.string.TRANSLATION_NEWAPP_MAIN_MENU_MY_PROFILE_UPDATE_PICTURE));
        }
        if ((dirtyFlags & 0x6000000000008000L) != 0) {

            // Only five titles have a visibility binding; contactTitle and profileTitle are never
            // changed by this class.
            this.actuatorTitle.setVisibility(actuatorVisibility);
        }
        if ((dirtyFlags & 0x6000000000002000L) != 0) {

            this.gdprTitle.setVisibility(gdprVisibility);
        }
        if ((dirtyFlags & 0x6000000100000000L) != 0) {

            this.residentTitle.setVisibility(residentVisibility);
        }
        if ((dirtyFlags & 0x6000000002000000L) != 0) {

            this.staffTitle.setVisibility(staffVisibility);
        }
        if ((dirtyFlags & 0x6200000000000000L) != 0) {

            this.visitorTitle.setVisibility(visitorVisibility);
        }
        if ((dirtyFlags & 0x6000001000000000L) != 0) {

            // One value drives the five editable actuator rows, while actuatorView has its own
            // field.
            this.actuatorArchive.getRoot().setVisibility(actuatorEditVisibility);
            this.actuatorCreate.getRoot().setVisibility(actuatorEditVisibility);
            this.actuatorEditInfos.getRoot().setVisibility(actuatorEditVisibility);
            this.actuatorEditGroups.getRoot().setVisibility(actuatorEditVisibility);
            this.actuatorEditTag.getRoot().setVisibility(actuatorEditVisibility);
        }
        if ((dirtyFlags & 0x6000000000000004L) != 0) {

            this.actuatorView.getRoot().setVisibility(actuatorViewVisibility);
        }
        if ((dirtyFlags & 0x6000200000000000L) != 0) {

            // contactView and the label rows are not covered by this value.
            this.contactArchive.getRoot().setVisibility(contactEditVisibility);
            this.contactCreate.getRoot().setVisibility(contactEditVisibility);
            this.contactEditInfos.getRoot().setVisibility(contactEditVisibility);
        }
        if ((dirtyFlags & 0x6800000000000000L) != 0) {

            // All three label rows share field 59.
            this.labelAssignContacts.getRoot().setVisibility(labelVisibility);
            this.labelEdition.getRoot().setVisibility(labelVisibility);
            this.labelAssignLabels.getRoot().setVisibility(labelVisibility);
        }
        if ((dirtyFlags & 0x6008000000000000L) != 0) {

            // Six resident rows share one value; residentEditTags and residentView are set
            // separately just below.
            this.residentArchive.getRoot().setVisibility(residentEditVisibility);
            this.residentCreate.getRoot().setVisibility(residentEditVisibility);
            this.residentEditGroups.getRoot().setVisibility(residentEditVisibility);
            this.residentEditInfos.getRoot().setVisibility(residentEditVisibility);
            this.residentEditAccess.getRoot().setVisibility(residentEditVisibility);
            this.residentEditSettings.getRoot().setVisibility(residentEditVisibility);
        }
        if ((dirtyFlags & 0x6000000000000080L) != 0) {

            this.residentEditTags.getRoot().setVisibility(residentEditTagsVisibility);
        }
        if ((dirtyFlags & 0x6000000000040000L) != 0) {

            this.residentView.getRoot().setVisibility(residentViewVisibility);
        }
        if ((dirtyFlags & 0x6000000000010000L) != 0) {

            // Seven staff rows share one value, including staffEditReferents; staffEditTags and
            // staffView are set separately.
            this.staffArchive.getRoot().setVisibility(staffEditVisibility);
            this.staffCreate.getRoot().setVisibility(staffEditVisibility);
            this.staffEditInfos.getRoot().setVisibility(staffEditVisibility);
            this.staffEditAccess.getRoot().setVisibility(staffEditVisibility);
            this.staffEditRoles.getRoot().setVisibility(staffEditVisibility);
            this.staffEditSettings.getRoot().setVisibility(staffEditVisibility);
            this.staffEditReferents.getRoot().setVisibility(staffEditVisibility);
        }
        if ((dirtyFlags & 0x6000010000000000L) != 0) {

            this.staffEditTags.getRoot().setVisibility(staffEditTagsVisibility);
        }
        if ((dirtyFlags & 0x6000080000000000L) != 0) {

            this.staffView.getRoot().setVisibility(staffViewVisibility);
        }
        if ((dirtyFlags & 0x6000000080000000L) != 0) {

            // Six visitor rows share one value, including visitorEditEscortedResidents;
            // visitorEditTags and visitorView are set separately.
            this.visitorArchive.getRoot().setVisibility(visitorEditVisibility);
            this.visitorCreate.getRoot().setVisibility(visitorEditVisibility);
            this.visitorEditEscortedResidents.getRoot().setVisibility(visitorEditVisibility);
            this.visitorEditInfos.getRoot().setVisibility(visitorEditVisibility);
            this.visitorEditAccess.getRoot().setVisibility(visitorEditVisibility);
            this.visitorEditSettings.getRoot().setVisibility(visitorEditVisibility);
        }
        if ((dirtyFlags & 0x6000000001000000L) != 0) {

            this.visitorEditTags.getRoot().setVisibility(visitorEditTagsVisibility);
        }
        if ((dirtyFlags & 0x6000100000000000L) != 0) {

            this.visitorView.getRoot().setVisibility(visitorViewVisibility);
        }
        // Runs each of the 42 rows' own bindings after this pass has handed them their icons and
        // titles, so a row's new values reach its views in the same pass.
        ViewDataBinding.executeBindingsOn(this.profileUpdatePicture);
        ViewDataBinding.executeBindingsOn(this.profileUpdatePassword);
        ViewDataBinding.executeBindingsOn(this.residentCreate);
        ViewDataBinding.executeBindingsOn(this.residentEditInfos);
        ViewDataBinding.executeBindingsOn(this.residentEditSettings);
        ViewDataBinding.executeBindingsOn(this.residentEditGroups);
        ViewDataBinding.executeBindingsOn(this.residentEditTags);
        ViewDataBinding.executeBindingsOn(this.residentEditAccess);
        ViewDataBinding.executeBindingsOn(this.residentView);
        ViewDataBinding.executeBindingsOn(this.residentArchive);
        ViewDataBinding.executeBindingsOn(this.staffCreate);
        ViewDataBinding.executeBindingsOn(this.staffEditInfos);
        ViewDataBinding.executeBindingsOn(this.staffEditSettings);
        ViewDataBinding.executeBindingsOn(this.staffEditRoles);
        ViewDataBinding.executeBindingsOn(this.staffEditTags);
        ViewDataBinding.executeBindingsOn(this.staffEditAccess);
        ViewDataBinding.executeBindingsOn(this.staffView);
        ViewDataBinding.executeBindingsOn(this.staffArchive);
        ViewDataBinding.executeBindingsOn(this.staffEditReferents);
        ViewDataBinding.executeBindingsOn(this.visitorCreate);
        ViewDataBinding.executeBindingsOn(this.visitorEditInfos);
        ViewDataBinding.executeBindingsOn(this.visitorEditSettings);
        ViewDataBinding.executeBindingsOn(this.visitorEditEscortedResidents);
        ViewDataBinding.executeBindingsOn(this.visitorEditTags);
        ViewDataBinding.executeBindingsOn(this.visitorEditAccess);
        ViewDataBinding.executeBindingsOn(this.visitorView);
        ViewDataBinding.executeBindingsOn(this.visitorArchive);
        ViewDataBinding.executeBindingsOn(this.contactCreate);
        ViewDataBinding.executeBindingsOn(this.contactEditInfos);
        ViewDataBinding.executeBindingsOn(this.labelEdition);
        ViewDataBinding.executeBindingsOn(this.labelAssignLabels);
        ViewDataBinding.executeBindingsOn(this.labelAssignContacts);
        ViewDataBinding.executeBindingsOn(this.contactView);
        ViewDataBinding.executeBindingsOn(this.contactArchive);
        ViewDataBinding.executeBindingsOn(this.actuatorCreate);
        ViewDataBinding.executeBindingsOn(this.actuatorEditInfos);
        ViewDataBinding.executeBindingsOn(this.actuatorEditTag);
        ViewDataBinding.executeBindingsOn(this.actuatorEditGroups);
        ViewDataBinding.executeBindingsOn(this.actuatorArchive);
        ViewDataBinding.executeBindingsOn(this.actuatorView);
        ViewDataBinding.executeBindingsOn(this.gdprDataAccess);
        ViewDataBinding.executeBindingsOn(this.gdprForgottenRight);
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own mask first, under the lock; any set bit counts, whichever field set it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Then asks each row in turn; the first row with pending work returns true, so later rows
        // are not asked.
        if (this.profileUpdatePicture
                .hasPendingBindings()) {
            return true;
        }
        if (this.profileUpdatePassword
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentCreate
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentEditInfos
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentEditSettings
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentEditGroups
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentEditTags
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentEditAccess
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentView
                .hasPendingBindings()) {
            return true;
        }
        if (this.residentArchive
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffCreate
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffEditInfos
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffEditSettings
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffEditRoles
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffEditTags
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffEditAccess
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffView
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffArchive
                .hasPendingBindings()) {
            return true;
        }
        if (this.staffEditReferents
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorCreate
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorEditInfos
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorEditSettings
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorEditEscortedResidents
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorEditTags
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorEditAccess
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorView
                .hasPendingBindings()) {
            return true;
        }
        if (this.visitorArchive
                .hasPendingBindings()) {
            return true;
        }
        if (this.contactCreate
                .hasPendingBindings()) {
            return true;
        }
        if (this.contactEditInfos
                .hasPendingBindings()) {
            return true;
        }
        if (this.labelEdition
                .hasPendingBindings()) {
            return true;
        }
        if (this.labelAssignLabels
                .hasPendingBindings()) {
            return true;
        }
        if (this.labelAssignContacts
                .hasPendingBindings()) {
            return true;
        }
        if (this.contactView
                .hasPendingBindings()) {
            return true;
        }
        if (this.contactArchive
                .hasPendingBindings()) {
            return true;
        }
        if (this.actuatorCreate
                .hasPendingBindings()) {
            return true;
        }
        if (this.actuatorEditInfos
                .hasPendingBindings()) {
            return true;
        }
        if (this.actuatorEditTag
                .hasPendingBindings()) {
            return true;
        }
        if (this.actuatorEditGroups
                .hasPendingBindings()) {
            return true;
        }
        if (this.actuatorArchive
                .hasPendingBindings()) {
            return true;
        }
        if (this.actuatorView
                .hasPendingBindings()) {
            return true;
        }
        if (this.gdprDataAccess
                .hasPendingBindings()) {
            return true;
        }
        if (this.gdprForgottenRight
                .hasPendingBindings()) {
            return true;
        }
        // Reached only when this mask is zero and none of the 42 rows has pending work.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending field bits are dropped. Nothing is lost,
            // because bit 62 is in every block mask and the next pass refetches and reapplies
            // everything.
            mDirtyFlags = 0x4000000000000000L;
        }
        // Each row is invalidated too, so its own next pass reapplies all of its bindings.
        this.profileUpdatePicture
                .invalidateAll();
        this.profileUpdatePassword
                .invalidateAll();
        this.residentCreate
                .invalidateAll();
        this.residentEditInfos
                .invalidateAll();
        this.residentEditSettings
                .invalidateAll();
        this.residentEditGroups
                .invalidateAll();
        this.residentEditTags
                .invalidateAll();
        this.residentEditAccess
                .invalidateAll();
        this.residentView
                .invalidateAll();
        this.residentArchive
                .invalidateAll();
        this.staffCreate
                .invalidateAll();
        this.staffEditInfos
                .invalidateAll();
        this.staffEditSettings
                .invalidateAll();
        this.staffEditRoles
                .invalidateAll();
        this.staffEditTags
                .invalidateAll();
        this.staffEditAccess
                .invalidateAll();
        this.staffView
                .invalidateAll();
        this.staffArchive
                .invalidateAll();
        this.staffEditReferents
                .invalidateAll();
        this.visitorCreate
                .invalidateAll();
        this.visitorEditInfos
                .invalidateAll();
        this.visitorEditSettings
                .invalidateAll();
        this.visitorEditEscortedResidents
                .invalidateAll();
        this.visitorEditTags
                .invalidateAll();
        this.visitorEditAccess
                .invalidateAll();
        this.visitorView
                .invalidateAll();
        this.visitorArchive
                .invalidateAll();
        this.contactCreate
                .invalidateAll();
        this.contactEditInfos
                .invalidateAll();
        this.labelEdition
                .invalidateAll();
        this.labelAssignLabels
                .invalidateAll();
        this.labelAssignContacts
                .invalidateAll();
        this.contactView
                .invalidateAll();
        this.contactArchive
                .invalidateAll();
        this.actuatorCreate
                .invalidateAll();
        this.actuatorEditInfos
                .invalidateAll();
        this.actuatorEditTag
                .invalidateAll();
        this.actuatorEditGroups
                .invalidateAll();
        this.actuatorArchive
                .invalidateAll();
        this.actuatorView
                .invalidateAll();
        this.gdprDataAccess
                .invalidateAll();
        this.gdprForgottenRight
                .invalidateAll();
        // One request schedules the pass; the rows are then run from executeBindings through
        // executeBindingsOn.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notice to its handler by local field id. The cast in each case decides
        // which ids hold a row binding (42) and which a LiveData<Integer> (18), and it must match
        // what is registered under that id or the cast fails. Ids outside 0 to 59 fall through and
        // return false.
        switch (localFieldId) {
            case 0:
                return onRowChildChanged0((AdminHomepageRowBinding) object, fieldId);
            case 1:
                return onRowChildChanged1((AdminHomepageRowBinding) object, fieldId);
            case 2:
                // The LiveData casts are unchecked, so the Integer type argument is not verified
                // at run time.
                return onLiveDataChanged2((LiveData<Integer>) object, fieldId);
            case 3:
                return onRowChildChanged3((AdminHomepageRowBinding) object, fieldId);
            case 4:
                return onRowChildChanged4((AdminHomepageRowBinding) object, fieldId);
            case 5:
                return onRowChildChanged5((AdminHomepageRowBinding) object, fieldId);
            case 6:
                return onRowChildChanged6((AdminHomepageRowBinding) object, fieldId);
            case 7:
                return onLiveDataChanged7((LiveData<Integer>) object, fieldId);
            case 8:
                return onRowChildChanged8((AdminHomepageRowBinding) object, fieldId);
            case 9:
                return onRowChildChanged9((AdminHomepageRowBinding) object, fieldId);
            case 10:
                return onRowChildChanged10((AdminHomepageRowBinding) object, fieldId);
            case 11:
                return onRowChildChanged11((AdminHomepageRowBinding) object, fieldId);
            case 12:
                return onRowChildChanged12((AdminHomepageRowBinding) object, fieldId);
            case 13:
                return onLiveDataChanged13((LiveData<Integer>) object, fieldId);
            case 14:
                return onRowChildChanged14((AdminHomepageRowBinding) object, fieldId);
            case 15:
                return onLiveDataChanged15((LiveData<Integer>) object, fieldId);
            case 16:
                return onLiveDataChanged16((LiveData<Integer>) object, fieldId);
            case 17:
                return onRowChildChanged17((AdminHomepageRowBinding) object, fieldId);
            case 18:
                return onLiveDataChanged18((LiveData<Integer>) object, fieldId);
            case 19:
                return onRowChildChanged19((AdminHomepageRowBinding) object, fieldId);
            case 20:
                return onRowChildChanged20((AdminHomepageRowBinding) object, fieldId);
            case 21:
                return onRowChildChanged21((AdminHomepageRowBinding) object, fieldId);
            case 22:
                return onRowChildChanged22((AdminHomepageRowBinding) object, fieldId);
            case 23:
                return onRowChildChanged23((AdminHomepageRowBinding) object, fieldId);
            case 24:
                return onLiveDataChanged24((LiveData<Integer>) object, fieldId);
            case 25:
                return onLiveDataChanged25((LiveData<Integer>) object, fieldId);
            case 26:
                return onRowChildChanged26((AdminHomepageRowBinding) object, fieldId);
            case 27:
                return onRowChildChanged27((AdminHomepageRowBinding) object, fieldId);
            case 28:
                return onRowChildChanged28((AdminHomepageRowBinding) object, fieldId);
            case 29:
                return onRowChildChanged29((AdminHomepageRowBinding) object, fieldId);
            case 30:
                return onRowChildChanged30((AdminHomepageRowBinding) object, fieldId);
            case 31:
                return onLiveDataChanged31((LiveData<Integer>) object, fieldId);
            case 32:
                return onLiveDataChanged32((LiveData<Integer>) object, fieldId);
            case 33:
                return onRowChildChanged33((AdminHomepageRowBinding) object, fieldId);
            case 34:
                return onRowChildChanged34((AdminHomepageRowBinding) object, fieldId);
            case 35:
                return onRowChildChanged35((AdminHomepageRowBinding) object, fieldId);
            case 36:
                return onLiveDataChanged36((LiveData<Integer>) object, fieldId);
            case 37:
                return onRowChildChanged37((AdminHomepageRowBinding) object, fieldId);
            case 38:
                return onRowChildChanged38((AdminHomepageRowBinding) object, fieldId);
            case 39:
                return onRowChildChanged39((AdminHomepageRowBinding) object, fieldId);
            case 40:
                return onLiveDataChanged40((LiveData<Integer>) object, fieldId);
            case 41:
                return onRowChildChanged41((AdminHomepageRowBinding) object, fieldId);
            case 42:
                return onRowChildChanged42((AdminHomepageRowBinding) object, fieldId);
            case 43:
                return onLiveDataChanged43((LiveData<Integer>) object, fieldId);
            case 44:
                return onLiveDataChanged44((LiveData<Integer>) object, fieldId);
            case 45:
                return onLiveDataChanged45((LiveData<Integer>) object, fieldId);
            case 46:
                return onRowChildChanged46((AdminHomepageRowBinding) object, fieldId);
            case 47:
                return onRowChildChanged47((AdminHomepageRowBinding) object, fieldId);
            case 48:
                return onRowChildChanged48((AdminHomepageRowBinding) object, fieldId);
            case 49:
                return onRowChildChanged49((AdminHomepageRowBinding) object, fieldId);
            case 50:
                return onRowChildChanged50((AdminHomepageRowBinding) object, fieldId);
            case 51:
                return onLiveDataChanged51((LiveData<Integer>) object, fieldId);
            case 52:
                return onRowChildChanged52((AdminHomepageRowBinding) object, fieldId);
            case 53:
                return onRowChildChanged53((AdminHomepageRowBinding) object, fieldId);
            case 54:
                return onRowChildChanged54((AdminHomepageRowBinding) object, fieldId);
            case 55:
                return onRowChildChanged55((AdminHomepageRowBinding) object, fieldId);
            case 56:
                return onRowChildChanged56((AdminHomepageRowBinding) object, fieldId);
            case 57:
                return onLiveDataChanged57((LiveData<Integer>) object, fieldId);
            case 58:
                return onRowChildChanged58((AdminHomepageRowBinding) object, fieldId);
            case 59:
                // Field 59 is the last case and the top of the 60-slot range passed to the base
                // constructor.
                return onLiveDataChanged59((LiveData<Integer>) object, fieldId);
        }
        return false;
    }


}
