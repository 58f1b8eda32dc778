/*
 * Marks int values as limited to the inclusive range 1 through 5.
 */
package com.lanvatia.nflib.common.annotation;

import androidx.annotation.IntRange;

@IntRange(to = 5,from = 1)
public @interface ValueRange {
}
