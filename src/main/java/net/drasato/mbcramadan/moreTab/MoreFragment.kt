/*
 * Shows the More tab as a list of menu rows driven by an injected MoreViewModel. The view model's
 * moreList LiveData fills the adapter, a row click goes back to the view model, and its
 * navigationId LiveData triggers navigate. The fragment is both the adapter's click listener and
 * the owner of the observers, which follow the view lifecycle.
 */
package net.drasato.mbcramadan.moreTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import net.drasato.mbcramadan.MBCRamadanApplication
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.FragmentBase
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.more.MoreModel

class MoreFragment : FragmentBase(), OnListItemClickListener<MoreModel> {
    private lateinit var moreListAdapter: MoreListAdapter
    private lateinit var moreViewModel: MoreViewModel

    @Inject
    lateinit var moreViewModelFactory: MoreViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Order matters here. Injection supplies moreViewModelFactory before initViewModel uses
        // it, and initialize creates the adapter before bindMoreList inserts into it. Observing
        // also needs moreViewModel to be set first.
        super.onActivityCreated(savedInstanceState)
        initDependencies()
        initialize()
        setListeners()
        initToolbar()
        initViewModel()
        bindNavigationIds()
        bindViewModelData()
    }

    override fun initializeViews(v: View?) {

    }

    override fun setListeners() {

    }

    private fun initialize() {
        initMoreRecyclerView()
        loadAd(R.id.publisherAdView, TAG)
    }

    override fun initToolbar() {
        // view!! holds here because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        setToolbar(view!!.findViewById<Toolbar>(R.id.toolbar), null, false, -1, false)
    }

    private fun initMoreRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.rvMore).layoutManager = LinearLayoutManager(requireContext())
        // Starts with an empty list; rows arrive only through the moreList observer.
        moreListAdapter =
            MoreListAdapter(requireContext(), ArrayList(), this)
        view!!.findViewById<RecyclerView>(R.id.rvMore).adapter = moreListAdapter
    }

    private fun initDependencies() {
        (activity?.application as MBCRamadanApplication).appComponent.getMoreComponent()
            .inject(this)
    }

    private fun initViewModel() {
        moreViewModel = ViewModelProviders.of(this, moreViewModelFactory).get(
            MoreViewModel::class.java
        )
    }

    private fun bindViewModelData() {
        bindNavigationIds()
        bindMoreList()
    }

    private fun bindNavigationIds() {
        // Each emitted id is passed to navigate with no arguments.
        moreViewModel.navigationId.observe(viewLifecycleOwner, Observer { navigate(it, null) })
    }

    private fun bindMoreList() {
        moreViewModel.moreList.observe(
            viewLifecycleOwner,
            Observer { list -> moreListAdapter.insertAll(list) })
    }

    override fun onItemClicked(view: View?, model: MoreModel) {
        // Only forwards the row; the view model decides which navigation id, if any, to emit.
        moreViewModel.onMoreItemClicked(model)
    }

    companion object {

        const val TAG: String = "MoreFragment"
    }


}
