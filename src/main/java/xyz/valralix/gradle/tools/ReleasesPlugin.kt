/*
 * Builds Releases_gradle by reflection, passing the target as both Project parameters so that the
 * script's init blocks configure it.
 */
package xyz.valralix.gradle.tools

import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * Applies the precompiled Releases script to the target project.
 * */
class ReleasesPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        try {
            Class
                .forName("xyz.valralix.gradle.tools.Releases_gradle")
                .getDeclaredConstructor(Project::class.java, Project::class.java)
                .newInstance(target, target)
        } catch (e: InvocationTargetException) {
            // The exception the script threw is rethrown in place of the reflective wrapper.
            throw e.targetException
        }
    }
}
