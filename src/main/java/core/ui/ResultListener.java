/*
 * Single-result callback; Activity passes window focus changes through it as a Boolean.
 */
package core.ui;

public interface ResultListener {

    void onResult(Object result);
}
