/*
 * Static helpers: one logs an exception with its message and stack trace under a fixed tag, the
 * other hashes text to fixed-width hex.
 */
package app.ui.util;

import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ErrorLogger {
	public static void log(Exception e) {
		// String.valueOf turns a null message into the text null.
		Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
	}

	/**
	 * The MD5 digest of the text, as 32 hex digits.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number positive, and %032x pads leading zeros, so a digest
			// starting with a zero byte still gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
