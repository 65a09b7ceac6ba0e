/*
 * Stand-in for the obfuscated Volley helper com.android.volley.b.l used by the circle part: a request
 * queue on real Volley 1.0.19 (HurlStack, so java.net and the JVM proxy settings carry the requests).
 * a(request, listener) binds the listener to the request and enqueues it; a(tag) cancels every
 * pending request with that tag. Responses are delivered on the main looper.
 */
package com.android.volley.b;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.briviza.mobile.weiquan.request.BaseRequest;
import com.briviza.mobile.weiquan.request.ResponseListener;

public class l {

	private final RequestQueue queue;

	l() {
		queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
	}

	public void a(BaseRequest request, ResponseListener listener) {
		request.setListener(listener);
		queue.add(request);
	}

	public void a(Object tag) {
		queue.cancelAll(tag);
	}
}
