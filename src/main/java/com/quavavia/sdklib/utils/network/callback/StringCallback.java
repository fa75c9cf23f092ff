/*
 * Turns a finished response into the text of its body, which becomes the callback's result.
 */
package com.quavavia.sdklib.utils.network.callback;

import com.quavavia.sdklib.utils.network.request.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().getBody();
    }
}
