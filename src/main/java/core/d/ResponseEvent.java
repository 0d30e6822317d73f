/*
 * Carries a finished request's body text to a ResponseListener; hasContent is true only when that
 * text is non-empty.
 */
package core.d;

public class ResponseEvent
{
	final WebClient client;
	public ResponseEvent(WebClient client, String resultText)
	{
		this.client = client;
		setContent(resultText);
		setHasContent(resultText.length() > 0);
	}

	private void setContent(String content)
	{
		this.content = content;
	}

	private void setHasContent(boolean has)
	{
		this.hasContent = has;
	}

	private String content;
	private boolean hasContent;
}
