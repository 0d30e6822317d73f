/*
 * A no-argument action; ShareService.prompt runs one when Cancel is pressed.
 */
package core.ui;

public interface Action {

    void perform();
}
