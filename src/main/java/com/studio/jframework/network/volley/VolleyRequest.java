/*
 * Builds a string request whose body parameters leave out any entry with a null key or null value.
 * It decodes the response body with the charset named in the response headers, or UTF-8 when none
 * is named. The constructor filters and copies the caller's map once, and Volley reads that copy
 * through getParams when it encodes the body.
 */
package com.studio.jframework.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单提交的字符串请求，参数中的null值不提交
 */
public class VolleyRequest extends StringRequest {

    private Map<String, String> mParams;

    public VolleyRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Always a fresh map, so getParams never returns null even when params is null, and later
        // changes to the caller's map do not reach the request.
        mParams = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    mParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the base StringRequest decoding when the headers name a charset the
            // platform does not support.
            return super.parseNetworkResponse(response);
        }
    }
}
