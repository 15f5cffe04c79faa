/*
 * Provides guards that throw GradleException when the running Java or Gradle is older than
 * required, plus lookups that return a project property as a string or a given default.
 */
package xyz.valralix.gradle.utils

import org.gradle.api.GradleException
import org.gradle.api.JavaVersion
import org.gradle.api.Project
import org.gradle.util.GradleVersion

fun checkJavaVersion(required: JavaVersion) {
    if (JavaVersion.current() < required) {
        throw GradleException("Java $required or newer is required, found ${JavaVersion.current()}")
    }
}

fun checkGradleVersion(required: GradleVersion) {
    if (GradleVersion.current() < required) {
        throw GradleException("$required or newer is required, found ${GradleVersion.current()}")
    }
}

fun Project.propertyOr(key: String, default: String): String = findProperty(key)?.toString() ?: default

@JvmName("projectPropertyOr")
fun propertyOr(project: Project, key: String, default: String): String = project.propertyOr(key, default)

/**
 * Joins prefix and key with a dot, so ("publish", "github.token") reads publish.github.token.
 */
fun propertyOr(project: Project, prefix: String, key: String, default: String): String =
    project.propertyOr("$prefix.$key", default)
