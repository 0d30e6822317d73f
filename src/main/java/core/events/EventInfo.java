package core.events;

/**
 * Data of an event; it carries nothing beyond the fact that the event happened.
 */
public class EventInfo {
}
