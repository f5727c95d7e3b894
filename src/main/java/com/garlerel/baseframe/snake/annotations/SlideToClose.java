/*
 * This annotation is kept at runtime for Snake's check. It lacks @Inherited, so a subclass ignores
 * an annotation placed on its superclass.
 */
package com.garlerel.baseframe.snake.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面是否可以右滑关闭（默认可以）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SlideToClose {
    boolean enable() default true;
}
