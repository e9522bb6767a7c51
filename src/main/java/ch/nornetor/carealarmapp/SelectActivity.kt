/*
 * Hosts a SelectFragment in one FrameLayout and turns the fragment's selection callbacks into the
 * enabled state of the confirm menu item. onCreate first seeds hasSelection from the incoming
 * preselection. It then reuses a fragment already restored into the container or attaches a new
 * one. Each callback stores the flag and invalidates the menu, so onPrepareOptionsMenu runs again.
 * Confirming reads the fragment's current elements into the result and finishes.
 */
package ch.nornetor.carealarmapp

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.ResultCallback
import ch.nornetor.smartalarmv2.R
import java.io.Serializable

/**
 * Picks elements of a list: started through Context.createSelectIntent with the extras
 * selected_list, all_element_list, type_adapter and title, it shows them in a SelectFragment (which
 * reads the extras) and its menu's confirm item, enabled while something is selected, returns the
 * selection as selected_list.
 */
class SelectActivity : AppCompatActivity() {

    /**
     * Set once in onCreate; onOptionsItemSelected relies on it already being initialised.
     */
    private lateinit var select: SelectFragment
    /**
     * Written in onCreate and by onSelectionChanged; read only in onPrepareOptionsMenu.
     */
    private var hasSelection = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup and the replace transaction below both target this id, and the
        // FragmentManager restores fragments into containers by id.
        setContentView(FrameLayout(this).apply { id = R.id.select_container })
        // A missing extra reads as 0, which is never a valid resource id, so the activity keeps
        // its default title.
        intent.getIntExtra("title", 0).takeIf { it != 0 }?.let { setTitle(it) }
        // Only a non-empty array counts: a missing extra, a non-array value or an empty array
        // leaves confirm disabled. For example, a two-element array enables confirm before the
        // fragment reports anything.
        hasSelection = (intent.getSerializableExtra("selected_list") as? Array<*>)?.isNotEmpty() == true
        // After recreation the fragment is already in the container and is reused instead of
        // stacking a second one. commitNow attaches a new fragment synchronously, before
        // setListener runs.
        select = supportFragmentManager.findFragmentById(R.id.select_container) as? SelectFragment
            ?: SelectFragment().also { supportFragmentManager.beginTransaction().replace(R.id.select_container, it).commitNow() }
        // Set on every onCreate, including recreation, so the callbacks reach the current activity
        // instance.
        select.setListener(object : ResultCallback {
            // SelectFragment reports "something is selected" as onError and "nothing" as onLoading.
            override fun onError() = onSelectionChanged(true)
            override fun onLoading() = onSelectionChanged(false)
            override fun onSuccess() {}
            override fun onCancel() {}
        })
    }

    private fun onSelectionChanged(selected: Boolean) {
        hasSelection = selected
        // Invalidating makes the system call onPrepareOptionsMenu again, which is where the new
        // flag reaches the menu item.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_activity_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Requires select_activity_menu to contain action_save.
        menu.findItem(R.id.action_save).isEnabled = hasSelection
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_save) return super.onOptionsItemSelected(item)
        // The selection goes back under the same key the input used. The cast requires
        // getSelectedElements to return a Serializable value.
        setResult(RESULT_OK, Intent().putExtra("selected_list", select.getSelectedElements() as Serializable))
        finish()
        return true
    }
}
