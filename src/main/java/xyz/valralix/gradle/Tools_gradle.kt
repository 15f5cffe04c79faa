/*
 * Checks that the build runs on at least Java 17 and Gradle 7.0.0, then always applies the
 * configure and repo tools plugins. It also registers callbacks that apply a matching tools plugin
 * for java, Kotlin JVM, blossom, maven-publish or Loom. The two init blocks run in declaration
 * order, so the valralix extension is created only after all of that.
 */
package xyz.valralix.gradle

import kotlin.script.extensions.SamWithReceiverAnnotations

import org.gradle.api.JavaVersion
import org.gradle.api.Project
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.apply
import org.gradle.kotlin.dsl.create
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import org.gradle.util.GradleVersion

import xyz.valralix.gradle.utils.checkGradleVersion
import xyz.valralix.gradle.utils.checkJavaVersion

@SamWithReceiverAnnotations
@GradleDsl
class Tools_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    val valralix: ToolkitExtension

    init {
        checkJavaVersion(JavaVersion.VERSION_17)
        checkGradleVersion(GradleVersion.version("7.0.0"))

        apply(plugin = "xyz.valralix.gradle.tools.configure")
        apply(plugin = "xyz.valralix.gradle.tools.repo")

        // withPlugin runs its action at once if the plugin is already applied, otherwise when it
        // is applied later, so plugin order in the build script does not matter.
        pluginManager.withPlugin("java") {
            apply(plugin = "xyz.valralix.gradle.tools.java")
            apply(plugin = "xyz.valralix.gradle.tools.resources")
        }

        pluginManager.withPlugin("org.jetbrains.kotlin.jvm") {
            apply(plugin = "xyz.valralix.gradle.tools.kotlin")
        }

        pluginManager.withPlugin("net.kyori.blossom") {
            apply(plugin = "xyz.valralix.gradle.tools.blossom")
        }

        pluginManager.withPlugin("maven-publish") {
            apply(plugin = "xyz.valralix.gradle.tools.publishing")
        }

        pluginManager.withPlugin("gg.essential.loom") {
            apply(plugin = "xyz.valralix.gradle.tools.loom")
        }
    }

    init {
        // Plugins applied during the first init block, including callbacks that fire at once, run
        // before this extension exists.
        valralix = project.extensions.create<ToolkitExtension>("valralix")
    }

}
