/*
 * Runs WebClient.download on an AsyncTask worker thread and forwards its callbacks to the UI
 * thread. requestProgress publishes an update so that notifyProgress runs there, and onPostExecute
 * hands the finished client to notifyResponse. execute must receive a WebClient array, because
 * doInBackground casts the array itself.
 */
package core.d;

import android.os.AsyncTask;

class RequestTask extends AsyncTask
{
	@Override
	protected Object doInBackground(Object[] args) {
		return perform((WebClient[])args);
	}

	@Override
	protected void onPostExecute(Object o)
	{
		deliver((WebClient)o);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		reportProgress((Void[])values);
	}

	protected WebClient perform(WebClient... client) {
		this.client = client[0];
		client[0].download();

		return client[0];
	}

	protected void reportProgress(Void... progress) {
		super.onProgressUpdate(new Void[0]);

		client.notifyProgress();
	}

	public void requestProgress() {
		publishProgress(new Void[0]);
	}

	protected void deliver(WebClient client) {
		client.notifyResponse();
	}

	private WebClient client;
}
