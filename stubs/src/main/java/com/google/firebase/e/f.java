// Stand-in for Firebase Remote Config's settings (a Google service that is not rebuilt here), under
// the name the app calls: holds the developer-mode flag.
package com.google.firebase.e;

public class f {

    private final boolean developerMode;

    private f(boolean developerMode) {
        this.developerMode = developerMode;
    }

    /**
     * Whether developer mode is on.
     */
    public boolean a() {
        return developerMode;
    }

    /**
     * Settings builder.
     */
    public static class a_2 {
        private boolean developerMode;

        /**
         * Sets developer mode.
         */
        public a_2 a(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /**
         * Builds the settings.
         */
        public f a() {
            return new f(developerMode);
        }
    }
}
