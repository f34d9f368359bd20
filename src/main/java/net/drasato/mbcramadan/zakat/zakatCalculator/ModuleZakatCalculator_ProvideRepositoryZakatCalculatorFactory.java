/*
 * Builds a RepositoryZakatCalculator for dependency injection by taking a Context, a Gson, a
 * preferences source and a local source from their providers and handing them to the module's
 * provide method. The static create method wraps the providers. get() resolves them in a fixed
 * order on every call. The static provide method serves callers that already hold the instances.
 * Both paths go through Dagger's not-null check, so a null from the module fails at injection time
 * instead of surfacing later as a null repository.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.drasato.mbcramadan.data.local.ILocalDataSource;
import net.drasato.mbcramadan.data.shared_prefrences.IPreferencesDataSource;

public final class ModuleZakatCalculator_ProvideRepositoryZakatCalculatorFactory
        implements Factory<RepositoryZakatCalculator> {
    /**
     * Module whose provideRepositoryZakatCalculator actually constructs the repository; the same
     * module instance is reused on every get().
     */
    private final ModuleZakatCalculator module;
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

    private final Provider<ILocalDataSource> iLocalDataSourceProvider;

    public ModuleZakatCalculator_ProvideRepositoryZakatCalculatorFactory(ModuleZakatCalculator module,
                                                                         Provider<Context> contextProvider,
                                                                         Provider<Gson> gsonProvider,
                                                                         Provider<IPreferencesDataSource> iPreferencesDataSourceProvider,
                                                                         Provider<ILocalDataSource> iLocalDataSourceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
        this.iLocalDataSourceProvider = iLocalDataSourceProvider;
    }

    /**
     * Each call resolves all four providers again and invokes the module, so this factory itself
     * keeps no instance between calls.
     */
    @Override
    public RepositoryZakatCalculator get() {
        return provideRepositoryZakatCalculator(module, contextProvider.get(),
                gsonProvider.get(), iPreferencesDataSourceProvider.get(), iLocalDataSourceProvider.get());
    }

    public static ModuleZakatCalculator_ProvideRepositoryZakatCalculatorFactory create(
            ModuleZakatCalculator module, Provider<Context> contextProvider,
            Provider<Gson> gsonProvider,
            Provider<IPreferencesDataSource> iPreferencesDataSourceProvider,
            Provider<ILocalDataSource> iLocalDataSourceProvider) {
        return new ModuleZakatCalculator_ProvideRepositoryZakatCalculatorFactory(module,
                contextProvider, gsonProvider, iPreferencesDataSourceProvider, iLocalDataSourceProvider);
    }

    /**
     * Static path used when the dependencies are already resolved; checkNotNullFromProvides throws
     * a NullPointerException if the module method returns null.
     */
    public static RepositoryZakatCalculator provideRepositoryZakatCalculator(
            ModuleZakatCalculator instance, Context context, Gson gson,
            IPreferencesDataSource iPreferencesDataSource,ILocalDataSource iLocalDataSource) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideRepositoryZakatCalculator(context, gson, iPreferencesDataSource,iLocalDataSource));
    }
}
