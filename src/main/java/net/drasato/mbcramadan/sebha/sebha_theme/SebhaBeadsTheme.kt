/*
 * Dialog for picking a bead style from a horizontal list. It builds a model scoped to the dialog
 * and a model shared with the parent FragmentSeb7aAll, using factories that injection must supply
 * before initViewModel runs. Taps go to the dialog model, and its beadItem stream forwards each
 * choice to the shared model. Save asks the dialog model to store the choice. Every dismissal asks
 * the dialog model for the selected bead again.
 */
package net.drasato.mbcramadan.sebha.sebha_theme

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import net.drasato.mbcramadan.MBCRamadanApplication
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseDialogFragment
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.beads.BeadModel
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaBeadSharedViewModel
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedViewModelFactory
import net.drasato.mbcramadan.sebha.sebha_main.FragmentSeb7aAll

class SebhaBeadsTheme : BaseDialogFragment(), OnListItemClickListener<Int> {

    private lateinit var sebhaBeadAdapter: SebhaBeadsThemeAdapter

    private lateinit var sebhaBeadViewModel: SebhaBeadsThemeViewModel

    private lateinit var sebhaBeadSharedViewModel: SebhaBeadSharedViewModel

    /**
     * Looked up on every access through requireView, so these only work while the dialog's view
     * exists.
     */
    private val rvSebhaBeads: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvSebhaBeads)
    private val tvCancel: View get() = requireView().findViewById<View>(R.id.tvCancel)
    private val tvSave: View get() = requireView().findViewById<View>(R.id.tvSave)

    @Inject
    lateinit var sebhaBeadViewModelFactory: SebhaBeadsViewModelFactory

    @Inject
    lateinit var sebhaSharedViewModelFactory: SebhaSharedViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a frameless style with the app's dialog theme; setStyle has to run before the
        // dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.customDialogTheme)
    }

    /**
     * Requires an attached activity whose application is MBCRamadanApplication; it fills both
     * factory fields that initViewModel reads.
     */
    override fun initDependencyInjection() {
        (activity?.application as MBCRamadanApplication)
                .appComponent
                .sebhaBeadComponent.inject(this)
    }

    override fun initViewModel() {
        // Scoped to this dialog, so the instance is gone once the dialog is destroyed.
        sebhaBeadViewModel = ViewModelProviders.of(this, sebhaBeadViewModelFactory).get(SebhaBeadsThemeViewModel::class.java)
        // Scoped to the parent fragment, so the dialog and FragmentSeb7aAll get the same instance;
        // the cast fails if the dialog's parent fragment is anything else.
        sebhaBeadSharedViewModel = ViewModelProviders.of(parentFragment as FragmentSeb7aAll, sebhaSharedViewModelFactory).get(SebhaBeadSharedViewModel::class.java)
    }

    override fun initViews(view: View) {}

    override fun initialize() {
        initSebhaBeadsRecyclerView()
    }

    private fun initSebhaBeadsRecyclerView() {
        // Starts with an empty list; beads arrive through the beadList observer.
        sebhaBeadAdapter = SebhaBeadsThemeAdapter(requireContext(), ArrayList(), this)
        rvSebhaBeads.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvSebhaBeads.adapter = sebhaBeadAdapter
    }


    override val getLayoutResource: Int
        get() = R.layout.dialog_select_sebha

    override fun bindViewModel() {
        bindBeadsList()
        bindBeadItem()
    }

    private fun bindBeadsList() {
        // For each emitted model, sets the adapter's selected position first and then inserts that
        // model's beads.
        sebhaBeadViewModel.beadList.observe(viewLifecycleOwner, { model: BeadModel ->
            sebhaBeadAdapter.setSelectedPosition(model.selectedPosition)
            sebhaBeadAdapter.insertAll(model.beadList)
        })
    }

    private fun bindBeadItem() {
        // Passes each chosen bead to the parent-scoped model, so its selectedBead changes as soon
        // as a bead is picked, before Save.
        sebhaBeadViewModel.beadItem.observe(viewLifecycleOwner, { bead: Int ->
            sebhaBeadSharedViewModel.setSelectedBead(bead)
        })
    }

    override fun setListeners() {
        tvCancel.setOnClickListener { onCancelClicked() }
        tvSave.setOnClickListener { onSaveClicked() }
    }

    private fun onCancelClicked() {
        dismiss()
    }

    /**
     * Stores the choice before dismissing; the dismissal then triggers onDismiss and
     * getSelectedBead.
     */
    private fun onSaveClicked() {
        sebhaBeadViewModel.saveLastSelectedBead()
        dismiss()
    }

    /**
     * Adapter callback; model is the tapped bead's value, passed unchanged to the dialog model.
     */
    override fun onItemClicked(view: View?, model: Int) {
        sebhaBeadViewModel.onItemClicked(model)
    }

    /**
     * Runs after Cancel, after Save and after any other dismissal, so the dialog model is asked
     * for the selected bead again in every case.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sebhaBeadViewModel.getSelectedBead()
    }

    companion object {
        /**
         * Tag for showing this dialog and finding it again through a FragmentManager.
         */
        const val TAG = "SebhaBeadsTheme"
        @JvmStatic
        fun newInstance(): SebhaBeadsTheme {
            return SebhaBeadsTheme()
        }
    }
}
