/*
 * Declares the root Dagger graph for the app, scoped @Singleton and assembled from the listed
 * modules. The inject methods fill the @Inject fields of objects the app constructs itself. The
 * getter methods hand out child components that can reuse this graph's bindings. AppModule has no
 * no-argument constructor, so whoever builds this component must pass it an AppModule instance
 * holding the Application.
 */
package net.drasato.mbcramadan.di;

import dagger.Component;

import javax.inject.Singleton;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.azanSounds.ModuleAzanSounds;
import net.drasato.mbcramadan.azanSounds.ViewModelAzanSounds;
import net.drasato.mbcramadan.azansPrayer.ModuleAzanPrayer;
import net.drasato.mbcramadan.azansPrayer.ViewModelAzanPrayer;
import net.drasato.mbcramadan.common.mvvm_base.BaseModule;
import net.drasato.mbcramadan.moreTab.MoreSubComponent;
import net.drasato.mbcramadan.mosques.ModuleMosques;
import net.drasato.mbcramadan.mosques.ViewModelMosques;
import net.drasato.mbcramadan.programs.programsList.ProgramsListComponent;
import net.drasato.mbcramadan.recording.recordingVoice.ViewModelRecording;
import net.drasato.mbcramadan.recording.recordingsList.ModuleRecordingsList;
import net.drasato.mbcramadan.recording.recordingsList.ViewModelRecordingsList;
import net.drasato.mbcramadan.recording.saveRecord.ModuleSaveRecord;
import net.drasato.mbcramadan.recording.saveRecord.ViewModelSaveRecord;
import net.drasato.mbcramadan.retrofit.RetrofitModule;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllComponent;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsThemeComponent;
import net.drasato.mbcramadan.sharePrayer.ShareComponent;
import net.drasato.mbcramadan.workers.AzanWorkManager;
import net.drasato.mbcramadan.zakat.zakatCalculator.ModuleZakatCalculator;
import net.drasato.mbcramadan.zakat.zakatCalculator.ViewModelZakatCalculator;
import net.drasato.mbcramadan.zakat.zakatListing.ModuleZakatListing;
import net.drasato.mbcramadan.zakat.zakatListing.ViewModelZakatListing;

@Singleton
@Component(modules = {AppModule.class, ModuleAzanPrayer.class,
        RetrofitModule.class, ModuleAzanSounds.class, ModuleMosques.class,
        ModuleRecordingsList.class, BaseModule.class, ModuleSaveRecord.class,
        ModuleZakatListing.class, ModuleZakatCalculator.class, AppSubcomponents.class})

public interface AppComponent {

    // Members injection sets the @Inject fields of an instance created elsewhere, so it must run
    // before any of those fields is read; fields stay null if it is skipped.
    void inject(MBCRamadanApplication application);

    void inject(ViewModelAzanPrayer viewModelAzanPrayer);

    void inject(ViewModelAzanSounds viewModelAzanSounds);

    void inject(ViewModelMosques viewModelMosques);

    void inject(ViewModelRecordingsList viewModelRecordingsList);

    void inject(ViewModelRecording viewModelRecording);

    void inject(ViewModelZakatListing viewModelZakatListing);

    void inject(ViewModelZakatCalculator viewModelZakatCalculator);

    void inject(ViewModelSaveRecord viewModelSaveRecord);

    // The worker draws on the same graph as the view models, so it receives the same singleton
    // data sources.
    void inject(AzanWorkManager workManager);

    // Each getter returns a child component that can use everything bound in this graph.
    SebhaBeadsThemeComponent getSebhaBeadComponent();

    ShareComponent getShareComponent();

    MoreSubComponent getMoreComponent();

    // Unlike the other getters, this returns a builder, so the caller supplies any extra inputs
    // and calls build itself.
    ProgramsListComponent.Builder getProgramsListComponent();

    SebhaAllComponent getSebhaAllComponent();

}
