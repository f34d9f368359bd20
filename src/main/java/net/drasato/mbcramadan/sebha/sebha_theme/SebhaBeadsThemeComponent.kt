/*
 * Dagger subcomponent that joins the bead theme and shared sebha modules and injects their
 * bindings into SebhaBeadsTheme and FragmentSeb7a.
 */
package net.drasato.mbcramadan.sebha.sebha_theme

import dagger.Subcomponent

import net.drasato.mbcramadan.sebha.FragmentSeb7a
import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedModule

@Subcomponent(modules = [SebhaBeadsThemeModule::class, SebhaSharedModule::class])
interface SebhaBeadsThemeComponent {
    fun inject(fragmentBeadDialog: SebhaBeadsTheme)
    fun inject(fragmentSeb7a: FragmentSeb7a)
}
