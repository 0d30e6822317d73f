package core.events;

/**
 * Data of a dismissal; it carries nothing beyond the fact that it happened.
 */
public class DismissInfo {
}
