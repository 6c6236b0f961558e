/*
 * Stands in for Huawei HMS's {@code com.huawei.hms.common.ApiException} (HMS is not served on
 * Maven Central): the failure of an HMS call.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
