/*
 * Shows staff logins in a RecyclerView and reports taps to a listener supplied by the caller. Only
 * logins that are not already logged in are reported.
 */
package staff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewIds
import app.model2.StaffLogin
import ch.nornetor.smartalarmv2.R
import kotlin.properties.Delegates

class StaffLoginAdapter(private val listener: LoginSelectionListener) : RecyclerView.Adapter<StaffLoginAdapter.LoginViewHolder>() {

    interface LoginSelectionListener {
        fun onLoginSelected(item: StaffLogin)
    }
    /**
     * Every assignment, even of an equal list, redraws the whole list through
     * notifyDataSetChanged.
     */
    internal var staffLogins: List<StaffLogin> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginViewHolder {
        // The root of login_item must be a ConstraintLayout, or the cast throws.
        return LayoutInflater.from(parent.context).inflate(R.layout.login_item, parent, false).run {
            return LoginViewHolder(this as ConstraintLayout)
        }
    }

    override fun onBindViewHolder(holder: LoginViewHolder, position: Int) {
        holder.layout.findViewById<TextView>(ViewIds.login_name).text = staffLogins[position].name
        // The item is looked up again at tap time, using the position captured at bind time; taps
        // on logged-in staff are ignored.
        holder.itemView.setOnClickListener {
            val model = staffLogins[position]
            if (!model.isLogged) listener.onLoginSelected(model)
        }
        // Logged in and not invisible shows the icon. Logged in but invisible, or not logged in,
        // hides it while keeping its space.
        holder.layout.findViewById<ImageView>(ViewIds.login_status_icon).visibility = when {
            (staffLogins[position].isLogged && !staffLogins[position].isInvisible) -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    override fun getItemCount(): Int = staffLogins.size

    class LoginViewHolder(val layout: ConstraintLayout) : RecyclerView.ViewHolder(layout)
}
