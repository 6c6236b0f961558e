// Stands in for MobTech's MobSDK core (the share SDK's base), which no registry serves: the app
// context, which the SDK takes on its own when the app starts.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
