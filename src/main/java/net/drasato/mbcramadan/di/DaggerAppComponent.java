/*
 * Builds and wires the application's object graph. The Builder collects module instances, requires
 * only AppModule and creates every other module with its no-argument constructor, then passes them
 * all to the constructor. The constructor keeps the feature modules and sets up cached providers
 * for the context, the HTTP stack, the API interface, Gson and the data sources. Each inject
 * method fills a view model or the AzanWorkManager with a repository built on demand from those
 * shared objects. The get…Component methods create child components that hold their own module and
 * read the parent's providers directly.
 */
package net.drasato.mbcramadan.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.azanSounds.ModuleAzanSounds;
import net.drasato.mbcramadan.azanSounds.ModuleAzanSounds_ProviderRepositoryAzanSoundsFactory;
import net.drasato.mbcramadan.azanSounds.RepositoryAzanSounds;
import net.drasato.mbcramadan.azanSounds.ViewModelAzanSounds;
import net.drasato.mbcramadan.azanSounds.ViewModelAzanSounds_MembersInjector;
import net.drasato.mbcramadan.azansPrayer.ModuleAzanPrayer;
import net.drasato.mbcramadan.azansPrayer.ModuleAzanPrayer_ProvideRepositoryAzanPrayerFactory;
import net.drasato.mbcramadan.azansPrayer.RepositoryAzanPrayer;
import net.drasato.mbcramadan.azansPrayer.ViewModelAzanPrayer;
import net.drasato.mbcramadan.azansPrayer.ViewModelAzanPrayer_MembersInjector;
import net.drasato.mbcramadan.common.mvvm_base.BaseModule;
import net.drasato.mbcramadan.common.mvvm_base.BaseModule_ProvideRepositoryTlawatFactory;
import net.drasato.mbcramadan.data.local.ILocalDataSource;
import net.drasato.mbcramadan.data.remote.IRemoteDataSource;
import net.drasato.mbcramadan.data.remote.RemoteDataSource;
import net.drasato.mbcramadan.data.remote.RemoteDataSource_Factory;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.PreferencesDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.PreferencesDataSource_Factory;
import net.drasato.mbcramadan.moreTab.MoreFragment;
import net.drasato.mbcramadan.moreTab.MoreFragment_MembersInjector;
import net.drasato.mbcramadan.moreTab.MoreModule;
import net.drasato.mbcramadan.moreTab.MoreModule_ProvidesMoreRepository$app_liveReleaseFactory;
import net.drasato.mbcramadan.moreTab.MoreModule_ProvidesMoreViewModelFactoryFactory;
import net.drasato.mbcramadan.moreTab.MoreSubComponent;
import net.drasato.mbcramadan.moreTab.MoreViewModelFactory;
import net.drasato.mbcramadan.mosques.ModuleMosques;
import net.drasato.mbcramadan.mosques.ModuleMosques_ProvideRepositoryMasquesFactory;
import net.drasato.mbcramadan.mosques.RepositoryMosques;
import net.drasato.mbcramadan.mosques.ViewModelMosques;
import net.drasato.mbcramadan.mosques.ViewModelMosques_MembersInjector;
import net.drasato.mbcramadan.programs.programsList.ProgramsListComponent;
import net.drasato.mbcramadan.programs.programsList.ProgramsListFragment;
import net.drasato.mbcramadan.programs.programsList.ProgramsListFragment_MembersInjector;
import net.drasato.mbcramadan.programs.programsList.ProgramsListModule;
import net.drasato.mbcramadan.programs.programsList.ProgramsListModule_ProvideProgramsListRepository$app_liveReleaseFactory;
import net.drasato.mbcramadan.programs.programsList.ProgramsListModule_ProvideProgramsListViewModelFactory$app_liveReleaseFactory;
import net.drasato.mbcramadan.programs.programsList.ProgramsListRepository;
import net.drasato.mbcramadan.programs.programsList.ProgramsListViewModelFactory;
import net.drasato.mbcramadan.recording.recordingVoice.ViewModelRecording;
import net.drasato.mbcramadan.recording.recordingVoice.ViewModelRecording_MembersInjector;
import net.drasato.mbcramadan.recording.recordingsList.ModuleRecordingsList;
import net.drasato.mbcramadan.recording.recordingsList.ModuleRecordingsList_ProvideRepositoryTlawatFactory;
import net.drasato.mbcramadan.recording.recordingsList.ViewModelRecordingsList;
import net.drasato.mbcramadan.recording.recordingsList.ViewModelRecordingsList_MembersInjector;
import net.drasato.mbcramadan.recording.saveRecord.ModuleSaveRecord;
import net.drasato.mbcramadan.recording.saveRecord.ModuleSaveRecord_ProvideRepositorySaveRecordFactory;
import net.drasato.mbcramadan.recording.saveRecord.RepositorySaveRecord;
import net.drasato.mbcramadan.recording.saveRecord.ViewModelSaveRecord;
import net.drasato.mbcramadan.recording.saveRecord.ViewModelSaveRecord_MembersInjector;
import net.drasato.mbcramadan.retrofit.ApiInterface;
import net.drasato.mbcramadan.retrofit.RetrofitModule;
import net.drasato.mbcramadan.retrofit.RetrofitModule_ProvideApiInterfaceFactory;
import net.drasato.mbcramadan.retrofit.RetrofitModule_ProvideLoggingInterceptorFactory;
import net.drasato.mbcramadan.retrofit.RetrofitModule_ProvideOkHttpFactory;
import net.drasato.mbcramadan.retrofit.RetrofitModule_ProvideRetrofitFactory;
import net.drasato.mbcramadan.sebha.FragmentSeb7a;
import net.drasato.mbcramadan.sebha.FragmentSeb7a_MembersInjector;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedModule;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedModule_ProvidesSebhaSharedRepository$app_liveReleaseFactory;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedModule_ProvidesSebhaSharedViewModelFactory$app_liveReleaseFactory;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedRepository;
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedViewModelFactory;
import net.drasato.mbcramadan.sebha.sebha_main.FragmentSeb7aAll;
import net.drasato.mbcramadan.sebha.sebha_main.FragmentSeb7aAll_MembersInjector;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllComponent;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllModule;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllModule_ProvidersSebhaAllRepository$app_liveReleaseFactory;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllModule_ProvidesSebhaAllViewModelFactory$app_liveReleaseFactory;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllRepository;
import net.drasato.mbcramadan.sebha.sebha_main.SebhaAllViewModelFactory;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsTheme;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsThemeComponent;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsThemeModule;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsThemeModule_ProvidesBeadRepository$app_liveReleaseFactory;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsThemeModule_ProvidesSebhaBeadViewModelFactory$app_liveReleaseFactory;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsThemeRepository;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsTheme_MembersInjector;
import net.drasato.mbcramadan.sebha.sebha_theme.SebhaBeadsViewModelFactory;
import net.drasato.mbcramadan.sharePrayer.ShareComponent;
import net.drasato.mbcramadan.sharePrayer.ShareModule;
import net.drasato.mbcramadan.sharePrayer.ShareModule_ProvideSharePrayerRepository$app_liveReleaseFactory;
import net.drasato.mbcramadan.sharePrayer.ShareModule_ProvideSharePrayerViewModelFactory$app_liveReleaseFactory;
import net.drasato.mbcramadan.sharePrayer.SharePrayerFragment;
import net.drasato.mbcramadan.sharePrayer.SharePrayerFragment_MembersInjector;
import net.drasato.mbcramadan.sharePrayer.SharePrayerRepository;
import net.drasato.mbcramadan.sharePrayer.SharePrayerViewModelFactory;
import net.drasato.mbcramadan.workers.AzanWorkManager;
import net.drasato.mbcramadan.workers.AzanWorkManager_MembersInjector;
import net.drasato.mbcramadan.zakat.zakatCalculator.ModuleZakatCalculator;
import net.drasato.mbcramadan.zakat.zakatCalculator.ModuleZakatCalculator_ProvideRepositoryZakatCalculatorFactory;
import net.drasato.mbcramadan.zakat.zakatCalculator.RepositoryZakatCalculator;
import net.drasato.mbcramadan.zakat.zakatCalculator.ViewModelZakatCalculator;
import net.drasato.mbcramadan.zakat.zakatCalculator.ViewModelZakatCalculator_MembersInjector;
import net.drasato.mbcramadan.zakat.zakatListing.ModuleZakatListing;
import net.drasato.mbcramadan.zakat.zakatListing.ModuleZakatListing_ProvideRepositoryZakatCalculatorFactory;
import net.drasato.mbcramadan.zakat.zakatListing.RepositoryZakatListing;
import net.drasato.mbcramadan.zakat.zakatListing.ViewModelZakatListing;
import net.drasato.mbcramadan.zakat.zakatListing.ViewModelZakatListing_MembersInjector;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Implements AppComponent and is the root of the graph. Only the providers assigned in initialize
 * keep a single instance for the component's lifetime. Every repository and view-model factory
 * below is a new object on each request. For example, two calls to inject(ViewModelMosques) build
 * two RepositoryMosques objects, but both receive the same Context and IRemoteDataSource
 * instances.
 */
public final class DaggerAppComponent implements AppComponent {
  private final DaggerAppComponent appComponent = this;

  /**
   * Each provider field is set exactly once in initialize and is read both by this class and by
   * the nested child components through the appComponent reference. None of them is ready until
   * the constructor has finished.
   */
  private Provider<Context> provideContextProvider;

  /**
   * This is the only provider in initialize that is not wrapped in DoubleCheck, so each get()
   * would build a new interceptor. In this class it is read only by the cached OkHttp provider, so
   * in practice one interceptor is created.
   */
  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiInterface> provideApiInterfaceProvider;

  /**
   * Holds the concrete RemoteDataSource, built from the API interface. It is used directly only by
   * repositoryAzanPrayer. The other repositories take the IRemoteDataSource from
   * provideRemoteDataSourceProvider, which AppModule builds as a separate cached object.
   */
  private Provider<RemoteDataSource> remoteDataSourceProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Holds a cached PreferencesDataSource built from the context and Gson. It is distinct from the
   * IPreferencesDataSource in the next provider, which AppModule builds from the same inputs.
   * Repositories that ask for one get a different object from those that ask for the other.
   */
  private Provider<PreferencesDataSource> preferencesDataSourceProvider;

  private Provider<IPreferencesDataSource> providePreferencesHelperProvider;

  private Provider<IRemoteDataSource> provideRemoteDataSourceProvider;

  /**
   * Holds the local data source, built by AppModule from the context and Gson. In this class only
   * repositoryZakatCalculator reads it.
   */
  private Provider<ILocalDataSource> provideLocalDataSourceProvider;

  /**
   * These module instances are kept because the repository methods pass them to the static provide
   * methods on every call. They are not wrapped in providers, so the modules themselves are never
   * re-created.
   */
  private final BaseModule baseModule;

  private final ModuleSaveRecord moduleSaveRecord;

  private final ModuleAzanSounds moduleAzanSounds;

  private final ModuleAzanPrayer moduleAzanPrayer;

  private final ModuleZakatListing moduleZakatListing;

  private final ModuleMosques moduleMosques;

  private final ModuleRecordingsList moduleRecordingsList;

  private final ModuleZakatCalculator moduleZakatCalculator;

  /**
   * Stores the feature modules first, then calls initialize. AppModule and RetrofitModule are not
   * stored as fields. They are used only while the providers are created, and the factories built
   * from them capture them.
   */
  private DaggerAppComponent(AppModule appModuleParam,
      ModuleAzanPrayer moduleAzanPrayerParam, RetrofitModule retrofitModuleParam,
      ModuleAzanSounds moduleAzanSoundsParam, ModuleMosques moduleMosquesParam,
      ModuleRecordingsList moduleRecordingsListParam, BaseModule baseModuleParam,
      ModuleSaveRecord moduleSaveRecordParam, ModuleZakatListing moduleZakatListingParam,
      ModuleZakatCalculator moduleZakatCalculatorParam) {
    this.baseModule = baseModuleParam;
    this.moduleSaveRecord = moduleSaveRecordParam;
    this.moduleAzanSounds = moduleAzanSoundsParam;
    this.moduleAzanPrayer = moduleAzanPrayerParam;
    this.moduleZakatListing = moduleZakatListingParam;
    this.moduleMosques = moduleMosquesParam;
    this.moduleRecordingsList = moduleRecordingsListParam;
    this.moduleZakatCalculator = moduleZakatCalculatorParam;
    initialize(appModuleParam, moduleAzanPrayerParam, retrofitModuleParam, moduleAzanSoundsParam, moduleMosquesParam, moduleRecordingsListParam, baseModuleParam, moduleSaveRecordParam, moduleZakatListingParam, moduleZakatCalculatorParam);
  }

  /**
   * Entry point for creating the component. Setting a module is optional except appModule, which
   * build() checks.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments matters. Each create call receives the current value of the
   * provider fields it depends on, so a provider must be assigned before any line that passes it
   * on. Moving one of them later would hand null to its consumers. Wrapping a factory in
   * DoubleCheck.provider makes its first get() compute the value and every later get() return that
   * same instance, guarded by double-checked locking.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final ModuleAzanPrayer moduleAzanPrayerParam, final RetrofitModule retrofitModuleParam,
      final ModuleAzanSounds moduleAzanSoundsParam, final ModuleMosques moduleMosquesParam,
      final ModuleRecordingsList moduleRecordingsListParam, final BaseModule baseModuleParam,
      final ModuleSaveRecord moduleSaveRecordParam, final ModuleZakatListing moduleZakatListingParam,
      final ModuleZakatCalculator moduleZakatCalculatorParam) {
    // The context is cached and feeds the OkHttp client, both preference sources, the local data
    // source and most repositories.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    this.provideLoggingInterceptorProvider = RetrofitModule_ProvideLoggingInterceptorFactory.create(retrofitModuleParam);
    // The first get() on the API provider pulls through this chain. The ApiInterface needs
    // Retrofit, Retrofit needs this client, and the client needs the context and a logging
    // interceptor. After that first call, all four are cached and reused.
    this.provideOkHttpProvider = DoubleCheck.provider(RetrofitModule_ProvideOkHttpFactory.create(retrofitModuleParam, provideContextProvider, provideLoggingInterceptorProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(RetrofitModule_ProvideRetrofitFactory.create(retrofitModuleParam, provideOkHttpProvider));
    this.provideApiInterfaceProvider = DoubleCheck.provider(RetrofitModule_ProvideApiInterfaceFactory.create(retrofitModuleParam, provideRetrofitProvider));
    this.remoteDataSourceProvider = DoubleCheck.provider(RemoteDataSource_Factory.create(provideApiInterfaceProvider));
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));
    this.preferencesDataSourceProvider = DoubleCheck.provider(PreferencesDataSource_Factory.create(provideContextProvider, provideGsonProvider));
    this.providePreferencesHelperProvider = DoubleCheck.provider(AppModule_ProvidePreferencesHelperFactory.create(appModuleParam, provideContextProvider, provideGsonProvider));
    this.provideRemoteDataSourceProvider = DoubleCheck.provider(AppModule_ProvideRemoteDataSourceFactory.create(appModuleParam, provideApiInterfaceProvider));
    this.provideLocalDataSourceProvider = DoubleCheck.provider(AppModule_ProvideLocalDataSourceFactory.create(appModuleParam, provideContextProvider, provideGsonProvider));
  }

  /**
   * Builds a new RepositoryAzanPrayer on each call from the cached context, concrete remote source
   * and PreferencesDataSource. Both the azan view model and the AzanWorkManager get separate
   * repository objects that share those inputs.
   */
  private RepositoryAzanPrayer repositoryAzanPrayer() {
    return ModuleAzanPrayer_ProvideRepositoryAzanPrayerFactory.provideRepositoryAzanPrayer(moduleAzanPrayer, provideContextProvider.get(), remoteDataSourceProvider.get(), preferencesDataSourceProvider.get());
  }

  /**
   * Gets a fresh repository with the shared context, Gson and IPreferencesDataSource. Calling the
   * provider's get() here means the singletons are created lazily on the first injection that
   * needs them.
   */
  private RepositoryAzanSounds repositoryAzanSounds() {
    return ModuleAzanSounds_ProviderRepositoryAzanSoundsFactory.providerRepositoryAzanSounds(moduleAzanSounds, provideContextProvider.get(), provideGsonProvider.get(), providePreferencesHelperProvider.get());
  }

  private RepositoryMosques repositoryMosques() {
    return ModuleMosques_ProvideRepositoryMasquesFactory.provideRepositoryMasques(moduleMosques, provideContextProvider.get(), provideRemoteDataSourceProvider.get());
  }

  /**
   * Returns the repository typed as Object and passes it on to the recordings-list injector. It is
   * built from the context and the AppModule-provided IRemoteDataSource.
   */
  private Object repositoryRecordingsList() {
    return ModuleRecordingsList_ProvideRepositoryTlawatFactory.provideRepositoryTlawat(moduleRecordingsList, provideContextProvider.get(), provideRemoteDataSourceProvider.get());
  }

  private RepositorySaveRecord repositorySaveRecord() {
    return ModuleSaveRecord_ProvideRepositorySaveRecordFactory.provideRepositorySaveRecord(moduleSaveRecord, provideContextProvider.get(), provideRemoteDataSourceProvider.get());
  }

  /**
   * The zakat listing repository depends only on the shared IPreferencesDataSource. It does not
   * use the context or any network source.
   */
  private RepositoryZakatListing repositoryZakatListing() {
    return ModuleZakatListing_ProvideRepositoryZakatCalculatorFactory.provideRepositoryZakatCalculator(moduleZakatListing, providePreferencesHelperProvider.get());
  }

  /**
   * This is the only repository here that uses the local data source. It also takes the context,
   * Gson and IPreferencesDataSource, and all four come from cached providers.
   */
  private RepositoryZakatCalculator repositoryZakatCalculator() {
    return ModuleZakatCalculator_ProvideRepositoryZakatCalculatorFactory.provideRepositoryZakatCalculator(moduleZakatCalculator, provideContextProvider.get(), provideGsonProvider.get(), providePreferencesHelperProvider.get(), provideLocalDataSourceProvider.get());
  }

  /**
   * Returns a new builder each time. The caller must set the channel id and name before build(),
   * or build() throws.
   */
  @Override
  public ProgramsListComponent.Builder getProgramsListComponent() {
    return new ProgramsListComponentBuilder(appComponent);
  }

  @Override
  public void inject(MBCRamadanApplication application) {
    // do nothing.
  }

  /**
   * Fills the worker's fields through its members injector. The worker gets a new
   * RepositoryAzanPrayer plus the shared IPreferencesDataSource.
   */
  @Override
  public void inject(AzanWorkManager abstractWork) {
    injectAzanWorkManager(abstractWork);
  }

  /**
   * Each inject call below hands off to a private helper that builds the needed repository and
   * sets it on the passed-in view model. Calling one twice on the same object replaces the earlier
   * repository with a new one.
   */
  @Override
  public void inject(ViewModelAzanPrayer baseViewModel) {
    injectViewModelAzanPrayer(baseViewModel);
  }

  @Override
  public void inject(ViewModelAzanSounds baseViewModel) {
    injectViewModelAzanSounds(baseViewModel);
  }

  @Override
  public void inject(ViewModelMosques baseViewModel) {
    injectViewModelMosques(baseViewModel);
  }

  @Override
  public void inject(ViewModelRecordingsList baseViewModel) {
    injectViewModelRecordingsList(baseViewModel);
  }

  /**
   * Unlike the other view models, ViewModelRecording is filled from BaseModule without reading any
   * of the cached providers.
   */
  @Override
  public void inject(ViewModelRecording baseViewModel) {
    injectViewModelRecording(baseViewModel);
  }

  @Override
  public void inject(ViewModelSaveRecord baseViewModel) {
    injectViewModelSaveRecord(baseViewModel);
  }

  @Override
  public void inject(ViewModelZakatListing baseViewModel) {
    injectViewModelZakatListing(baseViewModel);
  }

  @Override
  public void inject(ViewModelZakatCalculator baseViewModel) {
    injectViewModelZakatCalculator(baseViewModel);
  }

  /**
   * Each call creates a separate ShareComponentImpl with its own ShareModule. Nothing is cached
   * between calls.
   */
  @Override
  public ShareComponent getShareComponent() {
    return new ShareComponentImpl(appComponent);
  }

  @Override
  public SebhaAllComponent getSebhaAllComponent() {
    return new SebhaAllComponentImpl(appComponent);
  }

  /**
   * One child component serves two fragments. SebhaBeadsTheme and FragmentSeb7a both get
   * view-model factories built from the same module instances of this component object.
   */
  @Override
  public SebhaBeadsThemeComponent getSebhaBeadComponent() {
    return new SebhaBeadsThemeComponentImpl(appComponent);
  }

  /**
   * Returns a new MoreSubComponentImpl each time. Its graph uses only MoreModule, with no shared
   * providers from this component.
   */
  @Override
  public MoreSubComponent getMoreComponent() {
    return new MoreSubComponentImpl(appComponent);
  }

  /**
   * Sets two members on the worker: a new azan prayer repository and the cached
   * IPreferencesDataSource. It returns the same instance it received, so callers could chain on
   * it.
   */
  private AzanWorkManager injectAzanWorkManager(AzanWorkManager instance) {
    AzanWorkManager_MembersInjector.injectRepositoryAzanPrayer(instance, repositoryAzanPrayer());
    AzanWorkManager_MembersInjector.injectIPreferencesDataSource(instance, providePreferencesHelperProvider.get());
    return instance;
  }

  private ViewModelAzanPrayer injectViewModelAzanPrayer(ViewModelAzanPrayer instance) {
    ViewModelAzanPrayer_MembersInjector.injectRepositoryAzanPrayer(instance, repositoryAzanPrayer());
    return instance;
  }

  private ViewModelAzanSounds injectViewModelAzanSounds(ViewModelAzanSounds instance) {
    ViewModelAzanSounds_MembersInjector.injectRepositoryAzanSounds(instance, repositoryAzanSounds());
    return instance;
  }

  private ViewModelMosques injectViewModelMosques(ViewModelMosques instance) {
    ViewModelMosques_MembersInjector.injectRepositoryMosques(instance, repositoryMosques());
    return instance;
  }

  private ViewModelRecordingsList injectViewModelRecordingsList(ViewModelRecordingsList instance) {
    ViewModelRecordingsList_MembersInjector.injectRepositoryTlawat(instance, repositoryRecordingsList());
    return instance;
  }

  private ViewModelRecording injectViewModelRecording(ViewModelRecording instance) {
    // The view model receives whatever BaseModule's provide method returns for each injection. No
    // context or data source is involved.
    ViewModelRecording_MembersInjector.injectBaseRepository(instance, BaseModule_ProvideRepositoryTlawatFactory.provideRepositoryTlawat(baseModule));
    return instance;
  }

  private ViewModelSaveRecord injectViewModelSaveRecord(ViewModelSaveRecord instance) {
    ViewModelSaveRecord_MembersInjector.injectRepositorySaveRecord(instance, repositorySaveRecord());
    return instance;
  }

  private ViewModelZakatListing injectViewModelZakatListing(ViewModelZakatListing instance) {
    ViewModelZakatListing_MembersInjector.injectRepositoryZakatListing(instance, repositoryZakatListing());
    return instance;
  }

  private ViewModelZakatCalculator injectViewModelZakatCalculator(ViewModelZakatCalculator instance) {
    ViewModelZakatCalculator_MembersInjector.injectRepositoryZakatCalculator(instance, repositoryZakatCalculator());
    return instance;
  }

  /**
   * Collects optional module instances, each checked for null when set. Passing null to any setter
   * throws at once rather than falling back to the default module.
   */
  public static final class Builder {
    private AppModule appModule;

    private ModuleAzanPrayer moduleAzanPrayer;

    private RetrofitModule retrofitModule;

    private ModuleAzanSounds moduleAzanSounds;

    private ModuleMosques moduleMosques;

    private ModuleRecordingsList moduleRecordingsList;

    private BaseModule baseModule;

    private ModuleSaveRecord moduleSaveRecord;

    private ModuleZakatListing moduleZakatListing;

    private ModuleZakatCalculator moduleZakatCalculator;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder moduleAzanPrayer(ModuleAzanPrayer moduleAzanPrayer) {
      this.moduleAzanPrayer = Preconditions.checkNotNull(moduleAzanPrayer);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder moduleAzanSounds(ModuleAzanSounds moduleAzanSounds) {
      this.moduleAzanSounds = Preconditions.checkNotNull(moduleAzanSounds);
      return this;
    }

    public Builder moduleMosques(ModuleMosques moduleMosques) {
      this.moduleMosques = Preconditions.checkNotNull(moduleMosques);
      return this;
    }

    public Builder moduleRecordingsList(ModuleRecordingsList moduleRecordingsList) {
      this.moduleRecordingsList = Preconditions.checkNotNull(moduleRecordingsList);
      return this;
    }

    public Builder baseModule(BaseModule baseModule) {
      this.baseModule = Preconditions.checkNotNull(baseModule);
      return this;
    }

    public Builder moduleSaveRecord(ModuleSaveRecord moduleSaveRecord) {
      this.moduleSaveRecord = Preconditions.checkNotNull(moduleSaveRecord);
      return this;
    }

    public Builder moduleZakatListing(ModuleZakatListing moduleZakatListing) {
      this.moduleZakatListing = Preconditions.checkNotNull(moduleZakatListing);
      return this;
    }

    public Builder moduleZakatCalculator(ModuleZakatCalculator moduleZakatCalculator) {
      this.moduleZakatCalculator = Preconditions.checkNotNull(moduleZakatCalculator);
      return this;
    }

    /**
     * Accepts an AppSubcomponents only to check it is not null. Nothing is stored, and it does not
     * affect build().
     */
    @Deprecated
    public Builder appSubcomponents(AppSubcomponents appSubcomponents) {
      Preconditions.checkNotNull(appSubcomponents);
      return this;
    }

    /**
     * AppModule is the only mandatory module. For each other module left unset, a new instance is
     * created here, so a test can swap one in by calling its setter before build().
     */
    public AppComponent build() {
      // Throws IllegalStateException naming AppModule when appModule(...) was never called. This
      // stops the graph from being built without a source for the context, Gson and data sources.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (moduleAzanPrayer == null) {
        this.moduleAzanPrayer = new ModuleAzanPrayer();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (moduleAzanSounds == null) {
        this.moduleAzanSounds = new ModuleAzanSounds();
      }
      if (moduleMosques == null) {
        this.moduleMosques = new ModuleMosques();
      }
      if (moduleRecordingsList == null) {
        this.moduleRecordingsList = new ModuleRecordingsList();
      }
      if (baseModule == null) {
        this.baseModule = new BaseModule();
      }
      if (moduleSaveRecord == null) {
        this.moduleSaveRecord = new ModuleSaveRecord();
      }
      if (moduleZakatListing == null) {
        this.moduleZakatListing = new ModuleZakatListing();
      }
      if (moduleZakatCalculator == null) {
        this.moduleZakatCalculator = new ModuleZakatCalculator();
      }
      // The argument order must match the constructor's parameter order. AppModule comes first,
      // then the azan prayer and Retrofit modules, and the zakat calculator module comes last.
      return new DaggerAppComponent(appModule, moduleAzanPrayer, retrofitModule, moduleAzanSounds, moduleMosques, moduleRecordingsList, baseModule, moduleSaveRecord, moduleZakatListing, moduleZakatCalculator);
    }
  }

  /**
   * Builder for the programs-list child component. It collects the channel id and name, which are
   * bound straight into the view-model factory.
   */
  private static final class ProgramsListComponentBuilder implements ProgramsListComponent.Builder {
    private final DaggerAppComponent appComponent;

    /**
     * Kept as a boxed Integer so build() can tell "never set" (null) apart from a real id such as
     * 0.
     */
    private Integer bindChannelId;

    private String bindChannelName;

    private ProgramsListComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The int argument is boxed before the null check, so any value, including 0 or a negative id,
     * is accepted.
     */
    @Override
    public ProgramsListComponentBuilder bindChannelId(int channelId) {
      this.bindChannelId = Preconditions.checkNotNull(channelId);
      return this;
    }

    @Override
    public ProgramsListComponentBuilder bindChannelName(String channelName) {
      this.bindChannelName = Preconditions.checkNotNull(channelName);
      return this;
    }

    /**
     * Both values must be set first. For example, calling only bindChannelId(5) makes the String
     * check throw IllegalStateException. A fresh ProgramsListModule is created for each component.
     */
    @Override
    public ProgramsListComponent build() {
      Preconditions.checkBuilderRequirement(bindChannelId, Integer.class);
      Preconditions.checkBuilderRequirement(bindChannelName, String.class);
      return new ProgramsListComponentImpl(appComponent, new ProgramsListModule(), bindChannelId, bindChannelName);
    }
  }

  /**
   * Child component for one channel's programs list. It holds the bound channel id and name for
   * its whole lifetime, and it borrows the parent's context and IRemoteDataSource providers.
   */
  private static final class ProgramsListComponentImpl implements ProgramsListComponent {
    private final DaggerAppComponent appComponent;

    private final ProgramsListModule programsListModule;

    private final Integer bindChannelId;

    private final String bindChannelName;

    private final ProgramsListComponentImpl programsListComponentImpl = this;

    private ProgramsListComponentImpl(DaggerAppComponent appComponent,
        ProgramsListModule programsListModuleParam, Integer bindChannelIdParam,
        String bindChannelNameParam) {
      this.appComponent = appComponent;
      this.programsListModule = programsListModuleParam;
      this.bindChannelId = bindChannelIdParam;
      this.bindChannelName = bindChannelNameParam;
    }

    /**
     * Reads the parent's cached providers directly through appComponent. Every programs-list
     * repository therefore shares one context and one remote source, however many child components
     * exist.
     */
    private ProgramsListRepository programsListRepository() {
      return ProgramsListModule_ProvideProgramsListRepository$app_liveReleaseFactory.provideProgramsListRepository$app_liveRelease(programsListModule, appComponent.provideContextProvider.get(), appComponent.provideRemoteDataSourceProvider.get());
    }

    /**
     * Builds a new repository on each call and passes it with the bound id and name. For example,
     * a component built with id 3 and name "x" always yields factories for channel 3.
     */
    private ProgramsListViewModelFactory programsListViewModelFactory() {
      return ProgramsListModule_ProvideProgramsListViewModelFactory$app_liveReleaseFactory.provideProgramsListViewModelFactory$app_liveRelease(programsListModule, programsListRepository(), bindChannelId, bindChannelName);
    }

    @Override
    public void inject(ProgramsListFragment fragment) {
      injectProgramsListFragment(fragment);
    }

    /**
     * Sets only the view-model factory on the fragment. The fragment then creates its view model
     * through that factory.
     */
    private ProgramsListFragment injectProgramsListFragment(ProgramsListFragment instance) {
      ProgramsListFragment_MembersInjector.injectProgramsListViewModelFactory(instance, programsListViewModelFactory());
      return instance;
    }
  }

  /**
   * Child component for the share-prayer screen. It creates its ShareModule in the constructor and
   * depends only on the parent's context.
   */
  private static final class ShareComponentImpl implements ShareComponent {
    private final DaggerAppComponent appComponent;

    private final ShareModule shareModule;

    private final ShareComponentImpl shareComponentImpl = this;

    private ShareComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      this.shareModule = new ShareModule();
    }

    private SharePrayerRepository sharePrayerRepository() {
      return ShareModule_ProvideSharePrayerRepository$app_liveReleaseFactory.provideSharePrayerRepository$app_liveRelease(shareModule, appComponent.provideContextProvider.get());
    }

    /**
     * The context is passed twice: once straight to the factory and once inside a newly built
     * SharePrayerRepository. Both references come from the same cached provider.
     */
    private SharePrayerViewModelFactory sharePrayerViewModelFactory() {
      return ShareModule_ProvideSharePrayerViewModelFactory$app_liveReleaseFactory.provideSharePrayerViewModelFactory$app_liveRelease(shareModule, appComponent.provideContextProvider.get(), sharePrayerRepository());
    }

    @Override
    public void inject(SharePrayerFragment fragment) {
      injectSharePrayerFragment(fragment);
    }

    private SharePrayerFragment injectSharePrayerFragment(SharePrayerFragment instance) {
      SharePrayerFragment_MembersInjector.injectSharePrayerViewModelFactory(instance, sharePrayerViewModelFactory());
      return instance;
    }
  }

  /**
   * Child component for FragmentSeb7aAll. It owns a SebhaAllModule and uses only the parent's
   * context to build its repository.
   */
  private static final class SebhaAllComponentImpl implements SebhaAllComponent {
    private final DaggerAppComponent appComponent;

    private final SebhaAllModule sebhaAllModule;

    private final SebhaAllComponentImpl sebhaAllComponentImpl = this;

    private SebhaAllComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      this.sebhaAllModule = new SebhaAllModule();
    }

    /**
     * Creates a new SebhaAllRepository from the shared context each time a view-model factory is
     * requested.
     */
    private SebhaAllRepository sebhaAllRepository() {
      return SebhaAllModule_ProvidersSebhaAllRepository$app_liveReleaseFactory.providersSebhaAllRepository$app_liveRelease(sebhaAllModule, appComponent.provideContextProvider.get());
    }

    private SebhaAllViewModelFactory sebhaAllViewModelFactory() {
      return SebhaAllModule_ProvidesSebhaAllViewModelFactory$app_liveReleaseFactory.providesSebhaAllViewModelFactory$app_liveRelease(sebhaAllModule, sebhaAllRepository());
    }

    @Override
    public void inject(FragmentSeb7aAll fragment) {
      injectFragmentSeb7aAll(fragment);
    }

    private FragmentSeb7aAll injectFragmentSeb7aAll(FragmentSeb7aAll instance) {
      FragmentSeb7aAll_MembersInjector.injectSebhaAllViewModelFactory(instance, sebhaAllViewModelFactory());
      return instance;
    }
  }

  /**
   * Holds two modules. SebhaBeadsThemeModule feeds the bead factory, and SebhaSharedModule feeds
   * the shared factory used by both fragments this component injects.
   */
  private static final class SebhaBeadsThemeComponentImpl implements SebhaBeadsThemeComponent {
    private final DaggerAppComponent appComponent;

    private final SebhaBeadsThemeModule sebhaBeadsThemeModule;

    private final SebhaSharedModule sebhaSharedModule;

    private final SebhaBeadsThemeComponentImpl sebhaBeadsThemeComponentImpl = this;

    private SebhaBeadsThemeComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      this.sebhaBeadsThemeModule = new SebhaBeadsThemeModule();
      this.sebhaSharedModule = new SebhaSharedModule();
    }

    private SebhaBeadsThemeRepository sebhaBeadsThemeRepository() {
      return SebhaBeadsThemeModule_ProvidesBeadRepository$app_liveReleaseFactory.providesBeadRepository$app_liveRelease(sebhaBeadsThemeModule, appComponent.provideContextProvider.get());
    }

    /**
     * Each call builds a new bead repository and wraps it in a new factory. Nothing is kept
     * between injections.
     */
    private SebhaBeadsViewModelFactory sebhaBeadsViewModelFactory() {
      return SebhaBeadsThemeModule_ProvidesSebhaBeadViewModelFactory$app_liveReleaseFactory.providesSebhaBeadViewModelFactory$app_liveRelease(sebhaBeadsThemeModule, sebhaBeadsThemeRepository());
    }

    private SebhaSharedRepository sebhaSharedRepository() {
      return SebhaSharedModule_ProvidesSebhaSharedRepository$app_liveReleaseFactory.providesSebhaSharedRepository$app_liveRelease(sebhaSharedModule, appComponent.provideContextProvider.get());
    }

    /**
     * Called separately by each inject helper, so SebhaBeadsTheme and FragmentSeb7a receive
     * different SebhaSharedViewModelFactory objects, each with its own repository. Any state the
     * two screens share must therefore live outside these repository objects.
     */
    private SebhaSharedViewModelFactory sebhaSharedViewModelFactory() {
      return SebhaSharedModule_ProvidesSebhaSharedViewModelFactory$app_liveReleaseFactory.providesSebhaSharedViewModelFactory$app_liveRelease(sebhaSharedModule, sebhaSharedRepository());
    }

    @Override
    public void inject(SebhaBeadsTheme fragment) {
      injectSebhaBeadsTheme(fragment);
    }

    @Override
    public void inject(FragmentSeb7a fragment) {
      injectFragmentSeb7a(fragment);
    }

    /**
     * SebhaBeadsTheme gets two factories, the bead one and the shared one, and each is built from
     * a new repository during this call.
     */
    private SebhaBeadsTheme injectSebhaBeadsTheme(SebhaBeadsTheme instance) {
      SebhaBeadsTheme_MembersInjector.injectSebhaBeadViewModelFactory(instance, sebhaBeadsViewModelFactory());
      SebhaBeadsTheme_MembersInjector.injectSebhaSharedViewModelFactory(instance, sebhaSharedViewModelFactory());
      return instance;
    }

    /**
     * FragmentSeb7a needs only the shared factory, which is built here from a new
     * SebhaSharedRepository.
     */
    private FragmentSeb7a injectFragmentSeb7a(FragmentSeb7a instance) {
      FragmentSeb7a_MembersInjector.injectSebhaSharedViewModelFactory(instance, sebhaSharedViewModelFactory());
      return instance;
    }
  }

  /**
   * Child component for MoreFragment. Its whole graph comes from its own MoreModule, and it reads
   * none of the parent's providers.
   */
  private static final class MoreSubComponentImpl implements MoreSubComponent {
    private final DaggerAppComponent appComponent;

    private final MoreModule moreModule;

    private final MoreSubComponentImpl moreSubComponentImpl = this;

    private MoreSubComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      this.moreModule = new MoreModule();
    }

    /**
     * Builds the repository from MoreModule alone, with no context or data source, then wraps it
     * in a new factory on each injection.
     */
    private MoreViewModelFactory moreViewModelFactory() {
      return MoreModule_ProvidesMoreViewModelFactoryFactory.providesMoreViewModelFactory(moreModule, MoreModule_ProvidesMoreRepository$app_liveReleaseFactory.providesMoreRepository$app_liveRelease(moreModule));
    }

    @Override
    public void inject(MoreFragment fragment) {
      injectMoreFragment(fragment);
    }

    private MoreFragment injectMoreFragment(MoreFragment instance) {
      MoreFragment_MembersInjector.injectMoreViewModelFactory(instance, moreViewModelFactory());
      return instance;
    }
  }
}
