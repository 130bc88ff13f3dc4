package com.studio.jframework.network.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

    /**
     * Method that handles the error and returns an appropriate message of what type of error has
     * occurred to the view
     */
    public static String getMessage(Object error) {
        if (error instanceof TimeoutError) {
            return "generic_server_down";
        } else if (isServerProblem(error)) {
            return handleServerError(error);
        } else if (isNetworkProblem(error)) {
            return "no_internet";
        }
        return "generic_error";
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        // Auth failures are grouped with server errors so that 401 can surface the server's own
        // message.
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to show a message retrieved
     * from the server.
     * 延伸见下面注解：
     * 1、如果返回码为401 可以理解为输入的用户名或者密码错误，那么需要得到真正错误提示字串，不需要看到“网络服务器出错啦～”；
     * 即3xx，4xx，5xx向客户端标识了使用cache或者服务器端的错误代码（什么原因就要给用户什么信息）。
     * 2、其他一部分错误，可以不用知道信息，可以让用户直接看到“网络服务器出错啦～”
     */
    private static String handleServerError(Object err) {
        // This cast holds because only ServerError or AuthFailureError instances, both VolleyError
        // subclasses, reach here.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        // A server error without a response, which can happen with AuthFailureError, yields
        // generic_error rather than the server-down key.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    // For 401, 404 and 422 the server's own response text is returned.
                    return new String(response.data);
                default:
                    return "generic_server_down";
            }
        }
        return "generic_error";
    }
}
