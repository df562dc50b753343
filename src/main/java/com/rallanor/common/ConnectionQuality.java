package com.rallanor.common;

/**
 * Classes of measured download bandwidth.
 */
public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
