/*
 * Feeds a list of alarms into a RecyclerView. Each row is an AlarmCardViewHolder built with the
 * same context, lifecycle owner and view model, and assigning a new list redraws every row.
 */
package app.alarm.list

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.model2.Alarm
import kotlin.properties.Delegates

class AlarmListAdapter(
    private val context: Context?,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: AlarmListViewModel
) : RecyclerView.Adapter<AlarmCardViewHolder>() {

    /**
     * Any assignment triggers a full redraw, even of an equal list, because rows are not diffed.
     */
    internal var alarmList: List<Alarm> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AlarmCardViewHolder, position: Int) {
        holder.bind(alarmList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmCardViewHolder {
        return AlarmCardViewHolder(context, parent, lifecycleOwner, viewModel)
    }

    override fun getItemCount(): Int {
        return alarmList.size
    }
}
