/*
 * Passes the mod name, mod version and Minecraft version to processResources and registers them as
 * task inputs, so a change makes the task run again. It expands the ${...} placeholders only in
 * mcmod.info, fabric.mod.json and META-INF/mods.toml. named throws when processResources is not
 * registered, so a Java plugin must be applied first.
 */
package xyz.valralix.gradle.tools

import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.Project
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.named
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import org.gradle.language.jvm.tasks.ProcessResources

import xyz.valralix.gradle.MCData
import xyz.valralix.gradle.ModData

@SamWithReceiverAnnotations
@GradleDsl
class Resources_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    init {
        val modData = ModData.from(project)
        val properties = mapOf(
            "mod_name" to modData.name,
            "mod_version" to modData.version,
            "mc_version" to MCData.fromExisting(project).versionStr,
        )
        tasks.named<ProcessResources>("processResources") {
            inputs.properties(properties)
            filesMatching(listOf("mcmod.info", "fabric.mod.json", "META-INF/mods.toml")) {
                expand(properties)
            }
        }
    }
}
