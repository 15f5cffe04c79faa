/*
 * Builds a Gradle project in the folder named by the first argument, loads its gradle.properties
 * into extra properties, applies each further argument as a plugin id and evaluates the project.
 * It then prints each repository's URL, each configuration's declared dependencies and any Maven
 * publication's coordinates, and exits with status 0.
 */
package xyz.valralix.gradle.example

import java.io.File
import java.util.Properties
import kotlin.system.exitProcess

import org.gradle.api.artifacts.repositories.UrlArtifactRepository
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.kotlin.dsl.extra
import org.gradle.testfixtures.ProjectBuilder

/** Gradle's part for the example mod: `ExampleKt <folder> <plugin id>...`. */
fun main(args: Array<String>) {
    val dir = File(args[0])
    val project = ProjectBuilder.builder().withProjectDir(dir).withGradleUserHomeDir(File("target/gradle-home")).build()
    // This runs before any plugin is applied, because the toolkit's scripts read the minecraft.*
    // and mod.* properties while they are being applied.
    Properties().apply { File(dir, "gradle.properties").reader().use(this::load) }.forEach { (key, value) -> project.extra[key as String] = value }
    args.drop(1).forEach(project.pluginManager::apply)
    (project as ProjectInternal).evaluate()

    project.repositories.forEach { println("repository ${it.name} ${(it as UrlArtifactRepository).url}") }
    project.configurations.forEach { c -> c.dependencies.forEach { println("${c.name} ${it.group}:${it.name}:${it.version}") } }
    project.extensions.findByType(PublishingExtension::class.java)?.publications?.forEach {
        with(it as MavenPublication) { println("publication $name $groupId:$artifactId:$version") }
    }
    exitProcess(0)
}
