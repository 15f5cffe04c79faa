/*
 * Sets the release of every JavaCompile task, including ones registered later through
 * configureEach, to the Java version the Minecraft version needs. For 1.8.9 that is 8.
 */
package xyz.valralix.gradle.tools

import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.Project
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript

import xyz.valralix.gradle.MCData

@SamWithReceiverAnnotations
@GradleDsl
class Java_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    init {
        val mcData = MCData.fromExisting(project)
        tasks.withType(JavaCompile::class.java).configureEach {
            options.release.set(mcData.javaVersion)
        }
    }
}
