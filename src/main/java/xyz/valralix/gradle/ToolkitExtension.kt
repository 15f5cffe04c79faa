/*
 * An open class with no members, so it carries no state or behaviour.
 */
package xyz.valralix.gradle

open class ToolkitExtension
