/*
 * Entry point for requests: each post() call returns a new PostHttpBuilder.
 */
package com.quavavia.sdklib.utils.network;

import com.quavavia.sdklib.utils.network.builder.PostHttpBuilder;

public class HttpUtils {

    public static PostHttpBuilder post() {
        return new PostHttpBuilder();
    }
}
