/*
 * Declares an empty public class with no fields or methods.
 */
package alphabet.adapters2;

public class AlphabetPlaceholder {
}
