/*
 * Field annotation, kept at runtime so reflection can read it, that carries a view id and an
 * optional click method name.
 */
package com.dorvalin.zydroid.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个控件字段：id 是布局里的控件id，click 是点击时调用的方法名(参数为View)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ZyInjector {
    int id();

    String click() default "";
}
