// Stand-in for the page-flow framework, kept to the members the console uses,
// because the real library can't be had here.
package org.apache.beehive.netui.pageflow.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Jpf {

    private Jpf() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Controller {
        Forward[] forwards() default {};

        String strutsMerge() default "";

        MessageBundle[] messageBundles() default {};
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Action {
        String useFormBean() default "";

        Forward[] forwards() default {};
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Forward {
        String name();

        String path();

        boolean redirect() default false;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface MessageBundle {
        String bundlePath();

        String bundleName() default "";
    }
}
