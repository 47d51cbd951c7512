/*
 * Holds the four values of one login option: icon, name, platform and url, each with a getter and
 * setter.
 */
package com.android.oa.pa.bean;

/**
 * A third-party login entry from get_third_login_url_v2.
 */
public class ThreeLogin {
    String icon;
    String name;
    String platform;
    /**
     * Page to open for this option; stored exactly as given.
     */
    String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
