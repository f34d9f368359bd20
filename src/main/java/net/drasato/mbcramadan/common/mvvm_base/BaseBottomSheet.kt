/*
 * Provides a template for bottom-sheet dialog fragments: a subclass supplies a layout resource and
 * implements six hooks. The layout is inflated in onCreateView, initViews runs once that view
 * exists, and the other hooks run later in onActivityCreated in a fixed order. setupFullHeight is
 * an optional helper that stretches the sheet to the window height and expands it.
 */
package net.drasato.mbcramadan.common.mvvm_base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.utils.Utils

abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    protected abstract val getLayoutResource: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(getLayoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection runs first so dependencies exist for the later hooks, and bindViewModel runs
        // last, after initViewModel has created what it binds.
        initDependencyInjection()
        setListeners()
        initViewModel()
        initialize()
        bindViewModel()
    }

    /**
     * A helper method that helps in making the sheet full height
     *
     * @param bottomSheetDialog     the current dialog
     * @param transparentBackground is the sheet transparent or should have solid background
     */
    @Suppress("unused")
    protected fun setupFullHeight(
        bottomSheetDialog: BottomSheetDialog,
        transparentBackground: Boolean = false,
        notCompletedPart: Int = 0,
        skipCollapseState: Boolean = false
    ) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The !! throws if the dialog's bottom sheet container lookup returned null.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = Utils.getWindowHeight(requireContext())
        // For a window height of 2000 and notCompletedPart of 200, the sheet is 1800 high; the
        // default of 0 fills the whole window.
        layoutParams?.height = windowHeight - notCompletedPart
        bottomSheet.layoutParams = layoutParams
        if (transparentBackground) bottomSheet.setBackgroundResource(R.color.transparent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // When true, a downward drag hides the sheet without stopping in the collapsed state.
        behavior.skipCollapsed = skipCollapseState
    }

    protected abstract fun initViews(view: View?)

    protected abstract fun initialize()

    protected abstract fun setListeners()

    protected abstract fun initViewModel()

    protected abstract fun initDependencyInjection()

    protected abstract fun bindViewModel()

}
