/*
 * Shows a read-only review of the actuator held in the shared AdminActuatorViewModel and, on
 * confirm, saves it or leaves, depending on which flag keys the fragment arguments carry.
 * onViewCreated fills the name, description, room, picture and location rows, then hands groups,
 * tags and the real-time checkbox to helpers that each show or hide their section by those same
 * argument keys. Location and group data arrive as Resource LiveData and are drawn when observed.
 * The finish button goes through submit to the matching view-model call, whose result reaches
 * showResultFragment through the shared resultObserver, which opens a success screen or shows the
 * error as a toast.
 */
package ui.actuator2

import actuator.AdminActuator
import actuator.AdminActuatorBaseInfo
import actuator.AdminActuatorTags
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.model2.Group
import app.model2.Location
import ch.nornetor.smartalarmv2.R
import com.google.android.flexbox.FlexboxLayout
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ui.alarm.actuator.AdminActuatorViewModel
import utils.AttributeUtils
import app.util.ImageLoader
import java.io.File

class ActuatorSummaryFragment : CachedViewFragment() {

    /**
     * sharedViewModel scopes the view model to the host activity, so the actuator built on earlier
     * screens of the flow is the same one read here.
     */
    private val viewModel: AdminActuatorViewModel by sharedViewModel()
    /**
     * One observer instance is reused for every save call in submit and onLabelsSaved, so all save
     * outcomes are handled by showResultFragment in the same way.
     */
    private val resultObserver =
        Observer<Resource<out Any>> { result -> showResultFragment(result) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.actuator_summary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Only an absent actuator or one whose id is -1 listens for a newly cropped picture. The
        // observation uses the fragment itself as owner, not viewLifecycleOwner.
        if (viewModel.adminActuator == null || viewModel.adminActuator!!.id == -1) {
            viewModel.getCroppedFile().observe(this, Observer { it ->
                onUserIconChanged(it)
            })
        }
    }

    /**
     * The real-time row is hidden near the top and setupRealtimeCheckbox runs last, so its VISIBLE
     * or INVISIBLE setting is the one that stays.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the profile flow the title switches to the actuator summary wording.
        if (arguments != null && arguments!!.containsKey("PROFIL_TAG")) {
            requireView().findViewById<TextView>(ViewIds.summary_title).text =
                getString(R.string.TRANSLATION_NEWAPP_ADMIN_ACTUATOR_SUMMARY_TITLE)
        }
        // With no actuator the header text becomes null, while the name row below falls back to an
        // empty string.
        val nickname = viewModel.adminActuator?.name;
        (requireView().findViewById(ViewIds.actuator_header_name) as TextView).text = nickname

        // SETTING row
        requireView().findViewById<LinearLayout>(ViewIds.actuator_realtime_row).visibility =
            View.GONE

        // NAME row
        val name = viewModel.adminActuator?.name;
        requireView().findViewById<TextView>(ViewIds.actuator_name).text = name ?: ""

        // DESCRIPTION row
        val description = viewModel.adminActuator?.description

        // A null or empty description hides the whole row, label included, not only the value.
        if (!description.isNullOrEmpty()) {
            requireView().findViewById<TextView>(ViewIds.actuator_description).text = description
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.actuator_description_row).visibility =
                View.GONE
        }

        // ROOM NUMBER row
        val roomNumber = viewModel.adminActuator?.roomNumber;
        // isBlank also hides a whitespace-only room number such as "  ", which the description
        // check above would still show.
        if (roomNumber != null && !roomNumber.isBlank()) {
            requireView().findViewById<TextView>(ViewIds.actuator_room_number).text = roomNumber
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.actuator_room_number_row).visibility =
                View.GONE
        }

        // USER ICON
        viewModel.adminActuator?.pictureUrl?.let { url ->
            ImageLoader.loadImage(requireView().findViewById(ViewIds.user_icon), url)
        }

        // LOCATION row
        val roomLocationId = viewModel.adminActuator?.roomLocationId ?: -1;
        // -1 stands for a missing actuator or location id and hides the row at once; otherwise
        // updateTitle decides visibility when the location list arrives.
        if (roomLocationId != -1) {
            viewModel.getAvailableLocations(roomLocationId)
                .observe(viewLifecycleOwner, Observer {
                    updateTitle(roomLocationId, it)
                })
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.actuator_location_row).visibility =
                View.GONE
        }

        // BACK BUTTON
        requireView().findViewById<View>(ViewIds.actuator_navigation)
            .findViewById<LinearLayout>(ViewIds.navigation_back)
            .setOnClickListener {
                onBackClick(it)
            }

        // FINISH BUTTON
        requireView().findViewById<View>(ViewIds.actuator_navigation)
            .findViewById<LinearLayout>(ViewIds.navigation_next)
            .findViewById<TextView>(ViewIds.navigation_next_text).text = getString(R.string.TRANSLATION_NEWAPP_NAV_CONFIRM)
        // The confirm label set just above is overwritten with the finish wording in the profile
        // flow.
        if (arguments != null && arguments!!.containsKey("PROFIL_TAG")) {
            requireView().findViewById<View>(ViewIds.actuator_navigation)
                .findViewById<LinearLayout>(ViewIds.navigation_next)
                .findViewById<TextView>(ViewIds.navigation_next_text).text = getString(R.string.TRANSLATION_NEWAPP_ADMIN_RESIDENT_SUMMARY_FINISH_BUTTON)
        }
        requireView().findViewById<View>(ViewIds.actuator_navigation)
            .findViewById<LinearLayout>(ViewIds.navigation_next)
            .setOnClickListener {
                onFinishClick(it)
            }

        // GRUPPEN (LABELS)
        observeLabels()

        // TAGS
        populateTags()

        // REAL-TIME CHECKBOX
        setupRealtimeCheckbox()
    }

    /**
     * The chip is inflated without a parent and only gets attached to the flexbox by addView
     * below. Color.parseColor throws IllegalArgumentException if the group color is not a parsable
     * color string such as "#FF0000".
     */
    private fun addLabel(it: Group) {
        val nestedContainerView =
            View.inflate(
                requireView().findViewById<FlexboxLayout>(ViewIds.labels_container).context,
                R.layout.component_label,
                null
            )
        nestedContainerView.findViewById<TextView>(ViewIds.label_text).text = it.name
        nestedContainerView.findViewById<CardView>(ViewIds.label_card)
            .setCardBackgroundColor(Color.parseColor(it.color));

        requireView().findViewById<FlexboxLayout>(ViewIds.labels_container)
            .addView(nestedContainerView)
    }

    /**
     * The labels section appears only when the arguments carry CREATION_TAG, GROUP_EDITION or
     * PROFIL_TAG. Otherwise the title and container are hidden and no groups are requested. With
     * group ids present, all groups are fetched and onLabelsLoaded picks the matching ones.
     */
    private fun observeLabels() {

        if (arguments == null || (arguments?.containsKey("CREATION_TAG") != true
                    && arguments?.containsKey("GROUP_EDITION") != true
                    && arguments?.containsKey("PROFIL_TAG") != true)
        ) {
            requireView().findViewById<TextView>(ViewIds.labels_title).visibility = View.GONE
            requireView().findViewById<FlexboxLayout>(ViewIds.labels_container).visibility = View.GONE
            return
        }

        if (viewModel.adminActuator?.groupIds?.isNotEmpty() == true) {
            viewModel.getGroups().observe(viewLifecycleOwner, Observer {
                onLabelsLoaded(it)
            })
        } else {
            requireView().findViewById<TextView>(ViewIds.actuator_no_labels).visibility =
                View.VISIBLE
            requireView().findViewById<FlexboxLayout>(ViewIds.labels_container).visibility =
                View.GONE
        }
    }

    /**
     * The status is not checked, so any emission with non-null list data is drawn, and null data
     * leaves the current chips untouched. Clearing the container first keeps repeated emissions
     * from duplicating chips.
     */
    private fun onLabelsLoaded(result: Resource<out Any>) {
        (result.data as List<*>?)?.let { _labels ->

            val labels: List<Group> = _labels as List<Group>

            requireView().findViewById<TextView>(ViewIds.actuator_no_labels).visibility =
                View.GONE
            requireView().findViewById<FlexboxLayout>(ViewIds.labels_container)
                .removeAllViews();

            // Keeps only groups whose id is in the actuator's groupIds; for example ids [3, 7]
            // against groups 1, 3 and 5 keep group 3 alone. If the actuator or its ids are null,
            // the empty fallback list matches nothing.
            val l = labels.filter {
                viewModel.adminActuator?.groupIds?.contains(it.id) ?: listOf<Int>().contains(
                    it.id
                )
            }

            l.forEach {
                addLabel(it)
            }
        }
    }

    /**
     * The checkbox is shown for CREATION_TAG, PROFIL_TAG or SETTING_EDITION_TAG; otherwise
     * INVISIBLE keeps the row's space in the layout, unlike GONE.
     */
    private fun setupRealtimeCheckbox() {
        if (arguments != null && (arguments!!.containsKey("CREATION_TAG")
                    || arguments!!.containsKey("PROFIL_TAG")
                    || arguments!!.containsKey("SETTING_EDITION_TAG"))
        ) {
            requireView().findViewById<LinearLayout>(ViewIds.actuator_realtime_row).visibility =
                View.VISIBLE
            val checkbox = requireView().findViewById<CheckBox>(ViewIds.actuator_realtime_localization)
            styleCheckbox(
                checkbox, viewModel.adminActuator?.isRealTimeLocation ?: false
            )
            requireView().findViewById<TextView>(ViewIds.actuator_realtime_hint).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.actuator_realtime_row).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Tags are listed only for CREATION_TAG, TAG_EDITION or PROFIL_TAG; otherwise the title, the
     * container and the no-tags text are all hidden.
     */
    private fun populateTags() {
        if (arguments == null || (arguments?.containsKey("CREATION_TAG") != true
                    && arguments?.containsKey("TAG_EDITION") != true
                    && arguments?.containsKey("PROFIL_TAG") != true)
        ) {

            requireView().findViewById<TextView>(ViewIds.actuator_tags_title).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.actuator_tags_container).visibility =
                View.GONE

            requireView().findViewById<TextView>(ViewIds.actuator_no_tags).visibility =
                View.GONE
            return
        }

        viewModel.adminActuator?.tags?.let { tags ->

            for (tag in tags) {

                // Inflating against the container with attach set to false gives the row the
                // container's layout params; it is attached later by addView.
                val tagView = this.layoutInflater.inflate(
                    R.layout.tag_item,
                    requireView().findViewById<LinearLayout>(ViewIds.actuator_tags_container),
                    false
                )

                // This is a var because, for the two types checked below, the alarm title is
                // appended, so a label "X" with title "Y" becomes "X (Y)".
                var tagDescription = viewModel.getEnumLabel(tag.type)
                // these tag types also show the title of their alarm type
                if (tag.type == 2939 || tag.type == 2940) {
                    tagDescription += String.format(
                        " (%s)",
                        viewModel.getAlarmTitle(tag.alarmType)
                    )
                }
                tagView.findViewById<TextView>(ViewIds.tag_item_type).text = tagDescription
                tagView.findViewById<TextView>(ViewIds.tag_item_radio_id).text = tag.radioId
                tagView.findViewById<ImageView>(ViewIds.tag_item_icon)
                    .setImageResource(viewModel.getTagDrawable(tag.type))
                tagView.findViewById<ImageView>(ViewIds.tag_item_extra_icon).visibility =
                    View.GONE

                // The main tag is matched by id. Other tags keep tag_item_main_icon exactly as the
                // layout inflates it.
                val actuatorMainTagId = viewModel.adminActuator?.mainTagId
                if (tag.id == actuatorMainTagId) {
                    tagView.findViewById<ImageView>(ViewIds.tag_item_main_icon).visibility =
                        View.VISIBLE
                    tagView.findViewById<ImageView>(ViewIds.tag_item_main_icon)
                        .setImageResource(R.drawable.ic_star_gold_24dp)
                }

                // Both flags set visibility in each branch, so every row's lost and low-battery
                // markers follow the tag values rather than the layout defaults.
                if (tag.isLost) {
                    tagView.findViewById<LinearLayout>(ViewIds.tag_item_lost).visibility =
                        View.VISIBLE
                } else {
                    tagView.findViewById<LinearLayout>(ViewIds.tag_item_lost).visibility =
                        View.GONE
                }
                if (tag.isLowBattery) {
                    tagView.findViewById<LinearLayout>(ViewIds.tag_item_low_battery).visibility =
                        View.VISIBLE
                } else {
                    tagView.findViewById<LinearLayout>(ViewIds.tag_item_low_battery).visibility =
                        View.GONE
                }

                tagView.findViewById<LinearLayout>(ViewIds.tag_item_status).visibility =
                    View.GONE

                requireView().findViewById<LinearLayout>(ViewIds.actuator_tags_container)
                    .addView(tagView);
            }
        }

        // The count is taken after the loop, so null tags or an empty list show the no-tags text.
        if (requireView().findViewById<LinearLayout>(ViewIds.actuator_tags_container).childCount == 0) {
            requireView().findViewById<TextView>(ViewIds.actuator_no_tags).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.actuator_no_tags).visibility =
                View.GONE
        }
    }

    /**
     * A null file is ignored and the current picture stays; otherwise the file path string is
     * passed to the loader.
     */
    private fun onUserIconChanged(file: File?) {
        if (file != null) {
            ImageLoader.loadImage(requireView().findViewById(ViewIds.user_icon), file.toString())
        }
    }

    /**
     * The row is shown only for SUCCESS with a non-null list, so it stays hidden while loading and
     * on error. If no location has the id, the text becomes null but the row stays visible.
     */
    private fun updateTitle(locationId: Int, result: Resource<out Any>) {
        if (result.status == ResourceStatus.SUCCESS) {
            val locationList = result.data as List<Location>?
            locationList?.let {
                requireView().findViewById<TextView>(ViewIds.actuator_location).text =
                    it.find { it.id == locationId }?.name
                requireView().findViewById<LinearLayout>(ViewIds.actuator_location_row).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.actuator_location).visibility =
                    View.VISIBLE
                // Returning here skips the hide below, which covers every other case.
                return
            }
        }
        requireView().findViewById<LinearLayout>(ViewIds.actuator_location_row).visibility =
            View.GONE
    }

    private fun onBackClick(view: View) {
        // Pops the top entry of the activity's fragment manager.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onFinishClick(v: View) {
        submit()
    }

    private fun submit() {
        // With no actuator in the view model nothing is sent.
        val actuator = viewModel.adminActuator ?: return

        // GROUP_EDITION is checked first, so it wins over any other key in the same arguments. The
        // full group list is fetched, and onLabelsSaved sends the selected ones.
        if (arguments != null && arguments!!.containsKey("GROUP_EDITION")) {
            viewModel.getGroups().observe(viewLifecycleOwner, Observer {
                onLabelsSaved(actuator, it)
            })
        } else {

            // The branches are tried in order: INFO_EDITION_TAG, TAG_EDITION, PROFIL_TAG, and then
            // creation when none of these keys is present.
            val liveData: LiveData<out Resource<out Any>> =
                if (arguments != null && arguments!!.containsKey("INFO_EDITION_TAG")) {
                    viewModel.updateBaseInfo(
                        actuator.id,
                        AdminActuatorBaseInfo(
                            actuator.id,
                            actuator.name,
                            actuator.pictureId,
                            actuator.description,
                            actuator.roomNumber,
                            actuator.roomLocationId
                        )
                    )
                } else if (arguments != null && arguments!!.containsKey("TAG_EDITION")) {
                    viewModel.updateTags(
                        actuator.id, AdminActuatorTags(
                            actuator.tags, actuator.mainTagId, actuator.tagUsage
                        )
                    )
                } else if (arguments != null && arguments!!.containsKey("PROFIL_TAG")) {
                    // The profile flow sends nothing. It clears the shared actuator and pops back
                    // to the ADMIN_FRAGMENT entry; flag 0 keeps that entry itself on the stack.
                    // The return leaves submit before an observer is attached.
                    viewModel.adminActuator = null
                    activity?.supportFragmentManager?.popBackStack(
                        "ADMIN_FRAGMENT",
                        0
                    )
                    return
                } else {
                    viewModel.createAdminActuator(actuator)
                }

            liveData.observe(viewLifecycleOwner, resultObserver)
        }
    }

    /**
     * The full group list is filtered down to the actuator's groupIds and sent by actuator id,
     * with the result going to resultObserver. Null data sends nothing, and each emission with
     * data sends again.
     */
    private fun onLabelsSaved(
        actuator: AdminActuator,
        result: Resource<out Any>
    ) {
        (result.data as List<*>?)?.let { _groups ->
            viewModel.updateGroupsById(actuator.id,
                (_groups as List<Group>).filter {
                    actuator.groupIds.contains(it.id)
                }).observe(viewLifecycleOwner, resultObserver)
        }
    }

    /**
     * The checkbox is disabled, so it only displays the stored value. Its text and background
     * colors come from theme attributes, chosen by the checked state.
     */
    private fun styleCheckbox(checkBox: CheckBox, isChecked: Boolean) {
        val isActive = isChecked;

        checkBox.isEnabled = false
        checkBox.isChecked = isActive
        checkBox.setTextColor(
            if (isActive) AttributeUtils.resolveColor(
                checkBox.context,
                R.attr.textColorAccent
            ) else AttributeUtils.resolveColor(
                checkBox.context,
                R.attr.textColorFaded
            )
        );
        checkBox.setBackgroundColor(
            if (isActive) AttributeUtils.resolveColor(
                checkBox.context,
                R.attr.switch_item_active_backgroundColor
            ) else AttributeUtils.resolveColor(
                checkBox.context,
                R.attr.switch_item_backgroundColor
            )
        );
    }

    /**
     * UPDATE is set only when arguments exist and lack CREATION_TAG, so null arguments give a
     * success screen without it.
     */
    private fun showResultFragment(result: Resource<*>) {

        val bundle = Bundle()
        val fragment: Fragment = SuccessFragment();

        if (arguments != null && arguments?.containsKey("CREATION_TAG") != true) {
            bundle.putBoolean("UPDATE", true)
        }

        fragment.arguments = bundle

        if (result.status == ResourceStatus.SUCCESS) {
            // The success screen is added over full_screen rather than replacing it, and it is put
            // on the back stack under SUCCESS_FRAGMENT.
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.full_screen, fragment)
                ?.addToBackStack("SUCCESS_FRAGMENT")?.commit();
        } else if (result.status == ResourceStatus.ERROR) {
            // Only ERROR shows a toast with the resource message. Any other status, such as
            // loading, does nothing here.
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        }
    }

}
