// Stands in for MobTech's ShareSDK (cn.sharesdk.framework), which no registry serves: the platforms
// the app shares to by name (Wechat, WechatMoments, SinaWeibo, QQ, QZone). Each platform takes the
// share it is given and keeps it, in the order taken (getTakenShares, for tests and tries).
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {

    private static final List<Platform.ShareParams> taken = Collections.synchronizedList(new ArrayList<>());

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static List<Platform.ShareParams> getTakenShares() {
        return taken;
    }

    static void take(Platform.ShareParams params) {
        taken.add(params);
    }
}
