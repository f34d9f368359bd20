/*
 * Dagger module that registers ProgramsListComponent as a subcomponent of any component including
 * it.
 */
package net.drasato.mbcramadan.di

import dagger.Module
import net.drasato.mbcramadan.programs.programsList.ProgramsListComponent

@Module(subcomponents = [(ProgramsListComponent::class)])
class AppSubcomponents
