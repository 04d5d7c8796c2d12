/*
 * Declares an empty public class that holds no fields and defines no methods.
 */
package app.dialog;

public class PlaceholderHolder {

}
