/*
 * Callback for a dismissal, given the dismissed object and a DismissInfo.
 */
package core.events;

public interface DismissListener {

    void onEvent(Object data, DismissInfo params);
}
