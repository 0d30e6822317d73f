/*
 * Route dispatcher for the app's content: build turns a route into the name of a public
 * no-argument method and invokes it reflectively on the concrete subclass.
 */
package core.ui;

import core.DatabaseException;

import java.lang.reflect.InvocationTargetException;

/**
 * The app's content: one build method per route, on the screen it was given.
 */
public abstract class BaseContent {

    private BaseScreen screen;

    public BaseScreen getScreen() {
        return screen;
    }

    void setScreen(BaseScreen screen) {
        this.screen = screen;
    }

    public abstract void buildMain();

    protected abstract void onBackPressed();

    void build(String route) {
        // Example: route gogame becomes buildGogame; an empty route fails on charAt before any
        // lookup.
        String name = "build" + Character.toUpperCase(route.charAt(0)) + route.substring(1);
        try {
            getClass().getMethod(name).invoke(this);
        } catch (InvocationTargetException err) {
            // Unchecked exceptions from the build method pass through unchanged; checked ones are
            // wrapped using their text.
            if (err.getCause() instanceof RuntimeException) {
                throw (RuntimeException) err.getCause();
            }
            throw new DatabaseException(err.getCause().toString());
        } catch (ReflectiveOperationException err) {
            throw new DatabaseException("Rota \"" + route + "\" não encontrada");
        }
    }
}
