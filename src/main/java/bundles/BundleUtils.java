/*
 * Builds a new Bundle that holds a single string under the given key.
 */
package bundles;

import android.os.Bundle;

public class BundleUtils {

    public static Bundle stringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
