/*
 * Navigation targets for Router.navigate, which acts only on BACK.
 */
package core.ui;

public enum Navigation {
    BACK
}
