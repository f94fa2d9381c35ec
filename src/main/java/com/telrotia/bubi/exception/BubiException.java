/*
 * Checked exception that can carry an HTTP status and service error details. statusCode and
 * errorCode stay -1 unless a constructor sets them, and error and request stay null.
 */
package com.telrotia.bubi.exception;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class BubiException extends Exception {
	
	private static final long serialVersionUID = -2623309261327598087L;
	
	private int statusCode = -1;
	private int errorCode = -1;
	private String request;
	private String error;

	public BubiException(Exception cause) {
		super(cause);
	}

	public BubiException(String msg) {
		super(msg);
	}

	public BubiException(String msg, Exception cause) {
		super(msg, cause);
	}

	public BubiException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public BubiException(String msg, int statusCode) throws JSONException {
		super(msg);
		this.statusCode = statusCode;
	}

	/**
	 * Copies error, error_code and request from the JSON body into both the message and the
	 * fields; fastjson's getIntValue gives 0 when error_code is missing.
	 */
	public BubiException(String msg, JSONObject json, int statusCode)throws JSONException {
		super(msg + "\n error:" + json.getString("error") + " error_code:" + json.getIntValue("error_code") + json.getString("request"));
		this.statusCode = statusCode;
		this.errorCode = json.getIntValue("error_code");
		this.error = json.getString("error");
		this.request = json.getString("request");
	}

	public String getError() {
		return error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getRequest() {
		return request;
	}

	public int getStatusCode() {
		return statusCode;
	}

}
