package core.events;

public interface RetryListener {

    void onEvent(Object data, RetryInfo params);
}
