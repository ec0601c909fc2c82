/*
 * Stand-in for the icepick runtime (not served by any registry reachable here): the annotation
 * that marks a field saved by a generated *$$Icepick class.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
