package net.drasato.mbcramadan.utils

import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.squareup.picasso.Transformation

object PicassoUtils {

    private const val CIRCLE_IMAGE_RADIUS = 50f

    /**
     * With oval(false), corners get a 50dp radius and are not clipped to an oval.
     */
    internal var transformation: Transformation = RoundedTransformationBuilder()
        .cornerRadiusDp(CIRCLE_IMAGE_RADIUS)
        .oval(false)
        .build()
}
