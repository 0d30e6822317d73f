/*
 * Application subclass that adds nothing to BaseApplication's behavior.
 */
package com.renlevel.chicken;

import core.ui.BaseApplication;

public class AppApplication extends BaseApplication {

}
