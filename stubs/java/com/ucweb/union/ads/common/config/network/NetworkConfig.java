// Stand-in for the UC union SDK's NetworkConfig: string settings of one ad network (e.g. "id").
package com.ucweb.union.ads.common.config.network;

import java.util.HashMap;
import java.util.Map;

public final class NetworkConfig {
    private final Map<String, String> values;

    public NetworkConfig(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String get(String key) {
        return values.get(key);
    }
}
