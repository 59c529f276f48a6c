/*
 * Stand-in for ShareSDK (cn.sharesdk.*), which can't be had here: a plain stand-in with only
 * the members the app calls. A share completes at once and tells the listener onComplete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The params are ignored and onComplete is called at once on the caller's thread. The real
     * ShareSDK sends the params to the chosen platform and reports later, possibly through onError
     * or onCancel, which never happen here.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        private String title, text, imageUrl, titleUrl, url, siteUrl, site, venueName, venueDescription, comment;
        private int shareType;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getSiteUrl() { return siteUrl; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public String getSite() { return site; }
        public void setSite(String site) { this.site = site; }
        public void setVenueName(String venueName) { this.venueName = venueName; }
        public void setVenueDescription(String venueDescription) { this.venueDescription = venueDescription; }
        public String getComment() { return comment; }
        public void setComment(String comment) { this.comment = comment; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
