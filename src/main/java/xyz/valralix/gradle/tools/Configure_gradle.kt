/*
 * Sets the project's group and version from mod.group and mod.version. Each falls back to the
 * project's current value, so a missing property leaves it as it was.
 */
package xyz.valralix.gradle.tools

import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.Project
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript

import xyz.valralix.gradle.ModData

@SamWithReceiverAnnotations
@GradleDsl
class Configure_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    init {
        val modData = ModData.from(project)
        group = modData.group
        version = modData.version
    }
}
