// Stands in for the image pipeline (no network loading). A width and height.
package com.facebook.l.d;

public class e_2 {
	public final int width;
	public final int height;

	public e_2(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
