/*
 * A no-argument callback; ShareService.prompt calls onAction when OK is pressed.
 */
package core.ui;

public interface ActionListener {

    void onAction();
}
