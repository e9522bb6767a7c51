/*
 * Shows roles in a spinner by their display name instead of ArrayAdapter's default text.
 */
package app.role.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.model2.Role

/**
 * Spinner adapter over roles; the layout's root is a TextView and shows the role's display name,
 * in the closed spinner and in its drop-down alike.
 */
class RoleSpinnerAdapter(context: Context, resource: Int, roles: MutableList<Role>) :
    ArrayAdapter<Role>(context, resource, roles) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        showName(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        showName(super.getDropDownView(position, convertView, parent), position)

    /**
     * ArrayAdapter has already bound the view with the item's toString, and this overwrites that
     * text; a null item or a null name leaves the view empty.
     */
    private fun showName(view: View, position: Int): View {
        (view as TextView).text = getItem(position)?.displayName
        return view
    }
}
