/*
 * Screen that lists the sounds, plays a preview of each pick, and saves the pick through the
 * toolbar's save action. onCreateView finds the views, and onActivityCreated then gets the view
 * model, observes its loading flag and list, and starts the load. Each list it delivers gets a new
 * adapter. Picks from the adapter go to the view model and restart the MediaPlayer preview. Save
 * has the view model store the pick and then finishes the screen.
 */
package net.drasato.mbcramadan.azanSounds;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;
import net.drasato.mbcramadan.data.models.AzanSoundFile;

public class FragmentAzanSounds extends MvvmFragmentBase implements AdapterAzanSounds.AdapterAzanSoundsInteraction {


    private RecyclerView rvAzanSounds;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private ViewModelAzanSounds viewModelAzanSounds;
    /**
     * Current preview player; null before the first pick and after each release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Taken from the host activity in onActivityCreated. The adapter and the player both use it,
     * so they need that call to have run first.
     */
    private Context context;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_azan_prayer, container, false);
        initializeViews(view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        injectDependencies();
        // bindViewModel reads viewModelAzanSounds, so the view model must be fetched first.
        initViewModels(getArguments());
        bindViewModel();
        initToolbar();

        viewModelAzanSounds.onActivityCreated();
        loadAd(R.id.publisherAdView,"AzanPrayerSounds");


        // findItem returns null when the menu has no such item, hence the check before marking it.
        MenuItem menuItem = getNavView(requireActivity()).getMenu().findItem(R.id.moreFragment);
        if(menuItem!=null)menuItem.setChecked(true);
    }






    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.prayer_sound), true, -1, true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Stores the pick before finishing the screen. The item is still passed to super.
        if (item.getItemId() == R.id.action_save) {
            saveSelectedSound();
            exitAzanSoundScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void injectDependencies() {

    }

    @Override
    public void initializeViews(View view) {
        rvAzanSounds = view.findViewById(R.id.rvAzanPrayer);
        progressBar = view.findViewById(R.id.progress);
        toolbar = view.findViewById(R.id.app_toolbar);

    }

    @Override
    public void setListeners() {
    }



    @Override
    public void initViewModels(Bundle arguments) {
        // Scoped to this fragment, so the same view model and its loaded list outlive a
        // configuration change.
        viewModelAzanSounds = ViewModelProviders.of(this).get(ViewModelAzanSounds.class);
    }

    @Override
    public void bindViewModel() {
        // Tied to the view's lifecycle, so updates stop once the view is destroyed.
        viewModelAzanSounds.getLoadingObserver().observe(getViewLifecycleOwner(), this::showProgress);
        viewModelAzanSounds.getAzanSoundsMutableLiveData().observe(getViewLifecycleOwner(), this::onAzanSoundsRetrieved);

    }

    private void onAzanSoundsRetrieved(ArrayList<AzanSoundFile> azanSounds) {
        // A fresh adapter wraps each delivered list, and that adapter changes the list's entries
        // when picks are made.
        AdapterAzanSounds adapterAzanSounds = new AdapterAzanSounds(context, azanSounds, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvAzanSounds.setLayoutManager(layoutManager);
        rvAzanSounds.setAdapter(adapterAzanSounds);


    }

    @Override
    public void showProgress(boolean showProgress) {
        // Loader and list are always shown in opposite states.
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        rvAzanSounds.setVisibility(showProgress ? View.GONE : View.VISIBLE);

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onAzanSoundClick(AzanSoundFile selectedAzanSoundFile) {
        // Records the pick, then releases any playing preview before starting a new one, so
        // previews never overlap. MediaPlayer.create takes the raw resource id held in the entry.
        viewModelAzanSounds.setSelectedAzanSoundFile(selectedAzanSoundFile);
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(context, selectedAzanSoundFile.getId());
        mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops and releases the preview.
        stopMediaPlayer();
    }

    private void stopMediaPlayer() {
        // Does nothing before the first preview. A released player is dropped, so it is released
        // once.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    private void exitAzanSoundScreen() {
        finish();
    }

    private void saveSelectedSound() {
        viewModelAzanSounds.onSaveSelectedAzanSound();
    }


}
