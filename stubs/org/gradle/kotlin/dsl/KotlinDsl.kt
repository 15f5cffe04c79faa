// Stand-in for Gradle's Kotlin DSL runtime (org.gradle.kotlin.dsl), which no registry serves: only
// the members that the toolkit's scripts call, doing what Gradle's own do.
package org.gradle.kotlin.dsl

import groovy.lang.Closure
import org.gradle.api.NamedDomainObjectCollection
import org.gradle.api.PolymorphicDomainObjectContainer
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.artifacts.Dependency
import org.gradle.api.artifacts.dsl.DependencyHandler
import org.gradle.api.artifacts.dsl.RepositoryHandler
import org.gradle.api.artifacts.repositories.MavenArtifactRepository
import org.gradle.api.plugins.ExtensionAware
import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.plugins.ExtraPropertiesExtension
import org.gradle.api.tasks.TaskContainer
import org.gradle.api.tasks.TaskProvider
import org.gradle.plugin.use.PluginDependenciesSpec
import org.gradle.plugin.use.PluginDependencySpec

annotation class GradleDsl

fun Project.apply(plugin: String) = pluginManager.apply(plugin)

inline fun <reified T : Any> ExtensionContainer.create(name: String, vararg constructionArguments: Any): T =
    create(name, T::class.java, *constructionArguments)

inline fun <reified T : Any> PolymorphicDomainObjectContainer<in T>.create(name: String, noinline configuration: T.() -> Unit): T =
    create(name, T::class.java, configuration)

inline fun <reified T : Any> Project.configure(configuration: T.() -> Unit) =
    extensions.getByType(T::class.java).configuration()

inline fun <reified T : Task> TaskContainer.named(name: String, noinline configuration: T.() -> Unit): TaskProvider<T> =
    named(name, T::class.java, configuration)

fun <T : Any> Any.closureOf(action: T.() -> Unit): Closure<Any?> = object : Closure<Any?>(this, this) {
    @Suppress("unused")
    fun doCall(target: T) = target.action()
}

operator fun <T : Any> NamedDomainObjectCollection<T>.get(name: String): T = getByName(name)

class DependencyHandlerScope(dependencies: DependencyHandler) : DependencyHandler by dependencies {
    // Only the single-notation form is here, whereas Gradle's own scope also takes group, name and
    // version arguments and a configuration block.
    operator fun String.invoke(dependencyNotation: Any): Dependency? = add(this, dependencyNotation)
}

fun Project.dependencies(configuration: DependencyHandlerScope.() -> Unit) =
    DependencyHandlerScope(dependencies).configuration()

val ExtensionAware.extra: ExtraPropertiesExtension
    get() = extensions.extraProperties

fun RepositoryHandler.maven(url: Any): MavenArtifactRepository = maven { setUrl(url) }

fun Project.repositories(configuration: RepositoryHandler.() -> Unit) = repositories.configuration()

val PluginDependenciesSpec.java: PluginDependencySpec
    get() = id("org.gradle.java")
