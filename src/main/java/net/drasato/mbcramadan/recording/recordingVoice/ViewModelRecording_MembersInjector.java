/*
 * Fills ViewModelRecording's package-visible baseRepository field. injectMembers takes one
 * BaseRepository from the Provider and hands it to the static injectBaseRepository, which can also
 * be called directly with an instance.
 */
package net.drasato.mbcramadan.recording.recordingVoice;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.drasato.mbcramadan.common.mvvm_base.BaseRepository;

public final class ViewModelRecording_MembersInjector implements MembersInjector<ViewModelRecording> {
  private final Provider<BaseRepository> baseRepositoryProvider;

  public ViewModelRecording_MembersInjector(Provider<BaseRepository> baseRepositoryProvider) {
    this.baseRepositoryProvider = baseRepositoryProvider;
  }

  public static MembersInjector<ViewModelRecording> create(
      Provider<BaseRepository> baseRepositoryProvider) {
    return new ViewModelRecording_MembersInjector(baseRepositoryProvider);
  }

  @Override
  public void injectMembers(ViewModelRecording instance) {
    // The Provider is asked again on every injection, so whether instances are shared depends on
    // how it is bound.
    injectBaseRepository(instance, baseRepositoryProvider.get());
  }

  public static void injectBaseRepository(
      ViewModelRecording instance, BaseRepository baseRepository) {
    instance.baseRepository = baseRepository;
  }
}
