// Stand-in for Firebase Remote Config's info object (a Google service that is not rebuilt here):
// gives the settings in force.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * The settings in force.
     */
    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
