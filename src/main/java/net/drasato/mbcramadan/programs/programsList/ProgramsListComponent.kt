/*
 * Dagger subcomponent that injects ProgramsListFragment through ProgramsListModule. The channel id
 * and channel name are supplied to the builder as named instances that the graph can request by
 * those qualifiers.
 */
package net.drasato.mbcramadan.programs.programsList

import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Named

@Subcomponent(modules = [ProgramsListModule::class])
interface ProgramsListComponent {
    fun inject(programsListFragment: ProgramsListFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): ProgramsListComponent

        @BindsInstance
        fun bindChannelId(@Named("channelId") channelId:Int): Builder

        @BindsInstance
        fun bindChannelName(@Named("CHANNEL_NAME") channelName:String): Builder
    }
}
