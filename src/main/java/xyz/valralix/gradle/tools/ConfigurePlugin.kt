/*
 * Applies the plugin by reflectively constructing Configure_gradle, whose init block sets the
 * project's group and version.
 */
package xyz.valralix.gradle.tools

import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

class ConfigurePlugin : Plugin<Project> {
    override fun apply(target: Project) {
        try {
            Class
                .forName("xyz.valralix.gradle.tools.Configure_gradle")
                .getDeclaredConstructor(Project::class.java, Project::class.java)
                .newInstance(target, target)
        } catch (e: InvocationTargetException) {
            // Surfaces the constructor's own exception rather than the reflection wrapper.
            throw e.targetException
        }
    }
}
