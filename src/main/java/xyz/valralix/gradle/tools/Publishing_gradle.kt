/*
 * Sets up Maven publishing for the project it is built with. The first init block asks for the
 * maven-publish and java plugins. The second adds a sources jar whenever java is applied, then
 * registers one publication, mavenJava, once the project has been evaluated. The publication's
 * coordinates come from the ModData read at construction; Kotlin runs the field initializers
 * before the second init block because they are declared above it. With the group's shadow plugin,
 * the publication carries the shaded, sources and javadoc jars; without it, the java component is
 * published.
 */
package xyz.valralix.gradle.tools

import gradle.kotlin.dsl.accessors._06e55093d2b2796fa8ca19eb1df48cd4.java
import gradle.kotlin.dsl.accessors._1c15fb89b58737430628bcc1daf4c274.publishing

import kotlin.script.experimental.jvm.runCompiledScript
import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.Project
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.api.tasks.bundling.Jar
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.create
import org.gradle.kotlin.dsl.get
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript

import xyz.valralix.gradle.MCData
import xyz.valralix.gradle.ModData

@SamWithReceiverAnnotations
@GradleDsl
open class Publishing_gradle(
    target: Project,
    @JvmField val implicitReceiver0: Project
) : PrecompiledProjectScript(target) {

    init {
        plugins {
            id("org.gradle.maven-publish")
            id("org.gradle.java")
        }
    }

    val mcData: MCData = MCData.from(implicitReceiver0)

    val modData: ModData = ModData.from(implicitReceiver0)

    init {
        implicitReceiver0.apply {
            pluginManager.withPlugin("java") {
                java {
                    withSourcesJar()
                }
            }

            // Deferring this step lets hasPlugin see plugins applied later in the build script;
            // checked any earlier, the shadow branch could be skipped.
            afterEvaluate {
                publishing {
                    publications {
                        create<MavenPublication>("mavenJava") {
                            artifactId = modData.name
                            groupId = modData.group
                            version = modData.version

                            if (pluginManager.hasPlugin("xyz.valralix.gradle.tools.shadow")) {
                                // Looking up a task by name this way throws if it is absent, so
                                // unishadowJar must come from the shadow plugin, and sourcesJar
                                // from withSourcesJar above.
                                artifact(project.tasks["unishadowJar"])
                                artifact(project.tasks["sourcesJar"])

                                pluginManager.withPlugin("java") {
                                    // The javadoc jar is optional and is attached only when it
                                    // exists and is enabled.
                                    val javadocJar = project.tasks.findByName("javadocJar") as Jar?
                                    if (javadocJar != null && javadocJar.enabled) {
                                        artifact(javadocJar)
                                    }
                                }
                            } else {
                                from(components["java"])
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            runCompiledScript(Publishing_gradle::class.java, *args)
        }
    }
}
