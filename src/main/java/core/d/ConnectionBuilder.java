/*
 * Opens a URLConnection for a WebClient's uri and configures it through chained calls, writing
 * response details back into the client. The order WebClient.download uses matters: timeouts,
 * Accept-Encoding and request headers must be set, and the POST body written, before
 * storeResponseHeaders reads the header fields. Reading those fields makes the connection send the
 * request and receive the response. Failures at any step are rethrown as core.DatabaseException.
 */
package core.d;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ConnectionBuilder {
	final WebClient client;
	private URLConnection connection;

	/**
	 * The connection is opened but not yet connected as soon as the builder exists, so a null or
	 * malformed uri fails here through getUrl.
	 */
	public ConnectionBuilder(WebClient client) {
		this.client = client;

		if (isSecure()) {
			openSslConnection();
		} else {
			openPlainConnection();
		}
	}

	private void openSslConnection() {

		URLConnection urlConnection = null;

		try {
			// Open the connection with the platform's certificate and hostname checks
			urlConnection = getUrl().openConnection();
		} catch (Exception e) {
			throw new core.DatabaseException(e.getMessage());
		}

		setConnection(urlConnection);
	}

	private void openPlainConnection() {
		URLConnection urlConnection = null;

		try {
			urlConnection = getUrl().openConnection();
		} catch (IOException e) {
			throw new core.DatabaseException(e.getMessage());
		}

		setConnection(urlConnection);
	}

	private boolean isSecure() {
		return client.getUri().indexOf("https")==0;
	}

	private Header []readResponseHeaders() {
		Map<String, List<String>> headersMap = getConnection().getHeaderFields();
		ArrayList resultHeaders = new ArrayList();
		// A missing header map yields an empty array rather than null.
		if (headersMap == null) {
			return (Header[]) resultHeaders.toArray(new Header[]{});
		}

		for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
			// HttpURLConnection reports the status line under a null key, so it goes to the client
			// instead of the header list; values of a repeated header are joined with ';'.
			if (entry.getKey() == null)
			{
				client.setStatusLine(TextUtils.join(";", entry.getValue()));
			}
			else
			{
				resultHeaders.add(new Header(client, entry.getKey(), TextUtils.join(";", entry.getValue())));
			}
		}

		return (Header[]) resultHeaders.toArray(new Header[]{});
	}

	public ConnectionBuilder acceptGzip() {
		if (client.getGzip()) {
			getConnection().addRequestProperty("Accept-Encoding", "gzip");
		}

		return this;
	}

	public ConnectionBuilder storeResponseHeaders() {
		client.setResponseHeaders(readResponseHeaders());

		return this;
	}

	public ConnectionBuilder applyRequestHeaders() {
		for (RequestHeader header : client.getRequestHeaders()) {
			getConnection().addRequestProperty(header.getName(), header.getValue());
		}

		return this;
	}

	public ConnectionBuilder applyTimeouts() {
		// Timeouts are in milliseconds; zero or negative keeps the connection defaults, and the
		// same value bounds both connecting and each read.
		if (client.getTimeout() > 0) {
			getConnection().setConnectTimeout(client.getTimeout());
			getConnection().setReadTimeout(client.getTimeout());
		}
		return this;
	}

	/**
	 * Write POST body
	 */
	public ConnectionBuilder writePostBody() {
		if (client.getMethod() == HttpMethod.POST) {
			try {
				getConnection().setDoOutput(true);
				OutputStream os = getConnection().getOutputStream();
				// The body is written in the client's encoding, defaulting to UTF-8, the same
				// charset encodeParams uses for URL-encoding.
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, client.getEncoding() == null ? "UTF-8" : client.getEncoding()));
				writer.write(encodeParams());
				writer.flush();
				writer.close();
				os.close();
			} catch (Exception ex) {
				throw new core.DatabaseException(ex.getMessage());
			}
		} else if (client.getParams().size() > 0) {
			throw new core.DatabaseException("Método não é post, mas passou parâmetros post");
		}

		return this;
	}

	private String encodeParams() {
		ArrayList pairs = new ArrayList();
		String encString = client.getEncoding() == null ? "UTF-8" : client.getEncoding();
		for (Object x : client.getParams()) {
			Parameter p = (Parameter) x;
			try {
				// Each pair is URL-encoded, so name "q" with value "a b&c" becomes "q=a+b%26c";
				// pairs are joined with '&', and an empty parameter list gives an empty body.
				pairs.add(new StringBuilder().append(URLEncoder.encode(p.getName(), encString)).append("=").append(URLEncoder.encode(p.getValue().toString(), encString)).toString());
			} catch (UnsupportedEncodingException e) {
				throw new core.DatabaseException(e.getMessage(), e.getStackTrace());
			}
		}
		return TextUtils.join("&", pairs);
	}

	private URL getUrl() {
		if (client.getUri() == null) {
			throw new core.DatabaseException("Campo uri não definido");
		}

		try {
			return new URL(client.getUri());
		} catch (MalformedURLException e) {
			throw new core.DatabaseException(e.getMessage(), e.getStackTrace());
		}
	}

	public URLConnection getConnection() {
		return connection;
	}

	private void setConnection(URLConnection connection) {
		this.connection = connection;
	}
}
