// Stand-in for android.net.http.AndroidHttpClient, which is gone from the Android SDK: it hands
// on to Apache httpclient 4.5 (org.apache.httpcomponents:httpclient, Maven Central). Only the
// members the app uses (com.android.wrapper.ImageLoader): newInstance, getParams, execute, close.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An HTTP client with a user agent and 60 s connect and socket timeouts (changeable through
 * getParams before execute), honouring the JVM proxy settings. Plain http only.
 */
public final class AndroidHttpClient {
	private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	private final CloseableHttpClient client;
	private final HttpParams params = new BasicHttpParams();

	private AndroidHttpClient(String userAgent) {
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		// only the http scheme: the builder's default https setup needs newer classes than the
		// org.apache.http ones the Android runtime carries
		client = HttpClientBuilder.create().useSystemProperties().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return params;
	}

	/** Runs the request with the connect and socket timeouts of getParams. */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		if (request instanceof HttpRequestBase && ((HttpRequestBase) request).getConfig() == null) {
			((HttpRequestBase) request).setConfig(RequestConfig.custom()
					.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(params))
					.setSocketTimeout(HttpConnectionParams.getSoTimeout(params)).build());
		}
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
		}
	}
}
