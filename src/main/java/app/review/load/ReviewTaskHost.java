/*
 * Declares an empty class with no fields or methods.
 */
package app.review.load;

public class ReviewTaskHost {
}
