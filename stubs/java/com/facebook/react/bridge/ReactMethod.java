// Stand-in for React Native's ReactMethod: marks a native-module method as callable from JavaScript, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
