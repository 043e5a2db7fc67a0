/*
 * Converts between pixels and dp using the system display density, truncating toward zero.
 */
package ru.sybetra.cams.utils

import android.content.res.Resources

fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
