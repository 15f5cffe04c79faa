/*
 * Applies Resources_gradle the same way: it is constructed by reflection with the target passed
 * twice, and any exception from its initialization is rethrown unwrapped.
 */
package xyz.valralix.gradle.tools

import java.lang.reflect.InvocationTargetException

import org.gradle.api.Plugin
import org.gradle.api.Project

class ResourcesPlugin : Plugin<Project> {
    override fun apply(target: Project) {
        try {
            Class
                .forName("xyz.valralix.gradle.tools.Resources_gradle")
                .getDeclaredConstructor(Project::class.java, Project::class.java)
                .newInstance(target, target)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}
