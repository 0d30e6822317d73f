/*
 * Callback given the response text once a RequestTask finishes.
 */
package core.d;

public interface ResponseListener
{
	void onResponse(Object sender, ResponseEvent e);
}
