/*
 * Parses minecraft.version and minecraft.loader into a packed version number, major*10000 +
 * minor*100 + patch, from which the loader flags and the Java release follow. from validates both
 * properties and always stores its result in the project's extra properties under one key.
 * fromExisting hands back that stored instance, so every script applied to a project shares one
 * MCData.
 */
package xyz.valralix.gradle

import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.kotlin.dsl.extra

/** The Minecraft version and mod loader from `minecraft.version` and `minecraft.loader`. */
class MCData(val versionStr: String, val loader: Loader) {
    enum class Loader { forge, fabric }

    /**
     * "1.8.9" becomes 1, 8, 9 and folds to 10809. "1.17" is padded to 1, 17, 0 and gives 11700.
     */
    val version: Int = versionStr.split(".").map(String::toInt).plus(listOf(0, 0, 0)).take(3)
        .fold(0) { result, part -> result * 100 + part }

    val isForge get() = loader == Loader.forge
    val isFabric get() = loader == Loader.fabric
    val isModLauncher get() = isForge && version >= 11300

    val javaVersion
        get() = when {
            version >= 12005 -> 21
            version >= 11800 -> 17
            version >= 11700 -> 16
            else -> 8
        }

    companion object {
        private const val KEY = "valralix.mcData"

        fun from(project: Project): MCData {
            val version = project.findProperty("minecraft.version")?.toString()
                ?.takeIf { it.matches(Regex("""\d+\.\d+(\.\d+)?""")) }
                ?: throw GradleException("Property minecraft.version is missing or not a version like 1.8.9")
            val loader = Loader.entries.find { it.name == project.findProperty("minecraft.loader") }
                ?: throw GradleException("Property minecraft.loader is missing or not forge or fabric")
            return MCData(version, loader).also { project.extra[KEY] = it }
        }

        fun fromExisting(project: Project) =
            if (project.extra.has(KEY)) project.extra[KEY] as MCData else from(project)
    }
}
