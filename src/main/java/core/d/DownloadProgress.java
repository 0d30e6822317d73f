/*
 * Snapshot handed to a ProgressListener: the amount read so far and the expected total from the
 * content length.
 */
package core.d;

public class DownloadProgress
{
	final WebClient client;
	public DownloadProgress(WebClient client, long contentSize, long totalSize)
	{
		this.client = client;
		setBytesDone(contentSize);
		setTotalBytes(totalSize);
	}

	private void setBytesDone(long bytesDone)
	{
		this.bytesDone = bytesDone;
	}

	private void setTotalBytes(long totalBytes)
	{
		this.totalBytes = totalBytes;
	}

	private long bytesDone;
	private long totalBytes;
}
