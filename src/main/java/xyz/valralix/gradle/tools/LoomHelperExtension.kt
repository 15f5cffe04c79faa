/*
 * An open class without members; it holds no state of its own.
 */
package xyz.valralix.gradle.tools

open class LoomHelperExtension
