// Stand-in for the AppLovin SDK's setting keys: each a name with a typed default value.
package settings;

public final class SettingKeys {

    public static final class Key<T> {
        public final String name;
        public final T defaultValue;

        public Key(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    /** Whether postback query parameters with a null or empty value are left out. */
    public static final Key<Boolean> POSTBACK_QUERY_OPTION =
            new Key<>("postback_skip_empty_query_values", false);

    /** Whether skipping a rewarded ad that is not fully watched first asks for confirmation. */
    public static final Key<Boolean> INCENTIVIZED_CLOSE_WARNING_ENABLED =
            new Key<>("incentivized_close_warning_enabled", false);

    private SettingKeys() {
    }
}
