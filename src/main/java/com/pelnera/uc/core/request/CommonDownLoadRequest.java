/*
 * GET-only request for a URL given by the caller. getOKHttpRequest delegates to the GET builder,
 * and each POST or body-taking variant throws UnsupportedOperationException, so callers must not
 * pass a body.
 */
package com.pelnera.uc.core.request;

import com.zalbevia.android.framework.network.httprequest.BaseRequest;
import com.zalbevia.android.framework.tools.Logger;

import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonDownLoadRequest extends BaseRequest {

    private String TAG = "CommonDownLoadRequest";

    private String mUrl = "";

    /**
     * The URL is stored as given and not checked here; an unusable URL only shows up when the
     * OkHttp request is built.
     */
    public CommonDownLoadRequest(String url) {
        setRequestUrl(url);
        setRequestType(RequestType.GET);
    }

    @Override
    public Request getOKHttpRequest() {
        return getOKHttpGetRequest();
    }

    @Override
    public Request getOKHttpPostRequest() {
        throw new UnsupportedOperationException("Unsupported post request");
    }

    /**
     * Builds an OkHttp request with only the URL set, which OkHttp sends as GET by default;
     * Request.Builder.url throws IllegalArgumentException for a string that is not a valid http or
     * https URL.
     */
    @Override
    public Request getOKHttpGetRequest() {
        Logger.debug(TAG,"Get:");
        Logger.debug(TAG,"getRequestUrl():" + getRequestUrl());
        Logger.debug(TAG,"getMediaType():" + getMediaType().toString());
        return new Request.Builder()
                .url(getRequestUrl())
                .build();
    }

    /**
     * The body-taking variants throw because this request never carries a body.
     */
    @Override
    public Request getOKHttpRequest(RequestBody body) {
        throw new UnsupportedOperationException("Unsupported");
    }

    @Override
    public Request getOKHttpPostRequest(RequestBody body) {
        throw new UnsupportedOperationException("Unsupported");
    }

    @Override
    public Request getOKHttpGetRequest(RequestBody body) {
        throw new UnsupportedOperationException("Unsupported");
    }
}
