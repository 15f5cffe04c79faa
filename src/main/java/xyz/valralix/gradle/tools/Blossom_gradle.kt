/*
 * Registers Blossom replacement tokens for the mod name and version, read from mod.* or else the
 * project, and for the Minecraft version string exactly as written in minecraft.version. The
 * Blossom extension must already exist, because configure fails otherwise.
 */
package xyz.valralix.gradle.tools

import kotlin.script.extensions.SamWithReceiverAnnotations

import net.kyori.blossom.BlossomExtension
import org.gradle.api.Project
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.configure
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript

import xyz.valralix.gradle.MCData
import xyz.valralix.gradle.ModData

@SamWithReceiverAnnotations
@GradleDsl
class Blossom_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    init {
        val modData = ModData.from(project)
        val mcData = MCData.fromExisting(project)
        configure<BlossomExtension> {
            replaceToken("@MOD_NAME@", modData.name)
            replaceToken("@MOD_VERSION@", modData.version)
            replaceToken("@MC_VERSION@", mcData.versionStr)
        }
    }
}
