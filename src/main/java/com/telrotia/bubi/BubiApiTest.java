/*
 * Calls ResourcesApi.getBubiInfo once with type 1 and a trade number, then prints the resulting
 * map.
 */
package com.telrotia.bubi;

import com.telrotia.bubi.api.ResourcesApi;

import java.util.Map;

import junit.framework.TestCase;

public class BubiApiTest extends TestCase {

	public static void main(String[] args) throws Exception  {

		// A null token is enough here because the lookup fetches its own token first.
		ResourcesApi resourcesApi = new ResourcesApi(null);
		Map<String, Object> map = resourcesApi.getBubiInfo("1", "d863335dba8cbd449dc54c0127f68961", null);
		System.out.println(map.toString());

	}

}
