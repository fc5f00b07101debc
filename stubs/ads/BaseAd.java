// Stand-in for the AppLovin SDK's ad: its type and the JSON ad object its flags are read from.
package ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdType;

import org.json.JSONObject;

public class BaseAd implements AppLovinAd {
    private final JSONObject adObject;
    private final AppLovinAdType type;

    public BaseAd(JSONObject adObject, AppLovinAdType type) {
        this.adObject = adObject != null ? adObject : new JSONObject();
        this.type = type;
    }

    @Override
    public AppLovinAdType getType() {
        return type;
    }

    /** The boolean under key (true/false or "true"/"false"), or defaultValue when there is none. */
    public boolean getBooleanFromAdObject(String key, boolean defaultValue) {
        synchronized (adObject) {
            return adObject.optBoolean(key, defaultValue);
        }
    }
}
