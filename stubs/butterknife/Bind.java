/*
 * Stand-in for ButterKnife 7's @Bind annotation, which the served ButterKnife 8.8.1 no longer
 * has. EnvironmentActivity still carries it; its checked-in EnvironmentActivity_ViewBinding is
 * what binds the views at run time, so the annotation only has to exist.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
