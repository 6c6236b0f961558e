package com.drabetro.cloud.consult.listener;

/**
 * Told by a step of the ask wizard that it is done: true moves the wizard on to the next step.
 */
public interface ConsultCallback {
    void onAdvanceRequested(boolean canAdvance);
}
