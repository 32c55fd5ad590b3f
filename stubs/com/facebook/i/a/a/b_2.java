// Stands in for the image pipeline (no network loading). Hands out controller builders.
package com.facebook.i.a.a;

import com.facebook.i.c.e_2;

public class b_2 {
	public static e_2 a() {
		return new e_2();
	}
}
