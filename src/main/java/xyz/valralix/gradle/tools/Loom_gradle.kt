/*
 * Applies Loom, reads MCData from the project and creates the loomHelper extension. It then
 * declares the platform and the Minecraft, mappings and loader dependencies, each coordinate
 * coming from propertyOr with a default computed from the data. On ModLauncher builds it also
 * changes how the first Forge-named repository resolves metadata.
 */
package xyz.valralix.gradle.tools

import dev.architectury.pack200.java.Pack200Adapter

import gradle.kotlin.dsl.accessors._11d1d69a77e50fb2b4b174f119312f10.loom
import gradle.kotlin.dsl.accessors._11d1d69a77e50fb2b4b174f119312f10.mappings
import gradle.kotlin.dsl.accessors._11d1d69a77e50fb2b4b174f119312f10.minecraft
import gradle.kotlin.dsl.accessors._11d1d69a77e50fb2b4b174f119312f10.modImplementation

import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.Project
import org.gradle.api.artifacts.repositories.MavenArtifactRepository
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.create
import org.gradle.kotlin.dsl.dependencies
import org.gradle.kotlin.dsl.extra
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript

import xyz.valralix.gradle.GameInfo
import xyz.valralix.gradle.MCData
import xyz.valralix.gradle.utils.propertyOr

@SamWithReceiverAnnotations
@GradleDsl
class Loom_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    val mcData: MCData

    init {
        plugins {
            id("gg.essential.loom")
        }

        mcData = MCData.from(project)

        project.extensions.create<LoomHelperExtension>("loomHelper")
        // Any data that is not Fabric is treated as forge here.
        project.extra["loom.platform"] = if (mcData.isFabric) "fabric" else "forge"

        project.dependencies {
            // Every coordinate can be overridden by a project property.
            minecraft(propertyOr(project, "loom.minecraft", "com.mojang:minecraft:${mcData.versionStr}"))
            // For example, Forge with a version value of 11202 is below 11700 and gets MCP
            // mappings, Fabric gets Yarn, and every other case, including Forge at 11700 or above,
            // gets official.
            propertyOr(
                project,
                "loom.mappings",
                if (mcData.isForge && mcData.version < 11700) "de.oceanlabs.mcp:mcp_${GameInfo.fetchMcpMappings(mcData.version)}"
                else if (mcData.isFabric) "net.fabricmc:yarn:${GameInfo.fetchYarnMappings(mcData.version)}"
                else "official",
            ).apply {
                // "official" selects Mojang's mappings through Loom
                if (this == "official") mappings(project.loom.officialMojangMappings())
                else mappings(this)
            }

            if (mcData.isFabric) {
                modImplementation(
                    propertyOr(
                        project,
                        "loom.fabricloader",
                        "net.fabricmc:fabric-loader:${GameInfo.fetchFabricLoaderVersion(0)}",
                    ),
                )
            } else {
                "forge"(propertyOr(project, "loom.forge", "net.minecraftforge:forge:${GameInfo.fetchForgeVersion(mcData.version)}"))
                // The Pack200 provider is set only on the non-Fabric path, together with the forge
                // dependency.
                project.loom.forge.pack200Provider.set(Pack200Adapter())
            }
        }

        if (mcData.isModLauncher) {
            logger.lifecycle("> ModLauncher detected, updating Forge metadata sources.")
            // Only the first repository whose name contains "Forge", ignoring case, is changed. If
            // there is none, or it is not a Maven repository, nothing happens. With both sources
            // listed, Gradle looks for a POM and falls back to the artifact itself.
            project.repositories.firstOrNull { it.name.contains("Forge", true) }?.let { repository ->
                if (repository is MavenArtifactRepository) {
                    repository.metadataSources {
                        mavenPom()
                        artifact()
                    }
                }
            }
        }
    }
}
