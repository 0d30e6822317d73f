/*
 * Request methods; POST makes ConnectionBuilder write the parameter body.
 */
package core.d;

public enum HttpMethod
{
	GET,
	POST
}
