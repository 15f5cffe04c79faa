/*
 * A Gradle plugin entry point whose apply builds a Publishing_gradle object, passing the target
 * project as both constructor arguments.
 */
package xyz.valralix.gradle.tools

import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

// Applies the precompiled Publishing_gradle script by instantiating it reflectively.
class PublishingPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        try {
            Class
                .forName("xyz.valralix.gradle.tools.Publishing_gradle")
                .getDeclaredConstructor(Project::class.java, Project::class.java)
                .newInstance(target, target)
        } catch (e: InvocationTargetException) {
            // The wrapped cause is rethrown, so build failures show the script's own exception
            // rather than the reflection wrapper.
            throw e.targetException
        }
    }
}
