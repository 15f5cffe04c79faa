// Stand-in for accessors that Gradle generates for the precompiled scripts.
package gradle.kotlin.dsl.accessors._06e55093d2b2796fa8ca19eb1df48cd4

import org.gradle.api.Action
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginExtension

fun Project.java(configure: Action<JavaPluginExtension>) = extensions.configure("java", configure)
