/*
 * Performs one blocking HTTP GET or POST and returns the body as text, with optional gzip
 * decoding, progress reporting and retries on empty responses. download builds the connection
 * through ConnectionBuilder, which also stores the response headers and status line back here, and
 * then reads the body line by line. When a RequestTask is held in task, progress goes through
 * requestProgress to notifyProgress on the UI thread, and the stored result reaches notifyResponse
 * once the task completes. Settings are made through the chained setters before download is
 * called.
 */
package core.d;

import android.util.Log;

import core.Config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class WebClient
{

	/**
	 * Case-insensitive substring test, so both "gzip" and "x-gzip" match; a null header counts as
	 * no gzip.
	 */
	private boolean hasGzipEncoding(String contentEncoding)
	{
		String lowerEncoding = (contentEncoding == null ? "" : contentEncoding.toString()).toLowerCase(Locale.getDefault());
		return lowerEncoding.indexOf("gzip") > -1;
	}
	
	/**
	 * An explicit charset field wins; otherwise the text after "charset=" in the content type is
	 * taken up to the next ';' and trimmed, so "text/html; charset=ISO-8859-1; q" gives
	 * "ISO-8859-1". Null means download falls back to the platform default charset of
	 * InputStreamReader.
	 */
	private String resolveCharset(String contentType)
	{
		String charset = null;
		if (getCharset() != null)
		{
			charset = getCharset();
		}
		else if (contentType != null)
		{
			String contentTypeText = contentType.toString();
			String lowerContentType = contentTypeText.toLowerCase(Locale.getDefault());
			int pos = lowerContentType.indexOf("charset=");
			if (pos != -1)
			{
				// This skips the eight characters of "charset="; the search ran on lowercased
				// text, but the value is cut from the original, so its case is kept.
				pos += 8;
				int end = contentTypeText.indexOf(";", pos);
				if (end == -1)
				{
					charset = contentTypeText.substring(pos);
				}
				else
				{
					charset = contentTypeText.substring(pos, end);
				}

				charset = charset.trim();
			}
		}

		return charset;
	}
	
	private boolean hasPermission(String permissionType)
	{
		return Config.context.checkCallingOrSelfPermission(permissionType) == android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Must be a RequestTask when set, because download casts it to request progress updates.
	 */
	private Object task;
	/**
	 * Charset for the POST body; null means UTF-8.
	 */
	private String encoding;
	/**
	 * Overrides the response charset taken from Content-Type when set.
	 */
	private String charset;
	/**
	 * Raw status line such as "HTTP/1.1 200 OK", stored by ConnectionBuilder.
	 */
	private String statusLine;
	public HttpMethod getMethod()
	{
		return method;
	}

	public WebClient setMethod(HttpMethod method)
	{
		this.method = method;
		return this;
	}

	private ArrayList params;
	private HttpMethod method;
	private boolean gzip;
	private boolean throwOnError;
	private Object result;
	private String uri;
	private RequestHeader[] requestHeaders;
	private ProgressListener progressListener;
	private ResponseListener getResponseListener()
	{
		return responseListener;
	}
	private ResponseListener responseListener;
	private long bytesDone;
	private long totalBytes;
	private long lastReported;
	/**
	 * Milliseconds, used for both the connect and the read timeout; 0 keeps the defaults.
	 */
	private int timeout;
	private boolean debug;
	private Header[] responseHeaders;
	/**
	 * Null disables retries.
	 */
	private RetryPolicy retryPolicy;


	/**
	 * Fails at once without the INTERNET permission, checked through Config.context, which
	 * therefore must already be set.
	 */
	public WebClient()
	{
		if (!hasPermission("android.permission.INTERNET"))
		{
			throw new core.DatabaseException("Necessária permissão android.permission.INTERNET");
		}

		setGzip(true);
		setThrowOnError(true);
		setMethod(HttpMethod.GET);
		setParams(new ArrayList());
		setRequestHeaders(new RequestHeader[] {});
	}

	public String download()
	{
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		URLConnection urlConnection = null;
		String result;

		log("Método downloadString");

		try
		{
			urlConnection = new ConnectionBuilder(this)
					.applyTimeouts()
					.acceptGzip()
					.applyRequestHeaders()
					.writePostBody()
					.storeResponseHeaders()
					.getConnection();

			// getContentLength returns -1 when the server sends no length, and that value then
			// becomes the total given to listeners.
			setTotalBytes(urlConnection.getContentLength());
			log(String.format("Total de bytes a receber: %d", getTotalBytes()));

			boolean isGzipContent = hasGzipEncoding(urlConnection.getContentEncoding());
			// Progress needs both a listener and a task, and is skipped when a gzip body is
			// decoded, because the content length then counts compressed bytes.
			boolean shouldReportProgress =
					getProgressListener() != null && getTask() != null && ! ( hasGzipEncoding(urlConnection.getContentEncoding()) && getGzip());

			if ( isGzipContent && getGzip() )
			{
				inputStream = new GZIPInputStream(urlConnection.getInputStream());
				log("Servidor aceitou Gzip");
			}
			else
			{
				inputStream = urlConnection.getInputStream();
				log("Servidor rejeitou Gzip");
			}

			String charset = resolveCharset(urlConnection.getContentType());

			bufferedReader = new BufferedReader(charset == null ? new InputStreamReader(inputStream) : new InputStreamReader(inputStream, charset), 8192);

			String nextLine;
			long reportSize = 0;
			StringBuilder contentStringBuffer = new StringBuilder();
			boolean firstLine = true;
			// readLine strips line terminators, so lines are rejoined with "\n": a body "a\r\nb\n"
			// becomes "a\nb", which drops the final newline and turns CRLF into LF.
			while ((nextLine = bufferedReader.readLine()) != null)
			{
				if (firstLine)
				{
					contentStringBuffer.append(nextLine);
					firstLine = false;
				}
				else
				{
					contentStringBuffer.append("\n");
					contentStringBuffer.append(nextLine);
				}

				// Progress counts accumulated characters, including the inserted newlines, not
				// bytes received, so it can differ from totalBytes.
				long newContentSize = contentStringBuffer.length();
				if (shouldReportProgress && newContentSize != reportSize)
				{
					setBytesDone(newContentSize);

					((RequestTask)getTask()).requestProgress();

					reportSize = newContentSize;
				}
			}

			result = contentStringBuffer.toString();

			if (shouldReportProgress)
			{
				// Forces a last update equal to totalBytes so listeners see completion even when
				// the character count does not match the content length.
				if (getBytesDone() != getTotalBytes())
				{
					setBytesDone(getTotalBytes());

					((RequestTask)getTask()).requestProgress();
				}
			}
		}
		catch (Exception ex)
		{
			// With throwOnError set, the exception propagates after the finally block, so the
			// retry below applies only to empty bodies; otherwise an error becomes an empty
			// result, which can then be retried.
			if ( getThrowOnError() )
			{
				throw new core.DatabaseException(ex.getMessage(), ex.getStackTrace());
			}

			ex.printStackTrace();
			result = "";
		}
		finally
		{
			// Close failures are ignored so they cannot replace the result or the exception being
			// thrown.
			try
			{
				if (bufferedReader != null)
					bufferedReader.close();
			}
			catch (Exception ex) { }

			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch (Exception ex) { }
		}

		// Empty response: try again while the retry policy allows it
		if (getRetryPolicy() != null && result.length() == 0 && getRetryPolicy().shouldRetry())
		{
			// Each retry calls download recursively; only the final call stores the result and
			// clears the task, and its result is returned up through the earlier calls.
			log("Será realizada uma nova tentativa em " + getRetryPolicy().getDelayMillis() + " milissegundos");
			getRetryPolicy().waitBeforeRetry();
			log("Realizando tentativa #" + getRetryPolicy().getAttempts() + " de " + getRetryPolicy().getMaxAttempts());
			result = download();
		}
		else
		{
			// Once the task is cleared, later downloads report no progress unless a task is
			// attached again.
			setResult(result);
			setTask(null);
		}

		return result;
	}

	public WebClient setUri(String uri)
	{
		this.uri = uri;
		log(String.format("Uri: %s", uri));
		return this;
	}

	final String getUri() {
		return uri;
	}

	/**
	 * Runs on the UI thread from RequestTask.onPostExecute; the stored result is cast to String.
	 */
	final void notifyResponse()
	{
		if(getResponseListener() != null)
		{
			getResponseListener().onResponse(this, new ResponseEvent(this, (String)getResult()));
		}
	}

	final void notifyProgress()
	{
		if (getProgressListener() != null)
		{
			long bytes = getBytesDone();
			// lastReported suppresses repeated values; because it starts at 0, a bytesDone of 0 is
			// never delivered.
			if (getLastReported() != bytes)
			{
				setLastReported(bytes);
				getProgressListener().onProgress(this, new DownloadProgress(this, bytes, getTotalBytes()));
			}
		}
	}

	private Object getResult()
	{
		return result;
	}

	private void setResult(Object result)
	{
		this.result = result;
	}

	final boolean getGzip()
	{
		return gzip;
	}

	public WebClient setGzip(boolean gzip)
	{
		this.gzip = gzip;
		return this;
	}

	private String getCharset()
	{
		return charset;
	}

	private ProgressListener getProgressListener()
	{
		return progressListener;
	}

	private long getBytesDone()
	{
		return bytesDone;
	}

	private void setBytesDone(long bytesDone)
	{
		this.bytesDone = bytesDone;
	}

	private long getTotalBytes()
	{
		return totalBytes;
	}

	private void setTotalBytes(long totalBytes)
	{
		this.totalBytes = totalBytes;
	}

	private Object getTask()
	{
		return task;
	}

	private void setTask(Object task)
	{
		this.task = task;
	}

	private long getLastReported()
	{
		return lastReported;
	}

	private void setLastReported(long lastReported)
	{
		this.lastReported = lastReported;
	}


	private boolean getThrowOnError()
	{
		return throwOnError;
	}

	public WebClient setThrowOnError(boolean throwOnError)
	{
		this.throwOnError = throwOnError;
		return this;
	}

	final ArrayList getParams() {
		return params;
	}

	private WebClient setParams(ArrayList params)
	{
		this.params = params;
		return this;
	}

	protected RequestHeader[] getRequestHeaders() {
		return requestHeaders;
	}

	private void setRequestHeaders(RequestHeader[] requestHeaders)
	{
		this.requestHeaders = requestHeaders;
	}

	final String getEncoding()
	{
		return encoding;
	}

	final int getTimeout() {
		return timeout;
	}

	private boolean getDebug()
	{
		return debug;
	}

	/**
	 * Messages go to logcat only when debug is set.
	 */
	private void log(String message) {
		if (getDebug()) {
			Log.d("core.net.WebClient", message);
		}
	}

	private RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	void setResponseHeaders(Header[] responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	final void setStatusLine(String statusLine)
	{
		this.statusLine = statusLine;
	}

}
