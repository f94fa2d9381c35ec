/*
 * Obtains an OAuth access token with the client-credentials grant.
 * getAccessTokenByClientCredential posts the app id and key as a form to the token URL and returns
 * the raw response body. getAccessToken parses that body as JSON and extracts its access_token
 * field.
 */
package com.telrotia.bubi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.kevinsawicki.http.HttpRequest;
import com.telrotia.bubi.common.Constants;
import com.telrotia.bubi.util.Tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OAuth implements Serializable{

    private static final long serialVersionUID = 1L;

    protected String access_token;

    /**
     * 获取授权码
     * @return
     * @throws Exception 
     */
    public String getAccessToken() throws Exception{
    	String result = getAccessTokenByClientCredential();
    	JSONObject token = JSON.parseObject(result);
    	if(!Tools.isNull(token)){
    		// A response without access_token yields null here as well.
    		return token.getString("access_token");
    	}
		return null;
    }
    
    /**
     *  获取授权码
     *  以POST方式请求授权地址，返回JSON格式的响应内容
     * @return
     * @throws Exception 
     */
    public String getAccessTokenByClientCredential() throws Exception {
		Map<String, Object> sParaTemp = new HashMap<String, Object>();
		sParaTemp.put("client_id", Constants.APP_ID);
		sParaTemp.put("client_secret", Constants.APP_KEY);
		sParaTemp.put("grant_type", "client_credentials");
		HttpRequest request = HttpRequest.post(Constants.ACCESS_TOKEN_URL);
		// When whetherToTrust is set, certificate and hostname checks are turned off for this
		// single request.
		if(Constants.whetherToTrust) {
			request.trustAllCerts();
			request.trustAllHosts();
		}
		request.contentType(HttpRequest.CONTENT_TYPE_FORM);
		request.form(sParaTemp);
		return request.body();
    }

}
