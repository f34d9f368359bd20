/*
 * Dagger subcomponent that injects FragmentSeb7aAll using bindings from SebhaAllModule.
 */
package net.drasato.mbcramadan.sebha.sebha_main

import dagger.Subcomponent

@Subcomponent(modules = [SebhaAllModule::class])
internal interface SebhaAllComponent {
    fun inject(fragmentSebhaAll: FragmentSeb7aAll)
}
