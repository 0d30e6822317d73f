/*
 * One response header: its name and its values joined by semicolons, as built by
 * ConnectionBuilder.
 */
package core.d;

public class Header
{

	final WebClient client;
	private String name;
	public Header(WebClient client, String name, String value)
	{
		this.client = client;
		setName(name);
		setValue(value);
	}
	private void setName(String name)
	{
		this.name = name;
	}
	private void setValue(String value)
	{
		this.value = value;
	}
	private String value;
}
