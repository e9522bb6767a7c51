/*
 * Renders a collapsible group header for a Groupie list. It shows the group name, an arrow icon
 * that turns with the group's expansion state, and a background that uses the accent color only
 * for the group whose name matches one localized string. The owning ExpandableGroup must be set
 * through setExpandableGroup before bind runs, because bind reads its state. A click toggles that
 * group and animates the arrow.
 */
package app.contacts.ui

import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.admin.databinding.ContactGroupHeaderBinding
import org.koin.core.component.KoinComponent
import app.repository2.LocalStorageRepository
import app.theme.AlarmColorItem
import ch.nornetor.smartalarmv2.R
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem

class ContactGroupHeaderItem(private val groupName: String) : BindableItem<ContactGroupHeaderBinding>(),
                                                              ExpandableItem, KoinComponent {
    /**
     * Reading this before setExpandableGroup has run throws UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: ExpandableGroup
    @OptIn(org.koin.core.annotation.KoinInternalApi::class) private val rootScope = getKoin().scopeRegistry.rootScope
    private val stringProvider: LocalStorageRepository by rootScope.inject()
    private val animationDuration = 300L

    override fun getLayout(): Int = R.layout.contact_group_header

    override fun initializeViewBinding(view: View): ContactGroupHeaderBinding {
        return ContactGroupHeaderBinding.bind(view)
    }

    private fun rotateExpandIcon(duration: Long, view: ImageView, expanded: Boolean) {
        // Both directions play the same half turn around the icon's center. The end listener then
        // sets the up or down drawable, so the arrow's final direction comes from the drawable and
        // not from the rotation.
        val rotateAnimation = RotateAnimation(
            0F, 180F,
            RotateAnimation.RELATIVE_TO_SELF, 0.5F,
            RotateAnimation.RELATIVE_TO_SELF, 0.5F
        )
        rotateAnimation.duration = duration
        rotateAnimation.fillAfter = true
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                val drawableId = if (expanded) R.drawable.up_arrow else R.drawable.down_arrow
                val finalDrawable = ContextCompat.getDrawable(view.context, drawableId)
                view.setImageDrawable(finalDrawable)
                // This drops the 180-degree turn that fillAfter holds, so the new drawable is not
                // drawn flipped.
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })
        view.animation = rotateAnimation
    }

    override fun bind(binding: ContactGroupHeaderBinding, position: Int) {
        // With a zero duration, a recycled view snaps to the arrow for the current state without
        // any visible motion.
        rotateExpandIcon(
            duration = 0L, view = binding.expandIcon,
            expanded = expandableGroup.isExpanded
        )
        binding.title.text = groupName
        // The group is toggled first, so isExpanded returns the new state. For example, collapsed
        // becomes expanded and the arrow ends on up_arrow.
        binding.root.setOnClickListener { _ ->
            expandableGroup.onToggleExpanded()
            rotateExpandIcon(
                duration = animationDuration, view = binding.expandIcon,
                expanded = expandableGroup.isExpanded
            )
        }
        // This is an exact string comparison against the repository's localized value.
        val isFavourites = groupName == stringProvider.getLocalValue(22071)
        binding.background.setBackgroundColor(
            if (isFavourites) AlarmColorItem.getAccentColor() else Color.parseColor(
                "#6E6E6E"
            )
        )
    }

    /**
     * Groupie passes in the group this item heads. bind needs this value.
     */
    override fun setExpandableGroup(expandableGroup: ExpandableGroup) {
        this.expandableGroup = expandableGroup
    }
}
