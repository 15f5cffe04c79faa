// Stand-in for Blossom (plugin net.kyori.blossom): its extension keeps the tokens to replace.
package net.kyori.blossom

import org.gradle.api.Plugin
import org.gradle.api.Project

open class BlossomExtension {
    val tokens = mutableMapOf<String, Any>()

    fun replaceToken(token: String, replacement: Any) {
        tokens[token] = replacement
    }
}

class Blossom : Plugin<Project> {
    override fun apply(project: Project) {
        project.extensions.create("blossom", BlossomExtension::class.java)
    }
}
