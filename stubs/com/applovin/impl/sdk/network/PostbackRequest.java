// Stand-in for the AppLovin SDK's postback request: a URL and its query parameters.
package com.applovin.impl.sdk.network;

import java.util.Map;

public class PostbackRequest {
    public String url;
    public Map<String, String> params;

    public PostbackRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }
}
