// Stand-in for Firebase Remote Config's info object (a Google service that is not rebuilt here):
// gives the settings in force.
package com.google.firebase.e;

public class RemoteConfigInfo {

    private final f settings;

    RemoteConfigInfo(f settings) {
        this.settings = settings;
    }

    /**
     * The settings in force.
     */
    public f a() {
        return settings;
    }
}
