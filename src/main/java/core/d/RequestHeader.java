/*
 * Name-value pair that applyRequestHeaders adds to each request.
 */
package core.d;

class RequestHeader
{
	public String getName() {
		return name;
	}
	private String name;
	public String getValue() {
		return value;
	}
	private String value;
}
