// Stands in for the image pipeline (no network loading). Builds a controller from the requests to try in order.
package com.facebook.i.c;

public class e_2 {
	private com.facebook.l.o.b_2[] requests;
	public boolean n;
	public b_2 q;

	public void a(com.facebook.l.o.b_2[] requests) {
		this.requests = requests;
	}

	public b_2 a() {
		return new b_2(requests, n, q);
	}
}
