/*
 * Field annotation, kept at runtime for reflection, that gives a field a required name and an
 * optional alternate name.
 */
package d.j.e.j.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedField {
    String name();

    String alternate() default "";
}
