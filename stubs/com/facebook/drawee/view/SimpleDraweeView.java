// Stands in for the image pipeline (no network loading). An ImageView that keeps its controller and shows assets:// URIs.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.i.c.b_2;

import java.io.IOException;
import java.io.InputStream;

public class SimpleDraweeView extends ImageView {
	private b_2 controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public b_2 getController() {
		return controller;
	}

	public void setController(b_2 controller) {
		this.controller = controller;
	}

	@Override
	public void setImageURI(Uri uri) {
		if (uri == null || !"assets".equals(uri.getScheme())) {
			super.setImageURI(uri);
			return;
		}
		try (InputStream stream = getContext().getAssets().open(uri.getAuthority() + uri.getPath())) {
			setImageDrawable(Drawable.createFromStream(stream, uri.toString()));
		} catch (IOException e) {
			setImageDrawable(null);
		}
	}
}
