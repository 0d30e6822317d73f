/*
 * Callback for an event, given the source object and an EventInfo.
 */
package core.events;

public interface EventListener {

    void onEvent(Object data, EventInfo params);
}
