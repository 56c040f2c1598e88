/*
 * Holds an app's name, icon and URL as public strings, set directly or through the three-argument
 * constructor.
 */
package com.cyvetec.utils;

public class MoreApps {
    public String app_name, app_icon, app_url;

    public MoreApps() {}

    public MoreApps(String app_name, String app_icon, String app_url) {
        this.app_name = app_name;
        this.app_icon = app_icon;
        this.app_url = app_url;
    }
}
