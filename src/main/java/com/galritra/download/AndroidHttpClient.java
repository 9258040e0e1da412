package com.galritra.download;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

/**
 * HTTP client of the download threads: timeouts, a user agent, and the request printed in curl
 * form when curlConfiguration is set.
 */
public final class AndroidHttpClient {
	private static final int SOCKET_TIMEOUT = 20 * 1000;

	/** Where CurlLogInterceptor prints requests; null prints nothing. */
	LogTarget curlConfiguration;

	private final DefaultHttpClient delegate;

	private AndroidHttpClient(String userAgent) {
		delegate = new DefaultHttpClient();
		HttpParams params = delegate.getParams();
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpProtocolParams.setUserAgent(params, userAgent);
		delegate.addRequestInterceptor(new CurlLogInterceptor(this));
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return delegate.getParams();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		delegate.getConnectionManager().shutdown();
	}

	/** The request as a curl command line; Authorization and Cookie headers only with logAuthToken. */
	static String toCurl(HttpUriRequest request, boolean logAuthToken) {
		StringBuilder builder = new StringBuilder("curl -X ").append(request.getMethod());
		for (Header header : request.getAllHeaders()) {
			if (!logAuthToken && ("Authorization".equalsIgnoreCase(header.getName()) || "Cookie".equalsIgnoreCase(header.getName()))) {
				continue;
			}
			builder.append(" --header \"").append(header.toString().trim()).append("\"");
		}
		builder.append(" \"").append(request.getURI()).append("\"");
		return builder.toString();
	}
}
