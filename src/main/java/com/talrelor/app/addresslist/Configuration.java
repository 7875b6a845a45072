package com.talrelor.app.addresslist;

/**
 * Where the app's server is. The system property addresslist.server points it elsewhere; the
 * value must end in "/" because the requests append "plugin.php?..." to it.
 */
public class Configuration {
    public static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

    public static String getServerURL() {
        return System.getProperty("addresslist.server", DEFAULT_SERVER_URL);
    }
}
