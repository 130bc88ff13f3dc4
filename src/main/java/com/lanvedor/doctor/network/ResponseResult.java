/*
 * Wraps one raw server reply string and reads it as JSON. isReqSuccess parses the text into the
 * shared obj field and treats a status of 1 as success; the getters then read status, code, data
 * or an error message from that same object. Because obj is only set inside isReqSuccess, that
 * method must run before any getter.
 */
package com.lanvedor.doctor.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseResult {

	public static final String CODE = "code";
	public static final String MSG = "msg";
	public static final String RESULT = "result";
	public static final String STATUS = "status";
	public static final String DATA = "data";
	public static final String LIST = "list";
	public static final String ITEM = "item";
	public static final String RULES = "rules";

	public static final int STATUS_SUCCESS = 1;

	private String response;

	private JSONObject obj;

	public ResponseResult(String response){
		this.response = response;
	}

	public boolean isResponseNull(){
		return TextUtils.isEmpty(response);
	}

	/**
	 * Parses again on every call. If parsing fails, obj keeps its earlier value; a missing or
	 * non-integer status also yields false.
	 */
	public boolean isReqSuccess() {
		boolean success = false;
		if(!TextUtils.isEmpty(response)){
			try {
				obj = new JSONObject(response);
				int status = obj.getInt(STATUS);
				if(status == STATUS_SUCCESS){
					success = true;
				}
			} catch (Exception e) {
			}
		}
		return success;
	}

	public JSONObject getData(){
		JSONObject jsonObject = null;
		try {
			jsonObject = obj.getJSONObject(DATA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public int getStatus(){
		if(obj != null){
			try {
				return obj.getInt(STATUS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public int getErrorCode(){
		if(obj != null){
			try {
				return obj.getInt(CODE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 * For a code in the isShowError list, for example 40003, it returns a fixed message. Any other
	 * code, including -1 when code is absent, reads data.msg and gives null if that read fails.
	 */
	public String getErrorData(){
		String data = null;
		if(isShowError(getErrorCode())){
			if(obj != null){
				try {
					data = obj.getJSONObject(DATA).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			data = "未知错误";
		}
		return data;
	}

	public boolean isShowError(int errorCode){
		boolean code = true;
		switch (errorCode) {
		case 40000:
		case 40001:
		case 40002:
		case 40003:
		case 40004:
		case 40005:
		case 40006:
		case 40007:
		case 40101:
		case 40102:
			code = false;
			break;
		}
		return code;
	}
}
