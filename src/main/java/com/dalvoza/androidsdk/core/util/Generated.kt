package com.dalvoza.androidsdk.core.util

/**
 * Marks code that coverage reports leave out.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class Generated
