/*
 * Sets the repository field on a ViewModelZakatCalculator from a provider. injectMembers takes a
 * fresh value from the provider on each call and passes it to the static
 * injectRepositoryZakatCalculator. That method writes the package-private field directly, which
 * this class can do because it shares the view model's package.
 */
package net.drasato.mbcramadan.zakat.zakatCalculator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelZakatCalculator_MembersInjector
        implements MembersInjector<ViewModelZakatCalculator> {
    private final Provider<RepositoryZakatCalculator> repositoryZakatCalculatorProvider;

    public ViewModelZakatCalculator_MembersInjector(
            Provider<RepositoryZakatCalculator> repositoryZakatCalculatorProvider) {
        this.repositoryZakatCalculatorProvider = repositoryZakatCalculatorProvider;
    }

    public static MembersInjector<ViewModelZakatCalculator> create(
            Provider<RepositoryZakatCalculator> repositoryZakatCalculatorProvider) {
        return new ViewModelZakatCalculator_MembersInjector(repositoryZakatCalculatorProvider);
    }

    @Override
    public void injectMembers(ViewModelZakatCalculator instance) {
        // Resolves the provider on every injection, so whether view models share a repository
        // depends on how the provider is scoped.
        injectRepositoryZakatCalculator(instance, repositoryZakatCalculatorProvider.get());
    }

    public static void injectRepositoryZakatCalculator(ViewModelZakatCalculator instance,
                                                       RepositoryZakatCalculator repositoryZakatCalculator) {
        instance.repositoryZakatCalculator = repositoryZakatCalculator;
    }
}
