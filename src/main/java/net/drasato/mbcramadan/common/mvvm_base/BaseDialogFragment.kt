/*
 * A base dialog whose subclasses give a layout id and six hooks; the view is inflated first,
 * initViews receives it as soon as it exists, and the other hooks run once the host activity is
 * created.
 */
package net.drasato.mbcramadan.common.mvvm_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

/**
 * The DialogFragment counterpart of BaseBottomSheet: it inflates getLayoutResource and runs the
 * same hooks in the same order.
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected abstract val getLayoutResource: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection runs first so later hooks can use injected members, and bindViewModel runs
        // only after initViewModel and initialize.
        initDependencyInjection()
        setListeners()
        initViewModel()
        initialize()
        bindViewModel()
    }

    protected abstract fun initViews(view: View)

    protected abstract fun initialize()

    protected abstract fun setListeners()

    protected abstract fun initViewModel()

    protected abstract fun initDependencyInjection()

    protected abstract fun bindViewModel()

}
