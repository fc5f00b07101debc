// Stand-in for the AppLovin SDK's core instance: its key and its settings, each falling back to
// the setting's default.
package core;

import java.util.HashMap;
import java.util.Map;

import settings.SettingKeys;

public class SdkInstance {
    public final String sdkKey;
    private final Map<SettingKeys.Key<?>, Object> settings = new HashMap<>();

    public SdkInstance(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getSetting(SettingKeys.Key<T> key) {
        if (settings.containsKey(key)) {
            return (T) settings.get(key);
        }
        return key.defaultValue;
    }

    public synchronized <T> void setSetting(SettingKeys.Key<T> key, T value) {
        settings.put(key, value);
    }
}
