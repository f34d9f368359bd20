/*
 * Shows a bottom sheet that previews prayer times over a chosen background and shares a snapshot
 * of it as an image. Prayer times and the location name come from a view model scoped to the
 * parent FragmentHome. Background choice, the Hijri date, the selection text, errors and the
 * captured image come from this fragment's own PrayerShareViewModel. The share button starts
 * disabled and is enabled once a prayer time list arrives. A share click renders sharedLayout to a
 * bitmap and hands it to the view model, whose captureImage emission turns it into a Uri and
 * reports back through checkIsSharedSuccessfully.
 */
package net.drasato.mbcramadan.sharePrayer

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import javax.inject.Inject

import net.drasato.mbcramadan.FragmentHome
import net.drasato.mbcramadan.MBCRamadanApplication
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.mvvm_base.BaseBottomSheet
import net.drasato.mbcramadan.common.mvvm_base.OnListItemClickListener
import net.drasato.mbcramadan.data.models.sharePrayer.SharePrayTimesModel
import net.drasato.mbcramadan.data.models.sharePrayer.SharePrayerDateModel
import net.drasato.mbcramadan.utils.ShareUtils
import net.drasato.mbcramadan.utils.extension.disableButton
import net.drasato.mbcramadan.utils.extension.enableButton

/**
 * Implements OnListItemClickListener so the background thumbnail adapter can report taps back to
 * this fragment.
 */
class SharePrayerFragment : BaseBottomSheet(), OnListItemClickListener<SharePrayTimesModel> {

    companion object {
        @JvmStatic
        fun newInstance(): SharePrayerFragment = SharePrayerFragment()

        const val TAG = "SharePrayerFragment"
    }

    private lateinit var sharePrayerViewModel: PrayerShareViewModel
    /**
     * Taken from the parent fragment's scope so it sees the same prayer times and location already
     * loaded by the home screen.
     */
    private lateinit var prayerTimeDateSharedViewModel: PrayerTimeDateSharedViewModel
    /**
     * Must be injected by initDependencyInjection before initViewModel reads it, or the lateinit
     * access throws.
     */
    @Inject
    lateinit var sharePrayerViewModelFactory: SharePrayerViewModelFactory
    private lateinit var prayTimeAdapter: PrayTimeAdapter
    private lateinit var prayerImagesAdapter: PrayerImagesAdapter

    /**
     * Each getter runs requireView().findViewById on every access, so none holds a stale view, and
     * all throw IllegalStateException if used while the fragment has no view.
     */
    private val rvImsakiatImages: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvImsakiatImages)
    private val rvPrayerTime: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvPrayerTime)
    private val btnSharePrayer: Button get() = requireView().findViewById<Button>(R.id.btnSharePrayer)
    private val imgImsakiat: ImageView get() = requireView().findViewById<ImageView>(R.id.imgImsakiat)
    private val progressPrayTime: View get() = requireView().findViewById<View>(R.id.progressPrayTime)
    private val tvDayInWeek: TextView get() = requireView().findViewById<TextView>(R.id.tvDayInWeek)
    private val tvHiriDate: TextView get() = requireView().findViewById<TextView>(R.id.tvHiriDate)
    private val tvSelectionValue: TextView get() = requireView().findViewById<TextView>(R.id.tvSelectionValue)
    private val lnrSelection: View get() = requireView().findViewById<View>(R.id.lnrSelection)
    private val tvLocationName: TextView get() = requireView().findViewById<TextView>(R.id.tvLocationName)
    private val lnrHijriDate: View get() = requireView().findViewById<View>(R.id.lnrHijriDate)
    private val tvError: TextView get() = requireView().findViewById<TextView>(R.id.tvError)
    private val imgClose: View get() = requireView().findViewById<View>(R.id.imgClose)
    private val sharedLayout: View get() = requireView().findViewById<View>(R.id.sharedLayout)

    override val getLayoutResource: Int
        get() = R.layout.fragment_share_prayer

    override fun initViews(view: View?) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Once the dialog is shown, it is stretched to full height using the bottomSheet_margin
        // dimension, truncated to whole pixels by toInt (for example, 16.5 becomes 16).
        dialog.setOnShowListener { di -> setupFullHeight(di as BottomSheetDialog, true, resources.getDimension(R.dimen.bottomSheet_margin).toInt(), true) }
        return dialog
    }

    /**
     * Needs the fragment to be attached: with no activity the cast of a null application fails
     * instead of skipping injection.
     */
    override fun initDependencyInjection() = (activity?.application as MBCRamadanApplication).appComponent.shareComponent.inject(this)

    override fun initViewModel() {
        // Scoped to this fragment and built by the injected factory, so a new sheet gets its own
        // share state.
        sharePrayerViewModel = ViewModelProviders.of(
                this,
                sharePrayerViewModelFactory
        ).get(PrayerShareViewModel::class.java)

        // The cast requires this sheet to be shown as a child of FragmentHome; any other parent
        // throws ClassCastException.
        prayerTimeDateSharedViewModel = ViewModelProviders.of(
                parentFragment as FragmentHome
        ).get(PrayerTimeDateSharedViewModel::class.java)
    }

    override fun initialize() {
        initPrayerRecyclerView()
        initPrayTimeRecyclerView()
        initShareBtn()
    }

    private fun initPrayerRecyclerView() {
        // Starts empty and is filled when prayerSharedImagesBackgroundRes emits; taps go to
        // onItemClicked.
        prayerImagesAdapter = PrayerImagesAdapter(requireContext(), arrayListOf(), this)
        rvImsakiatImages.layoutManager = LinearLayoutManager(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL,
                false
        )
        rvImsakiatImages.adapter = prayerImagesAdapter
    }

    private fun initPrayTimeRecyclerView() {
        // No click listener is passed, so the prayer time rows only display data.
        prayTimeAdapter = PrayTimeAdapter(requireContext(), arrayListOf(), null)
        rvPrayerTime.layoutManager = LinearLayoutManager(requireContext())
        rvPrayerTime.adapter = prayTimeAdapter
    }

    private fun initShareBtn() {
        // Kept disabled until bindPrayerTimeList receives times, so a snapshot cannot be taken of
        // an empty list.
        btnSharePrayer.disableButton(
                requireContext(),
                R.drawable.shape_disable_share_btn,
                R.color.whiteWithOpacity
        )
    }

    override fun bindViewModel() {
        bindPrayerImage()
        bindPrayerTimeList()
        bindTodayHijriDate()
        bindSelectionData()
        bindSelectionHeaderVisibility()
        bindErrorMessage()
        bindShareImage()
        bindLocationName()
        bindPrayListImagesBackground()
        bindHijriDateVisibility()
        bindErrorLayout()
    }

    private fun bindPrayerImage() {
        sharePrayerViewModel.itemPrayerImage.observe(viewLifecycleOwner) {
            imgImsakiat.setImageResource(it)
        }
    }

    private fun bindPrayerTimeList() {
        prayerTimeDateSharedViewModel.prayTimeList.observe(viewLifecycleOwner) {
            // Each emission hands the list to the adapter, hides the spinner, enables sharing and
            // stops the view model's countdown.
            prayTimeAdapter.insertAll(it)
            progressPrayTime.visibility = View.GONE
            enableShareButton()
            sharePrayerViewModel.stopCountDown()
        }
    }

    private fun enableShareButton() {
        btnSharePrayer.enableButton(
                requireContext(),
                R.drawable.shape_rounded_accent_stroke,
                R.color.white
        )
    }

    private fun bindTodayHijriDate() {
        sharePrayerViewModel.hijriDate.observe(
                viewLifecycleOwner,
                { model: SharePrayerDateModel ->
                    tvDayInWeek.text = model.dayOfTheWeek
                    tvHiriDate.text = model.hijriDate
                })
    }

    private fun bindSelectionData() {
        sharePrayerViewModel.selectionData.observe(viewLifecycleOwner) {
            tvSelectionValue.text = it
        }
    }

    private fun bindErrorMessage() {
        sharePrayerViewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindSelectionHeaderVisibility() {
        sharePrayerViewModel.selectionVisibility.observe(viewLifecycleOwner) {
            // The emitted value carries its own visibility constant, which is applied to the
            // selection header as is.
            lnrSelection.visibility = it.visibility
        }
    }

    private fun bindShareImage() {
        sharePrayerViewModel.captureImage.observe(viewLifecycleOwner) {
            // ShareUtils turns the captured bitmap into a Uri, and the view model decides from it
            // whether sharing succeeded.
            val shareImageUri = ShareUtils.shareImageUri(requireContext(), it)
            sharePrayerViewModel.checkIsSharedSuccessfully(shareImageUri)
        }
    }

    private fun bindLocationName() {
        prayerTimeDateSharedViewModel.locationName.observe(viewLifecycleOwner) {
            // The label becomes visible only when a location name is emitted.
            tvLocationName.visibility = View.VISIBLE
            tvLocationName.text = it
        }
    }

    private fun bindPrayListImagesBackground() {
        sharePrayerViewModel.prayerSharedImagesBackgroundRes.observe(viewLifecycleOwner) {
            prayerImagesAdapter.insertAll(it)
        }
    }

    private fun bindHijriDateVisibility() {
        sharePrayerViewModel.bindHijriDateVisibility.observe(viewLifecycleOwner) {
            lnrHijriDate.visibility = it.visibility
        }
    }

    private fun bindErrorLayout() {
        sharePrayerViewModel.errorLayout.observe(viewLifecycleOwner) {
            // Hides the spinner as well, so loading and error never show together; the message is
            // a string resource id resolved with getString.
            progressPrayTime.visibility = View.GONE
            tvError.visibility = it.visibility
            tvError.text = getString(it.message)
        }
    }

    override fun setListeners() {
        imgClose.setOnClickListener {
            onImgCloseClicked()
        }

        btnSharePrayer.setOnClickListener {
            onBtnShareClicked()
        }
    }

    private fun onImgCloseClicked() {
        dismiss()
    }

    private fun onBtnShareClicked() {
        // The cast requires sharedLayout to be a ConstraintLayout in fragment_share_prayer, and
        // only that layout is captured, not the whole sheet.
        val bitmap = ShareUtils.loadBitmapFromView(sharedLayout as ConstraintLayout)
        sharePrayerViewModel.onShareClicked(bitmap)
    }

    override fun onItemClicked(view: View?, model: SharePrayTimesModel) {
        // The tapped background model is passed on to the view model unchanged.
        sharePrayerViewModel.onPrayerItemImageClicked(model)
    }

}
