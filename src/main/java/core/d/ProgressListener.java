/*
 * Callback receiving DownloadProgress snapshots from WebClient.notifyProgress.
 */
package core.d;

public interface ProgressListener
{
	void onProgress(Object sender, DownloadProgress progress);
}
