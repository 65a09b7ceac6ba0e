/*
 * Stand-in for the obfuscated Volley helper com.android.volley.b.f used by the circle part
 * (com.briviza.mobile.weiquan): f.a() gives the process-wide holder whose a() and b() both return
 * the one request queue (com.android.volley.b.l) over real Volley 1.0.19.
 */
package com.android.volley.b;

public class f {

	private static a holder;

	public static synchronized a a() {
		if (holder == null) {
			holder = new a(new l());
		}
		return holder;
	}

	public static class a {
		private final l queue;

		a(l queue) {
			this.queue = queue;
		}

		public l a() {
			return queue;
		}

		public l b() {
			return queue;
		}
	}
}
