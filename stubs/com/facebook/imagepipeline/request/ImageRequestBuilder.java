// Stands in for the image pipeline (no network loading). Builds a request for one URI.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.l.d.e_2;
import com.facebook.l.o.b_2;

public class ImageRequestBuilder {
	private final Uri uri;
	public e_2 c;
	public boolean g;
	public boolean h;

	private ImageRequestBuilder(Uri uri) {
		this.uri = uri;
	}

	public static ImageRequestBuilder a(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	public b_2 a() {
		return new b_2(uri, c, g, h);
	}
}
