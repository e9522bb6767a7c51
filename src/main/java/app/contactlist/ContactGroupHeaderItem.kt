/*
 * Shows a tappable header row with a title that opens and closes its ExpandableGroup and turns an
 * arrow icon to match. The group arrives through setExpandableGroup, and the click handler depends
 * on it being set before the first tap. Each tap toggles the group first, then runs a half-turn
 * animation. When the animation ends, the up or down drawable is swapped in for the new state.
 */
package app.contactlist

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.admin.databinding.ContactGroupHeaderBinding
import ch.nornetor.smartalarmv2.R
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem

class ContactGroupHeaderItem(private val title: String):
        BindableItem<ContactGroupHeaderBinding>(), ExpandableItem
{
    // Filled only by setExpandableGroup; reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var expandableGroup: ExpandableGroup

    private fun rotateExpandIcon(view: ImageView, expanded: Boolean)
    {
        // Always 0 to 180 degrees about the icon's centre (0.5 of its own width and height),
        // whichever way the group is going.
        val rotation = RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotation.duration = 300
        // fillAfter holds the rotated pose until onAnimationEnd swaps the drawable, so the old
        // arrow does not flash back upright first.
        rotation.fillAfter = true

        rotation.setAnimationListener(object: Animation.AnimationListener
        {
            override fun onAnimationRepeat(animation: Animation)
            {
            }

            override fun onAnimationEnd(animation: Animation)
            {
                view.setImageDrawable(ContextCompat.getDrawable(view.context, if (expanded) R.drawable.up_arrow else R.drawable.down_arrow))
                // Clearing drops the 180-degree transform, so the new arrow drawable shows in its
                // own unrotated orientation.
                view.clearAnimation()
            }

            override fun onAnimationStart(animation: Animation)
            {
            }
        })

        view.animation = rotation
    }

    private fun onHeaderClick(binding: ContactGroupHeaderBinding, view: View)
    {
        expandableGroup.onToggleExpanded()
        // Toggled before reading isExpanded, so the icon receives the group's new state.
        rotateExpandIcon(binding.expandIcon, expandableGroup.isExpanded)
    }

    override fun initializeViewBinding(view: View): ContactGroupHeaderBinding
    {
        return ContactGroupHeaderBinding.bind(view)
    }

    override fun setExpandableGroup(expandableGroup: ExpandableGroup)
    {
        this.expandableGroup = expandableGroup
    }

    override fun getLayout(): Int
    {
        return R.layout.contact_group_header
    }

    override fun bind(binding: ContactGroupHeaderBinding, position: Int)
    {
        binding.titleText.text = title

        // A fresh listener replaces any earlier one on each bind.
        binding.root.setOnClickListener { view ->
            onHeaderClick(binding, view)
        }
    }
}
