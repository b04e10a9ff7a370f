// Stand-in for Firebase Remote Config (a Google service that is not rebuilt here). Values come from the defaults XML only: there is no server, so a fetch completes at once
// without success and the defaults stay.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zalvevo.fastcharging.fast.charge.BaseApplication;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Sets the defaults from an XML resource of {@code <entry><key>..</key><value>..</value></entry>}.
     */
    public void setDefaults(int xmlRes) {
        XmlResourceParser parser = BaseApplication.getInstance().getResources().getXml(xmlRes);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * No server, so the task is already complete without success.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("no remote config server"));
    }

    /**
     * Nothing was ever fetched, so the defaults stay.
     */
    public void activateFetched() {
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(values.get(key));
    }

    public long getLong(String key) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
