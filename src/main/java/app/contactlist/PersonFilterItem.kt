/*
 * Shows one person as a radio-button row and reports a tap as an AlarmPersonFilter to an optional
 * listener. The checked flag lives on the item so it survives rebinding. The binding is kept only
 * while bound, so setChecked can update either the visible radio button or just the flag. A tap
 * always checks the row; only setChecked(false) unchecks it.
 */
package app.contactlist

import android.view.View
import androidx.core.view.isGone
import app.admin.databinding.PersonFilterItemBinding
import utils.loadIcon
import alarm.filter3.AlarmPersonFilter
import alarm.filter3.PersonFilterListener
import app.model2.Person
import ch.nornetor.smartalarmv2.R
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

class PersonFilterItem(
    var person: Person,
    private val listenerPerson: PersonFilterListener?
) : BindableItem<PersonFilterItemBinding>()
{
    private var binding: PersonFilterItemBinding? = null
    private var checked: Boolean = false

    private fun onItemClick(position: Int, view: View)
    {
        // The position is the adapter position captured when this row was last bound.
        val alarmPersonFilter = AlarmPersonFilter(person, position)

        setChecked(true)

        listenerPerson?.onPersonSelected(alarmPersonFilter)
    }

    override fun initializeViewBinding(view: View): PersonFilterItemBinding
    {
        return PersonFilterItemBinding.bind(view)
    }

    fun setChecked(checked: Boolean)
    {
        this.checked = checked

        // When the row is not bound, only the flag changes, and the next bind applies it.
        binding?.radioButton?.isChecked = checked
    }

    override fun getLayout(): Int
    {
        return R.layout.person_filter_item
    }

    override fun unbind(viewHolder: GroupieViewHolder<PersonFilterItemBinding>)
    {
        // Identity check so that an unbind from an older holder does not drop the binding from a
        // newer bind of this item.
        if (binding === viewHolder.binding) binding = null
        super.unbind(viewHolder)
    }

    override fun bind(binding: PersonFilterItemBinding, position: Int)
    {
        this.binding = binding

        // Restores the stored state, since recycled views may carry another row's check.
        binding.radioButton.isChecked = this.checked
        binding.root.setOnClickListener { view ->
            onItemClick(position, view)
        }

        with(binding)
        {
            iconLayout.icon.setImageResource(R.drawable.icon_user)
            nameText.text = person.displayName

            loadIcon(rowIcon, person.picture)
            // The generic user icon is set and then hidden; the visible picture is the one
            // loadIcon puts into rowIcon.
            iconLayout.root.isGone = true
        }
    }
}
