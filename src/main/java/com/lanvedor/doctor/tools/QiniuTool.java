/*
 * Handles an upload token and request signing. getUploadToken asks the server for a token and
 * stores it, with the time it was fetched, on the application singleton. isTokenExpired checks an
 * expiry given in seconds against the clock with a safety margin, and hMacSHA1Encrypt produces a
 * raw HMAC-SHA1 signature.
 */
package com.lanvedor.doctor.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedor.doctor.application.MyApplication;
import com.lanvedor.doctor.network.ResponseResult;
import com.studio.jframework.network.volley.VolleyController;
import com.studio.jframework.network.volley.VolleyRequest;

import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class QiniuTool {

    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";
    public static final String BUCKET = "jumook";

    public static final String TAG = "QiniuTool";

    public static void getUploadToken(final Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The params map stays empty, so the POST carries no fields of its own.
        String url = "https://203.0.113.10:8693/v4/module/getQINIUToken";

        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ResponseResult responseResult = new ResponseResult(response);

                if (responseResult.isReqSuccess()) {
                    JSONObject data = responseResult.getData();
                    // optString yields an empty string when the reply has no token field, and that
                    // empty value is stored as is.
                    MyApplication.getInstance().setUploadToken(data.optString("token"));
                    MyApplication.getInstance().setQiniuTokenValidStartTime(System.currentTimeMillis());
                }

            }
        }, new Response.ErrorListener() {

            // Failures are ignored, so any previously stored token stays in place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        VolleyController.getInstance(context).addToQueue(request);
    }

    /**
     * 判断token是否还在有效期
     *
     * @param validTime 过期时间（秒级时间戳）
     * @return true过期，false未过期
     */
    public static boolean isTokenExpired(long validTime) {
        // 90 minutes in milliseconds, 5,400,000, which fits in an int and is widened to long in
        // the comparison.
        int AHEAD_TIME = 90 * 60 * 1000;   //距离过期时间的提前距离

        // validTime is in seconds, so it is scaled to milliseconds first. An expiry 100 minutes
        // ahead leaves 6,000,000 ms and counts as valid, while one 60 minutes ahead counts as
        // expired.
        if ((validTime * 1000 - System.currentTimeMillis()) <= AHEAD_TIME)
            return true;
        else
            return false;
    }

    /**
     * 使用 HMAC-SHA1 签名方法对对encryptText进行签名
     *
     * @param encryptText 被签名的字符串
     * @param encryptKey  密钥
     * @return 签名结果
     * @throws Exception 编码或签名失败
     */
    public static byte[] hMacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        // Key and text are both encoded as UTF-8; the returned array is the 20-byte digest, not
        // hex or Base64 text.
        byte[] data = encryptKey.getBytes(ENCODING);
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);
        // 完成 Mac 操作
        return mac.doFinal(text);
    }

}
