/*
 * Stands in for OPPO push's {@code com.coloros.mcssdk.mode.CommandMessage} (the OPPO SDK is not
 * served on Maven Central): a command result message; the app only logs it.
 */
package com.coloros.mcssdk.mode;

public class CommandMessage {
}
