// Stands in for the image pipeline (no network loading). A controller holding the requests, the tap-to-retry flag and the controller it replaces.
package com.facebook.i.c;

public class b_2 {
	public final com.facebook.l.o.b_2[] requests;
	public final boolean tapToRetry;
	public final b_2 oldController;

	public b_2(com.facebook.l.o.b_2[] requests, boolean tapToRetry, b_2 oldController) {
		this.requests = requests;
		this.tapToRetry = tapToRetry;
		this.oldController = oldController;
	}
}
