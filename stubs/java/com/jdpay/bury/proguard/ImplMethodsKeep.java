// Stand-in for the JD pay bury (event reporting) SDK's ProGuard keep marker (SDK not served by Maven Central).
package com.jdpay.bury.proguard;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ImplMethodsKeep {
}
