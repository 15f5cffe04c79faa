// Stand-in for accessors that Gradle generates for the precompiled scripts.
package gradle.kotlin.dsl.accessors._ca59d7b33a587bae1dcf00e1f22a5064

import org.gradle.api.Action
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginExtension

fun Project.java(configure: Action<JavaPluginExtension>) = extensions.configure("java", configure)
