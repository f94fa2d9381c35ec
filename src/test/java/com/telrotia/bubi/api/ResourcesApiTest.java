package com.telrotia.bubi.api;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ResourcesApiTest {

	private final ResourcesApi resourcesApi = new ResourcesApi(null);

	@Test
	public void refusesBadRequest() {
		String[][] badRequests = {
				{ "4", "d863335dba8cbd449dc54c0127f68961", null },
				{ "1", "d863335dba8cbd449dc54c0127f68961", "evidence-contract-0001" },
				{ "2", null, "" } };
		for (String[] request : badRequests) {
			Map<String, Object> map = resourcesApi.getBubiInfo(request[0], request[1], request[2]);
			assertEquals(1, map.get("code"));
			assertEquals("请求参数有误,请重试", map.get("msg"));
		}
	}

}
