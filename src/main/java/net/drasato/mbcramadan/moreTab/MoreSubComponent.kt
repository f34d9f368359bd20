/*
 * Dagger subcomponent that uses MoreModule to fill MoreFragment's @Inject fields.
 */
package net.drasato.mbcramadan.moreTab

import dagger.Subcomponent

@Subcomponent(modules = [(MoreModule::class)])
interface MoreSubComponent {
    fun inject(moreFragment: MoreFragment)
}
