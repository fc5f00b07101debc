// Stand-in for the AppLovin SDK's postback request: a URL (a) and its query parameters (c).
package com.applovin.impl.sdk.network;

import java.util.Map;

public class e_2 {
    public String a;
    public Map<String, String> c;

    public e_2(String url, Map<String, String> params) {
        this.a = url;
        this.c = params;
    }
}
