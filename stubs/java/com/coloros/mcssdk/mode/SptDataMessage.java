/*
 * Stands in for OPPO push's {@code com.coloros.mcssdk.mode.SptDataMessage} (the OPPO SDK is not
 * served on Maven Central): a transparent data message; the app only logs it.
 */
package com.coloros.mcssdk.mode;

public class SptDataMessage {
}
