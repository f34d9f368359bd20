/*
 * Holds a mutable integer list and a selected position, both reassignable.
 */
package net.drasato.mbcramadan.data.models.beads

import java.util.ArrayList

data class BeadModel(var selectedPosition: Int, var beadList: ArrayList<Int>)
