/*
 * Volley POST request that sends a stream as the raw request body and delivers the response body
 * as a string. The constructor fixes the headers, content type and retry policy. Volley asks
 * getBody for the bytes, which drains and closes the stream once and caches them.
 * parseNetworkResponse decodes the reply before deliverResponse hands it to the listener.
 */
package com.caldezo.goosetalk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UploadRequest extends Request<String> {

    /**
     * 上传超时时间
     */
    public static final int DEFAULT_TIMEOUT_MS = 20*1000;

    private final Response.Listener<String> mListener;

    private Map<String, String> mHeaders;
    private InputStream mInputStream;
    private String mContentType;
    private byte[] mBody;

    public UploadRequest(String url, InputStream is, String contentType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // One retry with multiplier 1.0: Volley's DefaultRetryPolicy grows the timeout by itself
        // times the multiplier, so the first attempt waits 20 s and the retry 40 s.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1.0f));
        mInputStream = is;
        mContentType = contentType;
        // Headers are generated once here and reused for every attempt.
        mHeaders = NetworkManager.genHeaders();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return mContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The stream can be read once: a retry sends the body read for the first attempt.
        if (mBody != null) {
            return mBody;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // With a null stream the body is an empty byte array.
        if (mInputStream != null) {
            byte[] tmp = new byte[4096];

            try {
                int length;
                // Copies 4096 bytes at a time until end of stream. A read error fails the request
                // instead of sending the bytes copied so far.
                while ((length = mInputStream.read(tmp)) != -1){
                    baos.write(tmp, 0, length);
                }
                baos.flush();
            } catch (IOException e) {
                // Wrapped as AuthFailureError because that is the only checked exception getBody
                // may throw.
                throw new AuthFailureError("upload stream unreadable", e);
            } finally {
                try {
                    // Closed whether or not the copy succeeded, so the stream is used up by this
                    // request.
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        mBody = baos.toByteArray();
        return mBody;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header; Volley's HttpHeaderParser falls back
            // to ISO-8859-1 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        // The cache entry is built from the response headers by Volley's standard rules.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
