/*
 * Stand-in for the remote BUBI evidence (存证) service, which cannot be reached from here.
 * It is not the real service: it serves only what this library calls, POST /oauth2/token (client
 * credentials in the form body) and GET /evidence/v1/info, from the clients and records in
 * stubs/bubi-data.json, and listens at the baseURL of bubi.properties (Constants.BUBI_API_DOMAIN_URL).
 */
package com.telrotia.bubi.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telrotia.bubi.common.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BubiServiceStub {

	private static HttpServer server;
	private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("BUBI stand-in listening at " + Constants.BUBI_API_DOMAIN_URL);
	}

	/** Starts the stand-in once for this JVM. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/bubi-data.json")), StandardCharsets.UTF_8));
		URL url = new URL(Constants.BUBI_API_DOMAIN_URL);
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/oauth2/token", exchange -> {
			Map<String, String> params = params(body(exchange));
			JSONObject body = new JSONObject();
			JSONObject client = find(data.getJSONArray("clients"), "client_id", params.get("client_id"));
			if ("POST".equals(exchange.getRequestMethod()) && "client_credentials".equals(params.get("grant_type"))
					&& client != null && client.getString("client_secret").equals(params.get("client_secret"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.add(token);
				body.put("access_token", token);
			} else {
				body.put("error", "invalid_client");
			}
			reply(exchange, body);
		});
		server.createContext("/evidence/v1/info", exchange -> {
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			JSONObject body = new JSONObject();
			JSONArray records = data.getJSONArray("records");
			JSONObject record = params.get("trade_no") != null ? find(records, "trade_no", params.get("trade_no"))
					: find(records, "evidence_id", params.get("evidence_id"));
			if (!tokens.contains(params.get("access_token"))) {
				body.put("err_code", "20001");
				body.put("msg", "access_token无效");
			} else if (record == null) {
				body.put("err_code", "20002");
				body.put("msg", "存证记录不存在");
			} else {
				JSONObject transaction = new JSONObject();
				transaction.put("metadata", record.getJSONObject("metadata"));
				JSONArray transactions = new JSONArray();
				transactions.add(transaction);
				JSONObject found = new JSONObject();
				found.put("transactions", transactions);
				body.put("err_code", "0");
				body.put("msg", "查询成功");
				body.put("data", found);
			}
			reply(exchange, body);
		});
		server.start();
	}

	private static JSONObject find(JSONArray items, String key, String value) {
		for (int i = 0; i < items.size(); i++) {
			if (value != null && value.equals(items.getJSONObject(i).getString(key))) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, JSONObject body) throws IOException {
		byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

}
