/*
 * Stands in for Huawei HMS Push's {@code com.huawei.hms.push.RemoteMessage} (HMS is not served on
 * Maven Central): a data message; {@link #getData()} is its payload string.
 */
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + getData() + "}";
    }
}
