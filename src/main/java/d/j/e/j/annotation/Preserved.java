/*
 * Field marker annotation with no attributes, kept at runtime so it can be read by reflection.
 */
package d.j.e.j.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Preserved {
}
