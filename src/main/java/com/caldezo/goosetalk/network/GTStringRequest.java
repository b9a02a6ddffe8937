/*
 * Each call made through this request sends the headers from NetworkManager.genHeaders and the
 * caller's form map. Volley calls getHeaders and getParams when it builds the request, and calls
 * parseNetworkResponse on its worker thread when the body arrives. Only the body is decoded here;
 * the cache entry is taken from the response headers by HttpHeaderParser.
 */
package com.caldezo.goosetalk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley string request carrying the app's common headers and the given form parameters (null for
 * none). The response text is always read as UTF-8, whatever charset the server names.
 */
public class GTStringRequest extends StringRequest {

    private Map<String, String> mHeaders;
    private Map<String, String> mParams;

    public GTStringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mParams = params;
        // Headers are generated once, when the request is constructed.
        mHeaders = NetworkManager.genHeaders();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // NetworkManager.CHARSET is used whatever the Content-Type header says. If the runtime
            // rejects that charset name, the bytes fall back to the platform default charset.
            parsed = new String(response.data, NetworkManager.CHARSET);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Passing the parsed cache entry lets Volley store the response according to its cache
        // headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
