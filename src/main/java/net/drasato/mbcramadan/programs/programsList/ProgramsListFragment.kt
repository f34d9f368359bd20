/*
 * Shows the schedule of one channel's programs and lets the user subscribe to or unsubscribe from
 * a program through a dialog. The channel comes from the "mbc-channel" argument and is bound into
 * the injection component before the view model factory is injected. onActivityCreated must inject
 * before initViewModels, which needs the factory. The LiveData observers then drive the list,
 * progress, error and dialog views. A list click goes to the view model, which answers through
 * showSubscriptionDialog or showUnSubscriptionDialog. The dialog's buttons call back into the view
 * model and then dismiss the dialog held in dialogSubscribeUnsubscribe.
 */
package net.drasato.mbcramadan.programs.programsList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

import net.drasato.mbcramadan.MBCRamadanApplication
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.MBCChannel
import net.drasato.mbcramadan.data.models.ProgramEntry
import net.drasato.mbcramadan.data.models.StatusCode

class ProgramsListFragment : MvvmFragmentBase(), OnListItemClickListener<ProgramEntry> {

    /**
     * Set by injectDependencies; it must be filled before initViewModels reads it.
     */
    @Inject
    lateinit var programsListViewModelFactory: ProgramsListViewModelFactory
    lateinit var programsListViewModel: ProgramsListViewModel
    /**
     * Created in initProgramsListAdapter, which runs after the observers are registered; the list
     * observer relies on LiveData delivering only once the view lifecycle is started.
     */
    lateinit var programsListAdapter: ProgramsListAdapter

    /**
     * Holds the most recently built subscribe or unsubscribe dialog, and is null until the first
     * one is shown. Dismissal and the till-end-of-month visibility observer act on this reference
     * only.
     */
    private var dialogSubscribeUnsubscribe: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_channel_programs_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        setListeners()
        // Uses a safe call, so a menu without this item is left as it is.
        getNavView(requireActivity()).menu.findItem(R.id.programsFragment)?.isChecked = true

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        injectDependencies()
        initViewModels(savedInstanceState)
        bindViewModel()
        initProgramsListAdapter()
        initToolbar()
        // The view id and the "programs" label are handed to the base class's loadAd.
        loadAd(R.id.publisherAdView_programs_list, "programs")
    }

    override fun initToolbar() {
        // Either the missing argument or a missing LogoId leaves the toolbar image unchanged.
        val drawableRes =
            arguments?.getParcelable<MBCChannel>("mbc-channel")?.LogoId
        drawableRes?.let { requireView().findViewById<ImageView>(R.id.imgMbcLogo).setImageResource(it) }
        setToolbar(
            requireView().findViewById(R.id.programsToolbar),
            null, true, -1, false
        )
    }

    override fun initializeViews(view: View) {
        getNavView(requireActivity()).menu.findItem(R.id.programsFragment).isChecked = true
    }

    /**
     * ViewModelProviders returns the same instance across configuration changes for this fragment,
     * so the factory only runs on first creation.
     */
    override fun initViewModels(arguments: Bundle?) {
        programsListViewModel = ViewModelProviders.of(this, programsListViewModelFactory)
            .get(ProgramsListViewModel::class.java)
    }

    override fun bindViewModel() {
        // Starts the initial load. The subscription has no callbacks, so results reach the screen
        // only through the LiveData observers registered next.
        getProgramsList()
        bindProgramsList()
        bindMainProgressbar()
        bindErrorMessage()
        bindErrorLayout()
        bindRefreshProgress()
        bindShowSubscriptionDialog()
        bindUpdateAdapter()
        bindShowUnSubscriptionDialog()
        bindSubscribeTillEndOfMonthVisibility()
    }

    /**
     * A pull to refresh goes through the same path as onResume.
     */
    override fun setListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshPrograms)
            .setOnRefreshListener {
                swipeRefreshListener()
            }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so the first display triggers both this refresh
        // and the initial load from bindViewModel.
        swipeRefreshListener()
    }

    override fun injectDependencies() {
        val programsListComponent = (activity?.application as MBCRamadanApplication)
            .getAppComponent()
            .getProgramsListComponent()

        // Without arguments or without a channel, the component is built with no channel id or
        // name bound.
        if (arguments != null) {
            val mbcChannel =
                requireArguments().getParcelable<MBCChannel>("mbc-channel")
            if (mbcChannel != null) {
                programsListComponent.bindChannelId(mbcChannel.id)
                    .bindChannelName(mbcChannel.channelName)
            }
        }
        programsListComponent.build().inject(this)
    }

    /**
     * Work runs on the io scheduler and is observed on the main thread. The disposable goes to the
     * base class through addDisposable.
     */
    private fun getProgramsList() {
        addDisposable(programsListViewModel.getProgramsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe())
    }


    /**
     * Only the error view's visibility is set here; its text comes from bindProgramsList.
     */
    private fun bindErrorLayout() {
        programsListViewModel.errorLayoutVisibility.observe(viewLifecycleOwner, {
            requireView().findViewById<View>(R.id.txtErrorChannelPrograms)
                .visibility = it.visibility
        })
    }

    /**
     * The message is a string resource used as a format pattern, filled with extraData before
     * being toasted.
     */
    private fun bindErrorMessage() {
        programsListViewModel.errorMessage.observe(viewLifecycleOwner, { errorMessage ->
            Toast.makeText(
                activity,
                String.format(
                    getString(errorMessage.message),
                    errorMessage.extraData
                ),
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    private fun bindMainProgressbar() {
        programsListViewModel.mainProgress.observe(viewLifecycleOwner, { visibility ->
            requireView().findViewById<View>(R.id.progressChannelPrograms)
                .visibility = visibility
        })
    }

    /**
     * Only SUCCESS touches the adapter. Every other status code, listed or not, writes its
     * errorModel message resource into the same error text view.
     */
    private fun bindProgramsList() {
        programsListViewModel.programsList.observe(viewLifecycleOwner, { status ->
            when (status.getmStatusCode()) {
                StatusCode.SUCCESS -> {
                    programsListAdapter.insertAll(status.getmData())
                }
                StatusCode.NO_DATA -> {
                    requireView().findViewById<TextView>(R.id.txtErrorChannelPrograms).text =
                        getString(status.errorModel.message)

                }
                StatusCode.NO_NETWORK -> {
                    requireView().findViewById<TextView>(R.id.txtErrorChannelPrograms).text =
                        getString(status.errorModel.message)

                }
                StatusCode.ERROR -> {
                    requireView().findViewById<TextView>(R.id.txtErrorChannelPrograms).text =
                        getString(status.errorModel.message)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.txtErrorChannelPrograms).text =
                        getString(status.errorModel.message)
                }
            }
        })
    }

    /**
     * Maps a visibility value to the boolean spinner state: VISIBLE shows it, while both INVISIBLE
     * and GONE hide it.
     */
    private fun bindRefreshProgress() {
        programsListViewModel.refreshProgress.observe(viewLifecycleOwner, { visibility ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshPrograms)
                .isRefreshing = visibility == View.VISIBLE
        })
    }

    private fun bindShowSubscriptionDialog() {
        programsListViewModel.showSubscriptionDialog.observe(viewLifecycleOwner, { selectedItem ->
            selectedItem.apply {
                showSubscriptionDialog(this)
            }
        })
    }

    private fun bindShowUnSubscriptionDialog() {
        programsListViewModel.showUnSubscriptionDialog.observe(viewLifecycleOwner, { selectedItem ->
            selectedItem.apply {
                showUnsubscribeDialog(this)
            }
        })
    }

    /**
     * This only affects a dialog that already exists; with no dialog, the safe calls make the
     * event a no-op.
     */
    private fun bindSubscribeTillEndOfMonthVisibility() {
        programsListViewModel.subscribeTillEndOfMonthVisibility.observe(
            viewLifecycleOwner,
            { visibility ->
                dialogSubscribeUnsubscribe?.findViewById<TextView>(R.id.btnTillEndOfRamadan)
                    ?.visibility = visibility
            })
    }

    private fun initProgramsListAdapter() {
        // Starts with an empty list that insertAll fills when a SUCCESS status arrives.
        programsListAdapter = ProgramsListAdapter(requireContext(), ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rclr_programs_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(R.id.rclr_programs_list).adapter =
            programsListAdapter
    }

    /**
     * Both dialogs inflate the same layout, and the bind step decides which action button is made
     * visible.
     */
    private fun showSubscriptionDialog(programEntry: ProgramEntry) {
        val dialogSubscribe = View.inflate(
            requireContext(),
            R.layout.dialog_subscribe_unsubscribe_to_program, null
        )
        bindSubscribeProgramEntryData(dialogSubscribe, programEntry)
        handleSubscribeDialogListeners(dialogSubscribe, programEntry)
    }

    private fun showUnsubscribeDialog(programEntry: ProgramEntry) {
        val dialogUnSubscribe = View.inflate(
            requireContext(),
            R.layout.dialog_subscribe_unsubscribe_to_program, null
        )
        bindUnsubscribeProgramEntryData(dialogUnSubscribe, programEntry)
        handleUnsubscribeDialogListeners(dialogUnSubscribe, programEntry)

    }

    /**
     * Shared by the swipe listener and onResume so that both run the same refresh.
     */
    private fun swipeRefreshListener() {
        refreshProgramsList()
    }

    /**
     * This follows the same scheduling and disposal pattern as getProgramsList, but calls the view
     * model's refresh operation.
     */
    private fun refreshProgramsList() {
        addDisposable(programsListViewModel.refreshProgramsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe())
    }

    /**
     * Each listener captures selectedProgram, so a button acts on the program the dialog was
     * opened for.
     */
    private fun handleSubscribeDialogListeners(
        dialog: View,
        selectedProgram: ProgramEntry
    ) {
        dialog.findViewById<TextView>(R.id.btnToday).setOnClickListener {
            onSubscribeTodayClickListener(selectedProgram)
        }

        dialog.findViewById<ImageButton>(R.id.imgBtnClose).setOnClickListener {
            onDismissBtnClicked()
        }

        dialog.findViewById<TextView>(R.id.btnTillEndOfRamadan).setOnClickListener {
            onTillEndOfRamadanClickListener(selectedProgram)
        }

    }

    private fun handleUnsubscribeDialogListeners(
        dialog: View,
        selectedProgram: ProgramEntry
    ) {
        dialog.findViewById<TextView>(R.id.btnUnSubscribe).setOnClickListener {
            onUnsubscribeClickListener(selectedProgram)
        }

        dialog.findViewById<ImageButton>(R.id.imgBtnClose).setOnClickListener {
            onDismissBtnClicked()
        }
    }

    /**
     * The view model call comes before the dismiss, so the action is issued even though the dialog
     * closes immediately.
     */
    private fun onSubscribeTodayClickListener(selectedProgramEntry: ProgramEntry) {
        programsListViewModel.subscribeProgramToday(selectedProgramEntry)
        onDismissBtnClicked()
    }

    private fun onTillEndOfRamadanClickListener(selectedProgram: ProgramEntry) {
        programsListViewModel.subscribeProgramTillEndOfRamadan(selectedProgram)
        onDismissBtnClicked()
    }

    private fun onUnsubscribeClickListener(selectedProgramEntry: ProgramEntry) {
        programsListViewModel.unSubscribeProgram(selectedProgramEntry)
        onDismissBtnClicked()
    }

    /**
     * This closes whichever dialog the field holds, which is the one most recently shown.
     */
    private fun onDismissBtnClicked() {
        dialogSubscribeUnsubscribe?.dismiss()
    }

    /**
     * The order matters here. bindSubscribeUnsubscribeData assigns and shows the dialog before the
     * view model is asked for the till-end-of-month visibility, so the observer finds the new
     * dialog when it applies the result.
     */
    private fun bindSubscribeProgramEntryData(
        view: View,
        programEntry: ProgramEntry
    ) {
        view.findViewById<TextView>(R.id.btnToday).visibility = View.VISIBLE
        bindSubscribeUnsubscribeData(view, programEntry, R.string.alertProgram)
        programsListViewModel.handleSubscribeTillEndOfMonthVisibility()
    }

    /**
     * Only btnUnSubscribe is made visible. btnToday and btnTillEndOfRamadan keep whatever
     * visibility the layout gives them.
     */
    private fun bindUnsubscribeProgramEntryData(
        view: View,
        programEntry: ProgramEntry
    ) {
        view.findViewById<TextView>(R.id.btnUnSubscribe).visibility = View.VISIBLE
        bindSubscribeUnsubscribeData(view, programEntry, R.string.unSubscribe)

    }

    /**
     * Fills the program name, its formatted time and the title string into the inflated view. It
     * then builds the dialog, stores it in dialogSubscribeUnsubscribe and shows it.
     */
    private fun bindSubscribeUnsubscribeData(
        view: View,
        programEntry: ProgramEntry,
        dialogTitle: Int
    ) {
        view.findViewById<TextView>(R.id.txtProgramName).text = programEntry.Title
        view.findViewById<TextView>(R.id.txtProgramTime).text = programEntry.getFormattedDate()
        view.findViewById<TextView>(R.id.txtFollow).text = getString(dialogTitle)

        val alertDialogBuilder =
            AlertDialog.Builder(requireContext(), R.style.subscribeDialogTheme)
        alertDialogBuilder.setView(view)
        // This replaces any earlier reference, so later dismiss calls and visibility updates
        // target this dialog.
        dialogSubscribeUnsubscribe = alertDialogBuilder.create()
        dialogSubscribeUnsubscribe?.show()
    }

    /**
     * Passes the updated entry together with its selectedPosition to the adapter's update.
     */
    private fun bindUpdateAdapter() {
        programsListViewModel.updateProgramsAdapter.observe(viewLifecycleOwner, {
            programsListAdapter.update(it, it.selectedPosition)
        })
    }


    override fun showProgress(shouldShow: Boolean) {

    }

    override fun showError(errorMsg: String) {

    }


    /**
     * The fragment does not choose which dialog to show. The view model decides and answers
     * through one of the two dialog LiveData streams.
     */
    override fun onItemClicked(view: View?, programEntry: ProgramEntry) {
        programsListViewModel.onProgramItemClicked(programEntry)
    }


}
