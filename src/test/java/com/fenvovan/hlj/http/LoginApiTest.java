/*
 * Runs the login API against the stub server started by ServerTestBase, and against an address
 * where nothing listens. The first test registers a number with the SMS code the server recorded,
 * then logs in with the right and the wrong password. The second test points the configured
 * address at a closed port and expects no reply and error code -1, then restores the stub address.
 */
package com.fenvovan.hlj.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.response.LoginResponseBean;
import com.fenvovan.hlj.config.ConfigRead;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.login.LoginApi;

import org.junit.Test;

public class LoginApiTest extends ServerTestBase {

	@Test
	public void registeredUserLogsInAndWrongPasswordIsRefused() {
		Context context = RuntimeEnvironment.getApplication();
		Reply sms = new Reply();
		ServiceApi.code(context, "13800000001", sms);
		// Waiting for the code reply means the server has answered before smsCodes is read on the
		// next line.
		sms.get();
		Reply regist = new Reply();
		ServiceApi.regist(context, "13800000001", "secret1", server.store.smsCodes.get("13800000001"), regist);
		assertTrue(FastJsonUtil.parseObject(regist.get().toString(), ResponseBean.class).isSuccess());

		Reply login = new Reply();
		LoginApi.login(context, "13800000001", "secret1", login);
		LoginResponseBean bean = FastJsonUtil.parseObject(login.get().toString(), LoginResponseBean.class);
		assertTrue(bean.isSuccess());
		assertEquals("13800000001", bean.getResponse().getMobile());
		assertEquals("secret1", bean.getResponse().getPsw());

		Reply wrong = new Reply();
		LoginApi.login(context, "13800000001", "secret2", wrong);
		assertFalse(FastJsonUtil.parseObject(wrong.get().toString(), LoginResponseBean.class).isSuccess());
	}

	@Test
	public void unreachableServerAnswersMinusOneWithoutReply() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Port 0 gets a free loopback port; closing the socket leaves a port with no listener, so
		// the connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("hzd.address", "127.0.0.1:" + port);
		// The config is parsed again after the property changes, and again in finally after it is
		// restored, so later tests reach the stub server.
		ConfigRead.getInstance(context).parsingConfig();
		try {
			Reply reply = new Reply();
			LoginApi.login(context, "13800000001", "secret1", reply);
			// An unreachable server gives a null response and -1 as the error code.
			assertNull(reply.get());
			assertEquals(-1, reply.errorCode);
		} finally {
			System.setProperty("hzd.address", server.address());
			ConfigRead.getInstance(context).parsingConfig();
		}
	}
}
