/*
 * Declares an empty class with no fields or methods.
 */
package app.notification;

public class OfferPlaceholder
{
}
