/*
 * Declares an empty class with no fields and no methods.
 */
package app.progress.stats;

public class EmptyStatsModel {
}
