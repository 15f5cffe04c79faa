/*
 * Adds the repositories the project resolves dependencies from. Maven Central and the local Maven
 * repository are always added; three more are added unless a project property switches them off.
 * Everything happens inside the init block, so the repositories exist as soon as the class is
 * constructed.
 */
package xyz.valralix.gradle.tools

import kotlin.script.experimental.jvm.runCompiledScript
import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.Project
import org.gradle.api.artifacts.dsl.RepositoryHandler
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.maven
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import org.gradle.kotlin.dsl.repositories

import xyz.valralix.gradle.utils.propertyOr

@SamWithReceiverAnnotations
@GradleDsl
open class Repo_gradle(
    target: Project,
    @JvmField val implicitReceiver0: Project
) : PrecompiledProjectScript(target) {

    // Skips the repository when its property is set to anything but "true".
    fun RepositoryHandler.optionalMaven(propertyName: String, url: String) {
        // The comparison is exact and case-sensitive, so repo.jitpack=TRUE or yes also skips
        // JitPack.
        if (implicitReceiver0.propertyOr(propertyName, "true") != "true") {
            return
        }
        // Otherwise, and whenever the property is unset, the repository is added.
        maven(url)
    }

    init {
        implicitReceiver0.apply {
            repositories {
                // Gradle searches repositories in the order they are declared, so an artifact
                // found in Central is taken from there rather than from the local repository.
                mavenCentral()
                mavenLocal()
                optionalMaven("repo.jitpack", "https://jitpack.io/")
                optionalMaven("repo.essential", "https://repo.essential.gg/repository/maven-public/")
                optionalMaven("repo.sponge", "https://repo.spongepowered.org/maven/")
            }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            runCompiledScript(Repo_gradle::class.java, *args)
        }
    }
}
