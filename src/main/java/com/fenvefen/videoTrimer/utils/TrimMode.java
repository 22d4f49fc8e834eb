/*
 * Lists the trim modes, and TrimConfig parcels a mode by its ordinal.
 */
package com.fenvefen.videoTrimer.utils;

public enum TrimMode {
    DEFAULT,
    FIXED_DURATION,
    MIN_DURATION,
    MIN_MAX_DURATION
}
