// Stands in for the Facebook SDK graph request and its callback type.
package com.facebook;

public class GraphRequest {

    public interface Callback {
    }
}
