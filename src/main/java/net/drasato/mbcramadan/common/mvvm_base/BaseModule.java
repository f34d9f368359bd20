/*
 * Dagger module that provides a new, unscoped BaseRepository on every request.
 */
package net.drasato.mbcramadan.common.mvvm_base;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseModule {
    @Provides
    BaseRepository provideRepositoryTlawat() {
        return new BaseRepository();
    }
}
