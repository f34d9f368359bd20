/*
 * A Dagger factory that returns a MoreRepository by calling MoreModule's provides method on each
 * get. checkNotNullFromProvides wraps the result and throws if the module returns null, so a
 * missing repository fails at injection time rather than later.
 */
package net.drasato.mbcramadan.moreTab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MoreModule_ProvidesMoreRepository$app_liveReleaseFactory implements Factory<MoreRepository> {
    private final MoreModule module;

    public MoreModule_ProvidesMoreRepository$app_liveReleaseFactory(MoreModule module) {
        this.module = module;
    }

    @Override
    public MoreRepository get() {
        return providesMoreRepository$app_liveRelease(module);
    }

    public static MoreModule_ProvidesMoreRepository$app_liveReleaseFactory create(MoreModule module) {
        return new MoreModule_ProvidesMoreRepository$app_liveReleaseFactory(module);
    }

    public static MoreRepository providesMoreRepository$app_liveRelease(MoreModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesMoreRepository$app_liveRelease());
    }
}
