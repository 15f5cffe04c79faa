/*
 * A Gradle plugin entry point whose apply builds a Dokka_gradle object, passing the target as both
 * constructor arguments so that its init blocks configure that project.
 */
package xyz.valralix.gradle.tools

import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

// Applies the precompiled Dokka_gradle script by instantiating it reflectively.
class DokkaPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        try {
            Class
                .forName("xyz.valralix.gradle.tools.Dokka_gradle")
                .getDeclaredConstructor(Project::class.java, Project::class.java)
                .newInstance(target, target)
        } catch (e: InvocationTargetException) {
            // Reflection wraps whatever the script's constructor throws, so the cause is rethrown
            // to show the real build error.
            throw e.targetException
        }
    }
}
