// Stand-in for accessors that Gradle generates for the precompiled scripts.
package gradle.kotlin.dsl.accessors._11d1d69a77e50fb2b4b174f119312f10

import gg.essential.loom.LoomGradleExtension
import org.gradle.api.Project
import org.gradle.api.artifacts.Dependency
import org.gradle.api.artifacts.dsl.DependencyHandler

/**
 * This looks the extension up by type, whereas Gradle's generated accessor looks up the name loom.
 */
val Project.loom: LoomGradleExtension
    get() = extensions.getByType(LoomGradleExtension::class.java)

fun DependencyHandler.minecraft(dependencyNotation: Any): Dependency? = add("minecraft", dependencyNotation)

fun DependencyHandler.mappings(dependencyNotation: Any): Dependency? = add("mappings", dependencyNotation)

fun DependencyHandler.modImplementation(dependencyNotation: Any): Dependency? = add("modImplementation", dependencyNotation)
