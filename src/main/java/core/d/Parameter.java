/*
 * Form parameter; encodeParams sends its value through toString().
 */
package core.d;

class Parameter
{
	public String getName() {
		return this.name;
	}

	private String name;

	public Object getValue() {
		return this.value;
	}

	private Object value;

}
