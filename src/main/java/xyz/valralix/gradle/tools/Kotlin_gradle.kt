/*
 * Gives every Kotlin JVM compile task the same JVM target as the Java tasks, derived from the
 * Minecraft version.
 */
package xyz.valralix.gradle.tools

import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.JavaVersion
import org.gradle.api.Project
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import org.jetbrains.kotlin.gradle.dsl.JvmTarget
import org.jetbrains.kotlin.gradle.tasks.KotlinJvmCompile

import xyz.valralix.gradle.MCData

@SamWithReceiverAnnotations
@GradleDsl
class Kotlin_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    init {
        // JavaVersion turns Java 8 into "1.8", which fromTarget maps to JVM_1_8. Java 17 becomes
        // "17" and maps to JVM_17.
        val javaTarget = JvmTarget.fromTarget(JavaVersion.toVersion(MCData.fromExisting(project).javaVersion).toString())
        tasks.withType(KotlinJvmCompile::class.java).configureEach {
            compilerOptions.jvmTarget.set(javaTarget)
        }
    }
}
