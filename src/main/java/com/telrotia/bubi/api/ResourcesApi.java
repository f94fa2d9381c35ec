/*
 * Looks up evidence records on the remote service and reshapes them into plain maps. getBubiInfo
 * validates the arguments and wraps the outcome. getBubiJsonMap calls requestBubi, which fetches a
 * token through OAuth into the access_token field and queries the info URL by trade number or by
 * evidence id. It then reads the first transaction's metadata from the JSON reply. The token given
 * to the constructor is overwritten on each lookup.
 */
package com.telrotia.bubi.api;

import com.github.kevinsawicki.http.HttpRequest;
import com.telrotia.bubi.OAuth;
import com.telrotia.bubi.common.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 *  存证相关API封装类
 *
 */

public class ResourcesApi implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Every GET helper sends this value, and requestBubi replaces it before each query.
	 */
	protected String access_token;
	
	public ResourcesApi(String access_token) {
		this.access_token = access_token;
	}
	
	/**
	 * Returns code 1 with null data on bad input or on any exception; otherwise returns code 0
	 * with the map from getBubiJsonMap.
	 */
	public Map<String, Object> getBubiInfo(String resources_type, String trade_no, String resources_bubi_id) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		try {
			// Passes only when the type is 1, 2 or 3 and exactly one of trade_no and
			// resources_bubi_id is non-blank: ("1", "abc", null) passes, while ("1", "abc", "x")
			// fails.
			if(!"1".equals(resources_type) && !"2".equals(resources_type) && !"3".equals(resources_type)
					|| (!StringUtils.isNotBlank(trade_no) && !StringUtils.isNotBlank(resources_bubi_id))
					|| (StringUtils.isNotBlank(trade_no) && StringUtils.isNotBlank(resources_bubi_id))) {
				returnMap.put("code", 1);
				returnMap.put("msg", "请求参数有误,请重试");
				returnMap.put("data", null);
			} else {
				// Code 0 only means the request ran; the service's own result is the inner map's
				// code.
				returnMap.put("code", 0);
				returnMap.put("msg", "bubi信息查询成功");
				returnMap.put("data", getBubiJsonMap(resources_type, trade_no,resources_bubi_id));
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnMap.put("code", 1);
			returnMap.put("msg", "系统异常"+e.getMessage());
			returnMap.put("data", null);
		}
		return returnMap;
	}
	
	/**
	 * The inner code is the String "0" or "1", unlike the integers used in getBubiInfo.
	 */
	private Map<String, Object> getBubiJsonMap(String resources_type, String trade_no, String resources_bubi_id) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		String bubiJsonStr = requestBubi(trade_no,resources_bubi_id);
		
		JSONObject jsonobject = JSONObject.fromObject(bubiJsonStr);
		returnMap.put("code", "0");
		returnMap.put("msg", jsonobject.get("msg").toString());
		// Any err_code other than 0 leaves only code "1" and the message.
		if ("0".equals(jsonobject.get("err_code").toString())) {
			// Type 1 reads title and remark, while types 2 and 3 read contract_id, card_id and
			// remark; every type reads picture URLs from files_info.
			if ("1".equals(resources_type)) {
				// Only the first transaction is read, and an empty array or a missing field
				// throws, which getBubiInfo reports as code 1.
				String title = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").get("title").toString();
				String remark = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").get("remark").toString();
				List<String> picUrlList = new ArrayList<String>();
				JSONArray jsonArray = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").getJSONArray("files_info");
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					// Null entries are skipped.
					if (jo != null) {
						picUrlList.add(jo.get("src_pic_url").toString());
					}
				}
				returnMap.put("title", title);
				returnMap.put("picUrlList", picUrlList);
				returnMap.put("remark", remark);
			} else {
				String contract_id = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").get("contract_id").toString();
				String card_id = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").get("card_id").toString();
				String remark = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").get("remark").toString();
				List<String> picUrlList = new ArrayList<String>();
				JSONArray jsonArray = jsonobject.getJSONObject("data").getJSONArray("transactions").getJSONObject(0).getJSONObject("metadata").getJSONArray("files_info");
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					if (jo != null) {
						picUrlList.add(jo.get("src_pic_url").toString());
					}
				}
				returnMap.put("contractId", contract_id);
				returnMap.put("cardId", card_id);
				returnMap.put("picUrlList", picUrlList);
				returnMap.put("remark", remark);
				
			}
		} else {
			returnMap.put("code", "1");
			returnMap.put("msg", jsonobject.get("msg").toString());
		}
		return returnMap;
	}
	
	/**
	 * <p>按交易编号查询 
	 * <p>参数：trade_no:交易流水号(文档编号)
	 * @param trade_no
	 * @return
	 */
	private String getContractInformation(String trade_no) {
		// Expects access_token to be set already by requestBubi.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", access_token);
		params.put("trade_no", trade_no);
		return httpRequestGet(Constants.STATUS_RESOURCES_INFO_URL, params);
	}
	
	/**
	 * <p>按存证编号查询 
	 * <p>参数：evidence_id:存证bubi块地址
	 * @param bubiId:存证bubi块地址
	 * @return
	 * @throws Exception 
	 */
	private String getContractInformationByEvidenceId(String bubiId) throws Exception {
		// Uses the same endpoint as the trade-number query, keyed by evidence_id instead.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", access_token);
		params.put("evidence_id", bubiId);
		return httpRequestGet(Constants.STATUS_RESOURCES_INFO_URL, params);
	}
	
	/**
	 * <p>bubi历史交易查询 
	 * <p>参数：bubi_address:bubi块的地址
	 * @param bubiId:bubi块的地址
	 * @return
	 * @throws Exception 
	 */
	private String history(String bubiId) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", access_token);
		params.put("bubi_address", bubiId);
		return httpRequestGet(Constants.STATUS_RESOURCES_HISTORY_URL, params);
	}
	
	/**
	 * <p>BUBI请求
	 * @param url
	 * @param params
	 * @return
	 */
	private String httpRequestGet(String url, Map<String, Object> params){
		// The true flag URL-encodes the parameters into the query string.
		HttpRequest request = HttpRequest.get(url, params, true);
		// Applies the same trust switch as OAuth, for this request only.
		if(Constants.whetherToTrust) {
			request.trustAllCerts();
			request.trustAllHosts();
		}
		return request.body();
	}
	
	private String requestBubi(String trade_no,String resources_bubi_id) throws Exception {
		OAuth oauth = new OAuth();
		// Each lookup therefore makes two HTTP calls: first the token, then the query.
		access_token = oauth.getAccessToken();
		String bubiJsonStr = "";
		// trade_no is used when non-blank; otherwise the evidence id is used.
		if (StringUtils.isNotBlank(trade_no)) {
			bubiJsonStr = getContractInformation(trade_no);
		} else {
			bubiJsonStr = getContractInformationByEvidenceId(resources_bubi_id);
		}
		return bubiJsonStr;
	}
	
}
