/*
 * Resolves mapping, Forge and Fabric loader versions from a properties resource that is loaded
 * once, on first use, keyed by kind and dotted Minecraft version.
 */
package xyz.valralix.gradle

import java.util.Properties

import org.gradle.api.GradleException

/** The versions that complete the toolkit's coordinates, read from `game-info.properties`. */
object GameInfo {
    private val versions = Properties().apply {
        GameInfo::class.java.getResourceAsStream("game-info.properties")!!.use(::load)
    }

    private fun fetch(kind: String, version: Int): String {
        // 10809 gives [1, 8, 9] and "1.8.9". 12000 gives [1, 20, 0]; the zero patch is dropped,
        // giving "1.20".
        val name = listOf(version / 10000, version / 100 % 100, version % 100).filterIndexed { i, part -> i < 2 || part > 0 }
            .joinToString(".")
        return versions.getProperty("$kind.$name") ?: throw GradleException("No $kind version known for Minecraft $name")
    }

    fun fetchMcpMappings(version: Int) = fetch("mcp", version)

    fun fetchYarnMappings(version: Int) = fetch("yarn", version)

    fun fetchForgeVersion(version: Int) = fetch("forge", version)

    fun fetchFabricLoaderVersion(index: Int) = versions.getProperty("fabric.loader").split(",")[index]
}
