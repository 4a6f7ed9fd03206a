// Stand-in for the UC union SDK's ConfigCenter: no remote config, so every lookup gives its default.
package com.ucweb.union.base.config;

public final class ConfigCenter {
    private static final Config EMPTY = new Config();

    private ConfigCenter() {
    }

    public static Config get(Class<?> configType) {
        return EMPTY;
    }

    public static final class Config {
        private final Values values = new Values();

        public Values getValues() {
            return values;
        }
    }

    public static final class Values {
        /** Nothing is configured, so this is always defaultValue. */
        public int getInt(String key, int defaultValue) {
            return defaultValue;
        }
    }
}
