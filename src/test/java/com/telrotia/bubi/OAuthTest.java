package com.telrotia.bubi;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.telrotia.bubi.stub.BubiServiceStub;

public class OAuthTest {

	@Test
	public void getsAccessToken() throws Exception {
		// Repeated start calls return at once, so the server starts once.
		BubiServiceStub.start();
		assertNotNull(new OAuth().getAccessToken());
	}

}
