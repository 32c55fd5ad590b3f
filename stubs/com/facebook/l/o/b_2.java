// Stands in for the image pipeline (no network loading). An image request.
package com.facebook.l.o;

import android.net.Uri;

import com.facebook.l.d.e_2;

public class b_2 {
	public final Uri uri;
	public final e_2 c;
	public final boolean g;
	public final boolean h;

	public b_2(Uri uri, e_2 c, boolean g, boolean h) {
		this.uri = uri;
		this.c = c;
		this.g = g;
		this.h = h;
	}
}
