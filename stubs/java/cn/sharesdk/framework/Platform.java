// Stands in for MobTech's ShareSDK platform (cn.sharesdk.framework.Platform): shares go to
// ShareSDK's list of taken shares under the platform's name.
package cn.sharesdk.framework;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only records the params, stamped with this platform's name, in ShareSDK's taken list;
     * nothing is sent and no listener hears of it, unlike ShareSDK.
     */
    public void share(ShareParams params) {
        params.platform = name;
        ShareSDK.take(params);
    }

    public static class ShareParams {

        private String platform;
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private int shareType;

        public String getPlatform() {
            return platform;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
