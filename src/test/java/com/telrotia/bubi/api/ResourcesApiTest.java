package com.telrotia.bubi.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.telrotia.bubi.stub.BubiServiceStub;

public class ResourcesApiTest {

	private final ResourcesApi resourcesApi = new ResourcesApi(null);

	@BeforeClass
	public static void startService() throws Exception {
		BubiServiceStub.start();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> data(Map<String, Object> map) {
		assertEquals(0, map.get("code"));
		return (Map<String, Object>) map.get("data");
	}

	@Test
	public void looksUpByTradeNo() {
		// Type "1" is paired with a trade number and no evidence id; the fields checked come from
		// the matching record's metadata.
		Map<String, Object> data = data(resourcesApi.getBubiInfo("1", "d863335dba8cbd449dc54c0127f68961", null));
		assertEquals("0", data.get("code"));
		assertEquals("作品著作权存证", data.get("title"));
		assertEquals("原创摄影作品两张", data.get("remark"));
		assertEquals(Arrays.asList("https://files.example.com/evidence/d863335d-1.jpg",
				"https://files.example.com/evidence/d863335d-2.jpg"), data.get("picUrlList"));
	}

	@Test
	public void looksUpByEvidenceId() {
		// Type "2" is paired with an evidence id and no trade number.
		Map<String, Object> data = data(resourcesApi.getBubiInfo("2", null, "bubiV8hWqZ3m4YtPKc2XbN9aLr5sDfG7uJ1eTo"));
		assertEquals("0", data.get("code"));
		assertEquals("HT-2026-000128", data.get("contractId"));
		assertEquals("110101199003071234", data.get("cardId"));
		assertEquals("租赁合同签署存证", data.get("remark"));
		assertEquals(Arrays.asList("https://files.example.com/evidence/ht-2026-000128-1.jpg"), data.get("picUrlList"));
	}

	@Test
	public void passesOnServiceError() {
		// This trade number matches no record, so the stub reports a missing record: the outer
		// code stays 0 while the inner code is "1" and the message comes from the service.
		Map<String, Object> data = data(resourcesApi.getBubiInfo("1", "00000000000000000000000000000000", null));
		assertEquals("1", data.get("code"));
		assertEquals("存证记录不存在", data.get("msg"));
	}

	@Test
	public void refusesBadRequest() {
		// Each row is type, trade number, evidence id: an unrecognized type, type "1" given an
		// evidence id as well, and type "2" with an empty evidence id.
		String[][] badRequests = {
				{ "4", "d863335dba8cbd449dc54c0127f68961", null },
				{ "1", "d863335dba8cbd449dc54c0127f68961", "bubiV8i6mtcDN5a1X7PbRPuaZuo63QRrHxHGr9Q" },
				{ "2", null, "" } };
		for (String[] request : badRequests) {
			Map<String, Object> map = resourcesApi.getBubiInfo(request[0], request[1], request[2]);
			// Rejected requests return the integer code 1 on the outer map itself, with no data
			// wrapper.
			assertEquals(1, map.get("code"));
			assertEquals("请求参数有误,请重试", map.get("msg"));
		}
	}

}
