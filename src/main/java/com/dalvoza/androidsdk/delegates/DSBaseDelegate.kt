/*
 * Declares an empty open base class that delegate classes can extend.
 */
package com.dalvoza.androidsdk.delegates

open class DSBaseDelegate
