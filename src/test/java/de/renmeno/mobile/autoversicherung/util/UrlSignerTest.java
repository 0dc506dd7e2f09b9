/*
 * Checks that sign joins path and params with a question mark and appends a signature in URL-safe
 * Base64; an empty params string still leaves the question mark.
 */
package de.renmeno.mobile.autoversicherung.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 2, job 6: HMAC-SHA1 signatures (RFC 2202 vector and a URL-safe key). */
@RunWith(RobolectricTestRunner.class)
public class UrlSignerTest {

	@Test
	public void signAppendsTheUrlSafeSignatureOfUrlAndParams() throws Exception {
		assertEquals("what do ya want for nothing?&signature=7_zfauXrL6LSdBbV8YTfnCWafHk=",
				new UrlSigner("SmVmZQ==").sign("what do ya want for nothing", ""));
		// This key uses the URL-safe characters minus and underscore.
		assertEquals("/maps?q=a&signature=Ls4CzJqzV288lk5jfQ-cALynohI=",
				new UrlSigner("-vv8_f7_a2V5").sign("/maps", "q=a"));
	}
}
