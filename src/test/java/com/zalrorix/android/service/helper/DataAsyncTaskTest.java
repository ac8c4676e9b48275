/*
 * Runs the app's helpers through DataAsyncTaskPool against an HttpServer on a free loopback port.
 * Each task's postExecute result is caught in the shared got field. One test points a login
 * request at a closed port and expects an ErrorModel that carries the readable text for its code.
 * The other fetches a JSON model in SERVER_LOCAL mode, stops the server and fetches again from the
 * kept copy. After the cache is cleared, it must get an ErrorModel.
 */
package com.zalrorix.android.service.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.android.net.LoginNet;
import com.zalrorix.gaoduanbao.service.net.json.ModelHelper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests of the app's helpers through the tasks and the pool, against a local HTTP server: a failed
 * request, and the kept reply served when the server is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAsyncTaskTest {

	private Context context;
	private HttpServer server;
	private String base;
	private Object[] got;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system choose a free port, which is read back into base after start(),
		// so the test needs no fixed port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply("/model", "{\"rs\":\"0\",\"msg\":\"留存\"}");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void reply(final String path, final String text) {
		server.createContext(path, exchange -> {
			byte[] out = text.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
	}

	private DataServiceHelper callback() {
		// Resets got before each task, so await() waits for this task's result instead of
		// returning the previous one.
		got = null;
		return new DataServiceHelper() {
			public void preExecute() {
			}

			public Object doInBackground(Object... params) {
				return null;
			}

			public void postExecute(String TAG, Object result, Object... params) {
				got = new Object[] { TAG, result, params };
			}
		};
	}

	/**
	 * Polls up to 200 times at 50 ms each, about 10 seconds, and idles the main looper each round
	 * so postExecute can run there. If no result comes, got[1] throws NullPointerException.
	 */
	private Object await() throws InterruptedException {
		for (int i = 0; i < 200 && got == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got[1];
	}

	@Test
	public void failedRequestGivesErrorModelWithReadableText() throws Exception {
		// Binding to port 0 and then closing the socket gives a local port that is very likely
		// unused, so the request's connection is refused.
		ServerSocket socket = new ServerSocket(0);
		final String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/member";
		socket.close();
		LoginNet net = new LoginNet(context, new HashMap<String, Object>()) {
			public String createReqUrl() {
				return closed;
			}
		};
		new DataAsyncTaskPool().execute(new DataXmlAsyncTask("T", callback(), net), 1);
		ErrorModel error = (ErrorModel) await();
		assertFalse(error.isError());
		assertTrue(ErrorCodeUtil.isError(error.getErrorCode()));
		String text = ErrorCodeUtil.convertErrorCode(context, error.getErrorCode());
		assertFalse(text.equals(error.getErrorCode()));
		assertEquals(text, error.getMsg());
	}

	@Test
	public void serverLocalServesKeptReplyWhenServerIsGone() throws Exception {
		ModelHelper helper = new ModelHelper(context) {
			public String createReqUrl() {
				return base + "/model";
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "3.8");
		helper.updateParams(params, UpdateModel.class.getName());
		new DataAsyncTaskPool().execute(new DataJsonAsyncTask("T", callback(), helper, DataMode.SERVER_LOCAL, true), 0);
		assertEquals("留存", ((UpdateModel) await()).getMsg());
		server.stop(0);
		new DataAsyncTaskPool().execute(new DataJsonAsyncTask("T", callback(), helper, DataMode.SERVER_LOCAL, true), 0);
		assertEquals("留存", ((UpdateModel) await()).getMsg());
		// Once the kept reply is deleted, SERVER_LOCAL has neither the server nor a copy, so the
		// third run yields an ErrorModel.
		assertTrue(CacheHelper.clearCache(context));
		new DataAsyncTaskPool().execute(new DataJsonAsyncTask("T", callback(), helper, DataMode.SERVER_LOCAL, true), 0);
		assertTrue(await() instanceof ErrorModel);
	}
}
