/*
 * Supplies ProgramsListViewModel with its repository, channel id and channel name, which the
 * default factory cannot pass.
 */
package net.drasato.mbcramadan.programs.programsList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProgramsListViewModelFactory(
    private val programsListRepository: ProgramsListRepository,
    private val channelId: Int,
    private val channelName: String
) : ViewModelProvider.Factory {
    /**
     * modelClass is not consulted, so every request builds this view model type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProgramsListViewModel(programsListRepository, channelId, channelName) as T

}
