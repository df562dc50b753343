package com.rallanor.listener;

import com.rallanor.common.ConnectionQuality;

/**
 * Told on the main thread when the measured connection quality changes class; the bandwidth is in
 * kbps.
 */
public interface ConnectionQualityListener {
    void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth);
}
