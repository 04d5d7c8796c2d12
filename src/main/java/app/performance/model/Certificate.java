/*
 * Empty Serializable type that UserProgress holds and returns through getCertificate.
 */
package app.performance.model;

import java.io.Serializable;

public class Certificate implements Serializable {

}
