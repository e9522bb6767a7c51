package app.visitor.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.admin.viewmodel.ArchiveDialogFragment
import app.admin.visitor.VisitorResidentSelectionFragment
import app.callbacks.ViewIds
import app.model2.AccessRight
import app.model2.AdminVisitor
import app.model2.PersonTag
import app.model2.Resident
import app.model2.Visitor
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.visitor.tag.VisitorTagFragment
import app.visitor2.VisitorDetailViewModel
import app.visitor3.VisitorAccessFragment
import app.visitor4.VisitorInfoFragment
import app.visitor4.VisitorSettingsFragment
import app.visitor5.VisitorSuccessFragment
import app.visitor5.VisitorSummaryFragment
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus

class UserSelectionFragment : Fragment() {

    private val selectionViewModel: VisitorSearchViewModel by lazy {
        getViewModel<VisitorSearchViewModel>()
    }

    private val visitorRepository: VisitorDetailViewModel by lazy {
        getSharedViewModel<VisitorDetailViewModel>()
    }

    private val adapter: VisitorAdapter = VisitorAdapter(object : VisitorAdapter.OnVisitorClickListener {
        override fun onVisitorClick(visitor: Visitor) {
            loadVisitor(visitor)
        }
    })

    /**
     * Récupère les visiteurs demandé par l'utilisateur
     * met à jour l'affichage
     *
     * @param
     * visitors : la liste de visiteurs demandés
     */
    private fun onVisitorsLoaded(visitors : Resource<List<Visitor>>) {
        visitors.data?.let {
            adapter.visitors = it
        }
    }

    /**
     * Revenir en arrière,
     * on supprime le fragment de l'empilement
     *
     * @param
     * view : la vue contenant le bouton
     */
    private fun onBackClicked(view : View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     *  Une personne veut charger les informations d'un visiteur,
     *  on regarde le bundle afin de charger la bonne informations
     *  suivant la tab actuellement cliquée
     *
     *  @param
     *  visitor: le visiteur que l'on veut charger
     */
    private fun loadVisitor(visitor: Visitor) {
        val adminVisitor = AdminVisitor(
            id = visitor.id,
            name = visitor.name,
            pictureUrl = visitor.pictureUrl,
        )

        // Only the first matching argument key is handled, in this order; a bundle holding several
        // keys follows the earliest branch, and one holding none makes a click do nothing.
        when {
            arguments?.containsKey("INFO_EDITION_TAG") == true -> {
                // Observing with the fragment as owner means each click adds a new observer that
                // lives until the fragment is destroyed, so repeated clicks can each run the
                // callback.
                visitorRepository.getVisitorById(adminVisitor.id).observe(this) {
                    onSavedShowSummary(it)
                }
            }

            arguments?.containsKey("SETTING_EDITION_TAG") == true -> {
                visitorRepository.getVisitorInfos(adminVisitor.id).observe(this) {
                    onSavedShowAccess(it)
                }
            }

            arguments?.containsKey("TAG_EDITION") == true -> {
                visitorRepository.getVisitorTags(adminVisitor).observe(this) {
                    onAdminVisitorSaved(adminVisitor, it)
                }
            }

            arguments?.containsKey("ACCESS_EDITION") == true -> {
                visitorRepository.getVisitorAccess(adminVisitor).observe(this) {
                    onResidentsSaved(adminVisitor, it)
                }
            }

            arguments?.containsKey("PROFIL_TAG") == true -> {
                visitorRepository.getVisitorById(adminVisitor.id).observe(this) {
                    onProfileSaved(it)
                }
            }

            arguments?.containsKey("EDITION_ESCORTED_RESIDENT") == true -> {
                visitorRepository.getVisitorById(adminVisitor.id).observe(this) {
                    onEscortedSaved(it)
                }
            }

            // Archiving opens a confirmation dialog instead of loading the visitor; the save
            // happens only in onArchiveConfirmed.
            arguments?.containsKey("ARCHIVE") == true -> showArchiveDialog(adminVisitor)
        }
    }

    /**
     * Fonction appelée lors du retour de la commande de sauvegarde d'un visitor
     *
     * @param visitor : le visitor avec les informations modifiées
     */
    private fun onSavedShowSummary(visitor: Resource<AdminVisitor>) {
        if (visitor.status == ResourceStatus.SUCCESS) {
            visitorRepository.setVisitor(visitor.data)
            showSummaryFragment()
        }
    }

    /**
     *
     * @param visitor : le visitor avec les informations modifiées
     */
    private fun onSavedShowAccess(visitor: Resource<AdminVisitor>) {
        if (visitor.status == ResourceStatus.SUCCESS) {
            visitorRepository.setVisitor(visitor.data)
            showAccessFragment()
        }
    }

    /**
     * Fonction chargée de ouvrir le fragment suivant,
     * ainsi que sauvegarder le visiteur modifié
     *
     * @param
     * visitor : le nouveau visiteur
     * personTag: le tag en retour de l'api
     */
    private fun onAdminVisitorSaved(
        visitor: AdminVisitor,
        personTag: Resource<PersonTag>,
    ) {
        if (personTag.status == ResourceStatus.SUCCESS) {
            // The visitor is stored only when the tag result carries data, but the next screen
            // opens on any success, so it may show a visitor without the loaded tag.
            personTag.data?.let {
                visitorRepository.setVisitor(visitor.copy(tag = it.tag))
            }
            showAdminFragment()
        }
    }

    /**
     * Une personnes à changer les droits de visite d'un visiteur
     * On ouvre le fragment suivant et on sauvegarde les droits dans le visiteur
     *
     * @param
     * adminVisitor: le visiteur modifié
     * accessRight: les droits du visiteur à présent
     */
    private fun onResidentsSaved(
        adminVisitor: AdminVisitor,
        accessRight: Resource<List<AccessRight>>,
    ) {
        if (accessRight.status == ResourceStatus.SUCCESS) {
            // accessRight takes the raw data, which may be null on a success without a body.
            visitorRepository.setVisitor(adminVisitor.copy(accessRight = accessRight.data))
            showEscortFragment()
        }
    }

    /**
     * Fonction appelée lors du retour de la commande de sauvegarde d'un visitor
     *
     * @param visitor : le visitor avec les informations modifiées
     */
    private fun onProfileSaved(visitor: Resource<AdminVisitor>) {
        if (visitor.status == ResourceStatus.SUCCESS) {
            visitorRepository.setVisitor(visitor.data)
            showProfileFragment()
        }
    }


    /**
     * Une personnes à changer les résidents accompagnateurs d'un visiteur
     * La modification à été sauvegardé, on charge le fragment suivant
     *
     * @param
     * visitor: le visiteur chargé
     */
    private fun onEscortedSaved(visitor: Resource<AdminVisitor>) {
        if (visitor.status == ResourceStatus.SUCCESS) {
            visitorRepository.setVisitor(visitor.data)
            showEscortedFragment()
        }
    }

    /**
     * Une personne veut archiver un visiteur,
     * Affiche un dialog avec un choix de confirmation
     */
    private fun showArchiveDialog(adminVisitor: AdminVisitor) {
        val dialog = ArchiveDialogFragment()
        val args = Bundle()
        args.putBoolean("VISITOR_ARCHIVED", true)
        args.putString("VISITOR_DISPLAYNAME", adminVisitor.name)
        dialog.arguments = args
        // Request code 1 ties the dialog to the fragment in main_fragment, not to this fragment.
        dialog.setTargetFragment(parentFragmentManager.findFragmentById(R.id.main_fragment), 1)
        // Listener id 2 confirms and id 1 cancels; these ids must match the buttons the dialog
        // assigns them to.
        dialog.setClickListener(2) { onArchiveConfirmed(adminVisitor, dialog, it) }
        dialog.setClickListener(1) { onArchiveCancelled(dialog , it) }
        dialog.show(parentFragmentManager, "ArchiveDialog")
    }

    /**
     * Une personne veut supprimé le visiteur actuel
     *
     * @param
     * dialog : le dialog de confirmation
     */
    private fun onArchiveConfirmed(visitor : AdminVisitor, dialog: ArchiveDialogFragment, view : View) {
        // The dialog stays open while the archive request is LOADING; it is dismissed only on
        // success.
        visitorRepository.archiveVisitor(visitor).observe(this) {
            onArchiveResult(visitor, dialog, it)
        }
    }

    private fun onArchiveResult(visitor: AdminVisitor, dialog: ArchiveDialogFragment, result: Resource<*>) {
        when (result.status) {
            ResourceStatus.LOADING -> Unit
            ResourceStatus.SUCCESS -> {
                val args = Bundle()
                args.putBoolean("VISITOR_ARCHIVED", true)
                args.putString("VISITOR_DISPLAYNAME", visitor.name)

                val visitorSuccessFragment = VisitorSuccessFragment()
                visitorSuccessFragment.arguments = args

                // The dialog is dismissed before the activity check, so it closes even if the
                // fragment has lost its activity and no success screen is shown.
                dialog.dismiss()
                // on ouvre le success fragment
                val fm = activity?.supportFragmentManager ?: return
                // add, not replace, so the success screen sits on top of this list and popping it
                // returns here.
                fm.beginTransaction().add(R.id.full_screen, visitorSuccessFragment).addToBackStack(null).commit()
            }
            // On error the dialog stays open, letting the person retry or cancel.
            ResourceStatus.ERROR -> Toast.makeText(context, getString(R.string.TRANSLATION_NEWAPP_TOAST_ERROR_ARCHIVE_FAILED), Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    /**
     * Une personne ne veut pas supprimé le visiteur,
     * on cache le dialog
     *
     * @param
     * dialog : le dialog de confirmation
     */
    private fun onArchiveCancelled(dialog: ArchiveDialogFragment, view : View) {
        dialog.dismiss()
    }


    /**
     *  Charge l'écran suivant :
     *      l'écran d'ajout du visiteur, de modification des infos
     */
    private fun showEscortFragment() {
        val visitorInfofragment = VisitorAccessFragment()
        // The same arguments bundle is passed on so the next screen sees the same edition key; the
        // same applies to every show function below.
        visitorInfofragment.arguments = arguments
        // If the fragment is detached, the safe calls make the navigation silently do nothing.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.full_screen,
                visitorInfofragment,
            )
            ?.addToBackStack(null)
            ?.commit()
    }


    /**
     *  Charge l'écran suivant :
     *      l'écran pour sélectionner un résident accompagnateur
     */
    private fun showEscortedFragment() {
        val visitorInfofragment = VisitorResidentSelectionFragment()
        visitorInfofragment.arguments = arguments
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.full_screen,
                visitorInfofragment,
            )
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Charge l'écran suivant :
     *      le receipt du visiteur
     */
    private fun showSummaryFragment() {
        val fragment = VisitorInfoFragment()
        fragment.arguments = arguments
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.full_screen, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Charge l'écran suivant : le screen permettant de modifier
     * les droits d'accès
     */
    private fun showAccessFragment() {
        val visitorInfofragment = VisitorSettingsFragment()
        visitorInfofragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.full_screen,
            visitorInfofragment
        )?.addToBackStack(null)?.commit()
    }

    /**
     * Charge l'écran suivant : l'écran contenant les informations
     * du visitor
     */
    private fun showProfileFragment() {
        val visitorInfofragment = VisitorSummaryFragment()
        visitorInfofragment.arguments = arguments
        activity?.supportFragmentManager?.beginTransaction()?.replace(
            R.id.full_screen,
            visitorInfofragment
        )?.addToBackStack(null)?.commit()
    }

    /**
     * Charge l'écran suivant : l'écran permettant de modifier l'accès
     * du visitor
     */
    private fun showAdminFragment() {
        val visitorInfofragment = VisitorTagFragment()
        visitorInfofragment.arguments = arguments
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.full_screen, visitorInfofragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Fonction appelée quand la vue doit être créée
     *
     * @param
     * inflater: l'inflateur pour "créer" la vue
     * container: le conteneur de la vue
     * savedInstanceState: le bundle
     *
     * @return
     * la vue du fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.user_selection, container, false)
    }

    /**
     * Fonction appelé quand la vue est détruite,
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * la vue à été créée, on lie les différents éléments à la vue
     *
     *
     * @param
     * view: la vue créée
     * savedInstanceState: le bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.visitorList)
        recyclerView.adapter = adapter

        // An initial null search fills the list before any text is typed.
        selectionViewModel.search(null)
        // viewLifecycleOwner keeps a single observer across view recreation, unlike the fragment
        // owner used for clicks.
        selectionViewModel.getVisitors().observe(viewLifecycleOwner) {
            onVisitorsLoaded(it)
        }

        val inputView = requireView().findViewById<AutoCompleteTextView>(ViewIds.login_search)
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // A new search runs on every keystroke; the view model drops the previous source
                // so only the latest query feeds the list.
                selectionViewModel.search(sequence.toString())
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        val titleView = requireView().findViewById<TextView>(ViewIds.selectionTitle)
        titleView.text = getString(
            when {
                // Only the profile flow gets the view title; every other key, or none, gets the
                // edit title.
                arguments?.containsKey("PROFIL_TAG") == true ->
                    R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SELECT_TO_VIEW
                else ->
                    R.string.TRANSLATION_NEWAPP_ADMIN_VISITOR_SELECT_TO_EDIT
            }
        )

        val headerView = requireView().findViewById<View>(ViewIds.header)
        headerView.findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener{
            onBackClicked(it)
        }
        // The close button is hidden, so back is the only way out of this screen.
        headerView.findViewById<LinearLayout>(ViewIds.closeButton).visibility = View.GONE
        headerView.findViewById<LinearLayout>(ViewIds.header_action).visibility = View.GONE
    }
}
