/*
 * Maps any int array to the address held in a system property, which is read on every call.
 */
package core.util;

/**
 * The texts that the app keeps as int arrays are not decoded here: toText returns the address
 * that the system property "cloudsave.url" names, so each run points it at its own server.
 */
public class ByteArrayUtil {

    public static final String ADDRESS_PROPERTY = "cloudsave.url";

    public static String toText(int[] bytes) {
        // Gives null while the property is unset, and the same value whatever the argument.
        return System.getProperty(ADDRESS_PROPERTY);
    }
}
