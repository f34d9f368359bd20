/*
 * Dagger factory that builds a BaseRepository by calling BaseModule's provider method, either
 * through an instance made with create and then get, or directly through the static
 * provideRepositoryTlawat.
 */
package net.drasato.mbcramadan.common.mvvm_base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideRepositoryTlawatFactory implements Factory<BaseRepository> {
    private final BaseModule module;

    public BaseModule_ProvideRepositoryTlawatFactory(BaseModule module) {
        this.module = module;
    }

    @Override
    public BaseRepository get() {
        return provideRepositoryTlawat(module);
    }

    public static BaseModule_ProvideRepositoryTlawatFactory create(BaseModule module) {
        return new BaseModule_ProvideRepositoryTlawatFactory(module);
    }

    public static BaseRepository provideRepositoryTlawat(BaseModule instance) {
        // Throws if the module method returns null instead of passing the null on.
        return Preconditions.checkNotNullFromProvides(instance.provideRepositoryTlawat());
    }
}
