/*
 * Logs each outgoing HTTP request as a curl command line, but only when the owning client has a
 * curl log target set and that tag and level are loggable.
 */
package com.galritra.download;

import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class CurlLogInterceptor implements HttpRequestInterceptor {
	final AndroidHttpClient client;
	CurlLogInterceptor(AndroidHttpClient client) {
		this.client = client;
	}

	public final void process(HttpRequest request, HttpContext context) {
		final LogTarget target = client.curlConfiguration;
		// A null target turns curl logging off without consulting the system log check.
		final boolean loggable = target != null && Log.isLoggable(target.tag, target.level);
		if (loggable) {
			if (request instanceof HttpUriRequest) {
				Log.println(target.level, target.tag, AndroidHttpClient.toCurl((HttpUriRequest) request, false));
			}
		}
	}
}
