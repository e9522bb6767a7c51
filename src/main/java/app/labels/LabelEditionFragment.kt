/*
 * Edits an existing label, or creates a new one, from a name field and a color picker.
 * onViewCreated sets up the toolbar and the back and save buttons. It also pre-fills the form when
 * the arguments hold a Label under "LABEL_CONTENT", and remembers that label in selectedLabel.
 * onSaveClick reads the name and the picked color. If selectedLabel is set it sends an update,
 * otherwise a create, through LabelViewModel. It observes the result for the view's lifetime, and
 * the handlers either leave the screen or show a toast.
 */
package app.labels

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.admin.viewmodel.CachedViewFragment
import app.callbacks.ViewIds
import app.model2.Label
import ch.nornetor.carealarmapp.core.MandatoryEditText
import ch.nornetor.smartalarmv2.R
import com.flask.colorpicker.ColorPickerView
import core.result.Resource
import core.result.ResourceStatus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LabelEditionFragment : CachedViewFragment() {

    /**
     * Resolved from Koin on first access, which happens on the first save click rather than when
     * the fragment is built.
     */
    private val labelViewModel: LabelViewModel by lazy {
        getViewModel<LabelViewModel>()
    }

    /**
     * The label being edited. While it is null, saving creates a new label instead of updating
     * one.
     */
    private var selectedLabel: Label? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.label_edition, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title view is looked up inside the toolbar container, so the id is resolved only
        // within that subtree.
        requireView().findViewById<View>(ViewIds.labelEditionToolbar).findViewById<TextView>(ViewIds.toolbarTitle).text = getString(R.string.TRANSLATION_NEWAPP_MENU_LABEL_EDITION)

        requireView().findViewById<View>(ViewIds.labelEditionActions).findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener(::onBackClick)
        requireView().findViewById<View>(ViewIds.labelEditionActions).findViewById<LinearLayout>(ViewIds.saveButton).setOnClickListener(::onSaveClick)
        arguments?.let {
            if (it.containsKey("LABEL_CONTENT")) {
                val p = it.getSerializable("LABEL_CONTENT") as Label?
                selectedLabel = p
                // Inside this block, `it` is the label, not the arguments bundle it shadows.
                p?.let {
                    requireView().findViewById<MandatoryEditText>(ViewIds.labelNameInput).setText(it.name)
                    requireView().findViewById<ColorPickerView>(ViewIds.colorPicker).apply {
                        setDensity(12)
                        // A label without a color opens the picker on white, so the picker always
                        // shows a defined color.
                        if (it.color != null)
                            setColor(it.color!!, true)
                        else
                            setColor(Color.WHITE, true)
                    }
                }
            }
        } ?: run {
            requireView().findViewById<ColorPickerView>(ViewIds.colorPicker).apply {
                setColor(Color.WHITE, true)
            }
        }
    }
    private fun onBackClick(v: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onSaveClick(v: View) {
        val p = requireView().findViewById<MandatoryEditText>(ViewIds.labelNameInput).text.toString()

        val c = requireView().findViewById<ColorPickerView>(ViewIds.colorPicker).selectedColor

        // Copying keeps the label's id and any other fields, replacing only the name and the color
        // the user set.
        selectedLabel?.let {
            labelViewModel.updateLabel(it.copy(
                name = p,
                color = c
            )).observe(viewLifecycleOwner, ::onEditResult)
        } ?: run {
            labelViewModel.createLabel(
                Label(
                    id = 0,
                    name = p,
                    color = c
                )
            ).observe(viewLifecycleOwner, ::onCreateResult)
        }

    }

    /**
     * Statuses other than SUCCESS and ERROR are ignored, so the screen stays open until one of
     * those arrives.
     */
    private fun onCreateResult(resource: Resource<Label>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> activity?.supportFragmentManager?.popBackStack()
            ResourceStatus.ERROR -> Toast.makeText(context, "Impossible de créer le label", Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    /**
     * Same handling as creation: success pops this screen, and an error shows a toast and keeps
     * the form open for another try.
     */
    private fun onEditResult(resource: Resource<Label>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> activity?.supportFragmentManager?.popBackStack()
            ResourceStatus.ERROR -> Toast.makeText(context, "Impossible d'éditer le label", Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    companion object{}
}
