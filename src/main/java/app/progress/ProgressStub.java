/*
 * Declares an empty public class with no members or behaviour.
 */
package app.progress;

public class ProgressStub {}
