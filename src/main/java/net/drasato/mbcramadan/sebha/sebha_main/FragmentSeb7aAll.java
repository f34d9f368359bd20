/*
 * Runs a bead-counting screen. A child FragmentSeb7a reports each tap; this fragment then raises
 * the count, redraws the zikr text and the circular progress, and tells SebhaAllViewModel, whose
 * LiveData drives the bead sound and the mute icon. A SebhaAzkarSharedViewModel scoped to the
 * sebhaNavigation graph carries the count out to the azkar list and brings the chosen zikr and
 * count back. Views are found in onCreateView and onViewCreated, but injection, view models and
 * observers are only set up in onActivityCreated. The menu toggles sound, resets the count or
 * opens the bead theme sheet.
 */
package net.drasato.mbcramadan.sebha.sebha_main;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import javax.inject.Inject;

import net.drasato.mbcramadan.CircularProgressBar;
import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.sebha.FragmentAzkar;
import net.drasato.mbcramadan.sebha.FragmentSeb7a;
import net.drasato.mbcramadan.sebha.SebhaAzkarSharedViewModel;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsTheme;
import net.drasato.mbcramadan.utils.AudioPlayerUtils;

public class FragmentSeb7aAll extends FragmentBase {
  public static final String FRAGMENT_AZKAR_TAG = "fragmentAzkar";
  public static final String PAGE_NAME_SEBHA = "sebha";
  /**
   * Value the count wraps to once it passes the progress bar's maximum; a manual reset goes to 0
   * instead.
   */
  private int resetSebha = 1;
  /**
   * Vibration length in milliseconds, used when the count wraps.
   */
  private int vibratorTime = 500;
  SebhaAllViewModel sebhaAllViewModel;
  private Toolbar toolbar;
  private TextView txtZikr;
  /**
   * Starts at 0 for each fragment instance and is kept in step with the progress bar by both
   * bindData methods.
   */
  private int mCurrentTasbeehCount;
  private String mZikrString;
  private CircularProgressBar circularProgressBar;
  private Vibrator vibrator;

  private FragmentAzkar fragmentAzkar;
  private View viewShowAzkar;
  private Context context;
  private SebhaAzkarSharedViewModel sebhaAzkarSharedViewModel;
  /**
   * Kept so the getVolumeMenu observer can look up the mute item after the menu has been inflated.
   */
  private Menu volumeMenu;
  /**
   * The mute item last tapped; the getVolumeStatus observer changes this item's icon.
   */
  private MenuItem menuClickedItem;

  /**
   * Filled by FragmentSeb7aAll_MembersInjector during initDependencyInjection and read by
   * initSebhaAllViewModel, so injection has to run first.
   */
  @Inject SebhaAllViewModelFactory sebhaAllViewModelFactory;

  public static FragmentSeb7aAll newInstance() {
    return new FragmentSeb7aAll();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View mView = inflater.inflate(R.layout.fragment_seb7a_all, container, false);
    context = getActivity();
    viewShowAzkar = mView.findViewById(R.id.lnr_show_azkar);
    txtZikr = mView.findViewById(R.id.txt_zikr);
    circularProgressBar = mView.findViewById(R.id.circularProgressBar);
    // Redraws the count this instance already holds when its view is rebuilt.
    circularProgressBar.setProgress(mCurrentTasbeehCount);
    vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    // Shows the first entry of the azkar array until the shared view model supplies another zikr.
    mZikrString = getResources().getStringArray(R.array.azkar)[0];
    txtZikr.setText(mZikrString);
    setHasOptionsMenu(true);
    viewShowAzkar.setOnClickListener(azkarClickListener);
    FragmentSeb7a seb7a = new FragmentSeb7a();
    // Each tap adds one and redraws before notifying the view model; sebhaAllViewModel is only set
    // in onActivityCreated, so taps depend on that having run.
    seb7a.setOnSeb7aCountListener(new FragmentSeb7a.OnSeb7aCountListener() {
      @Override public void onSeb7aCount() {
        mCurrentTasbeehCount++;
        bindData();

        sebhaAllViewModel.onItemBeadClicked();
      }
    });
    // replace with a fixed tag swaps in a fresh child each time the view is created, instead of
    // stacking copies in the container.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.frm_seb_container, seb7a, "child_seb7a")
        .commit();
    return mView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initializeViews(view);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    initVolumeMenu(menu, inflater);
    super.onCreateOptionsMenu(menu, inflater);
  }

  private void initVolumeMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_sebha_volume, menu);
    volumeMenu = menu;
    // Depends on sebhaAllViewModel already being set. volumeMenu is stored first so that the
    // getVolumeMenu observer can find the mute item.
    sebhaAllViewModel.initOptionsMenu();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case R.id.mute:
        handleVolumeStatus(item);
        break;
      case R.id.reset:
        resetSebha();
        break;
      case R.id.brush:

        SebhaBeadsTheme bottomSheetFragment = SebhaBeadsTheme.newInstance();
        bottomSheetFragment.show(getChildFragmentManager(), "SebhaBeadsTheme");
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void handleVolumeStatus(MenuItem item) {
    // Stored before the view model call so the getVolumeStatus observer knows which item to
    // update.
    menuClickedItem = item;
    sebhaAllViewModel.onVolumeItemClicked();
  }


  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // getView is non-null here because onActivityCreated runs after onCreateView has returned the
    // view.
    AdView adView = getView().findViewById(R.id.publisherAdView_Sebha);

    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
    adView.loadAd(adRequest);
    MBCRamadanApplication.getInstance().sendPageViewToAnalytics(PAGE_NAME_SEBHA);
    // initToolbar uses toolbar, which initializeViews set in onViewCreated.
    initToolbar();

    // Order matters: injection supplies sebhaAllViewModelFactory, initViewModel needs that
    // factory, and the bind methods observe the view models it creates.
    initDependencyInjection();

    initViewModel();
    bindResultData();
    bindViewModelData();
  }

  private void initDependencyInjection() {
    ((MBCRamadanApplication) getActivity().getApplication()).getAppComponent()
        .getSebhaAllComponent()
        .inject(this);
  }

  private void bindViewModelData() {
    initMenuItemStatus();
    bindPlaySound();
    bindVolumeStatus();
  }

  private void initMenuItemStatus() {
    // Any exception from the lookup or the icon change, for example while volumeMenu is not yet
    // inflated, is dropped and the icon is left as it was.
    sebhaAllViewModel.getVolumeMenu().observe(getViewLifecycleOwner(),isVolumeOn -> {
      try {
        MenuItem menuItem = volumeMenu.findItem(R.id.mute);
        handleMenuItemIcon(menuItem, isVolumeOn);
      } catch (Exception e) {
      }
    });
  }

  private void bindPlaySound() {
    sebhaAllViewModel.getBeadSoundStatus().observe(getViewLifecycleOwner(), isPlaySound -> {
      // Only a true value plays the sound; a false emission does nothing.
      if (isPlaySound) {
        playBeadSound();
      }
    });

  }

  private void bindVolumeStatus() {
    sebhaAllViewModel.getVolumeStatus().observe(getViewLifecycleOwner(), isVolumeOn -> {
      handleMenuItemIcon(menuClickedItem, isVolumeOn);
    });
  }

  private void handleMenuItemIcon(MenuItem menuItem, boolean isVolumeOn) {
    if (isVolumeOn) {
      menuItem.setIcon(R.drawable.volume_on);
    } else {
      menuItem.setIcon(R.drawable.volume_off);
    }
  }

  void bindData() {
    txtZikr.setText(mZikrString);
    // Wraps past the maximum. With a max of 33, the 34th tap sets the count to resetSebha (1) and
    // vibrates for vibratorTime (500 ms), while the 33rd tap still shows 33.
    if (mCurrentTasbeehCount > circularProgressBar.getmMax()) {
      mCurrentTasbeehCount = resetSebha;
      vibrator.vibrate(vibratorTime);
    }
    circularProgressBar.setProgress(mCurrentTasbeehCount);
  }

  private void playBeadSound() {
    AudioPlayerUtils audioPlayerUtils = new AudioPlayerUtils();
    audioPlayerUtils.playAudioPlayer(requireContext(), R.raw.bead_sound);
  }

  /**
   * Same wrap rule as bindData(), but first stores the zikr text and the count given by the
   * caller.
   */
  void bindData(String mZikrString, int mCurrentTasbeehCount) {
    this.mZikrString = mZikrString;
    this.mCurrentTasbeehCount = mCurrentTasbeehCount;
    txtZikr.setText(mZikrString);
    if (this.mCurrentTasbeehCount > circularProgressBar.getmMax()) {
      this.mCurrentTasbeehCount = resetSebha;
      vibrator.vibrate(vibratorTime);
    }
    circularProgressBar.setProgress(this.mCurrentTasbeehCount);
  }

  private View.OnClickListener imgBtnResetClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      resetSebha();
    }
  };

  private View.OnClickListener azkarClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      Bundle bundle = new Bundle();
      // The current count is sent to the azkar destination under the key "tasbehCount", and kept
      // in the shared view model, so leaving the list without a choice brings back this count.
      bundle.putInt("tasbehCount", mCurrentTasbeehCount);
      sebhaAzkarSharedViewModel.setCount(mCurrentTasbeehCount);
      navigate(R.id.action_open_fragmentAzkar, bundle);
    }
  };

  public void resetSebha() {
    // Goes to 0, unlike the wrap in bindData, which restarts at 1; the zikr text is kept.
    mCurrentTasbeehCount = 0;
    circularProgressBar.setProgress(0);
  }

  /**
   * Only the toolbar is looked up here; the other views were found in onCreateView.
   */
  @Override protected void initializeViews(View view) {
    toolbar = view.findViewById(R.id.appToolbar);

  }

  @Override protected void setListeners() {

  }

  @Override protected void initToolbar() {
    setToolbar(toolbar, getString(R.string.sebha), false, -1, true);
  }

  private void initViewModel() {
    initSebhaAzkarSharedViewModel();
    initSebhaAllViewModel();
  }

  private void initSebhaAllViewModel() {
    sebhaAllViewModel =
        ViewModelProviders.of(this, sebhaAllViewModelFactory).get(SebhaAllViewModel.class);
  }

  private void initSebhaAzkarSharedViewModel() {
    // Scoping the view model to the sebhaNavigation back stack entry gives every fragment in that
    // graph one shared instance. getBackStackEntry throws IllegalArgumentException if that graph
    // is not on the back stack.
    NavBackStackEntry azkarNavigation = NavHostFragment.findNavController(this)
        .getBackStackEntry(R.id.sebhaNavigation);
    sebhaAzkarSharedViewModel = new ViewModelProvider(azkarNavigation).get(SebhaAzkarSharedViewModel.class);
  }

  private void bindResultData() {
    // A zikr posted from the azkar list changes the text without touching the count.
    sebhaAzkarSharedViewModel.getZekrText().observe(getViewLifecycleOwner(), zekrText -> {

      mZikrString = zekrText;
      txtZikr.setText(mZikrString);
    });
    // A returned count replaces the local one and passes through bindData, so a count above the
    // maximum is wrapped too.
    sebhaAzkarSharedViewModel.getCount().observe(getViewLifecycleOwner(), count -> {
      mCurrentTasbeehCount = count;
      bindData();
    });
    // Draws the current state at once, without waiting for either LiveData to emit.
    bindData();
  }
}
