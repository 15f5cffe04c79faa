// Stand-in for Minotaur (plugin com.modrinth.minotaur): keeps what it is given; its task only
// logs the upload.
package com.modrinth.minotaur

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property

abstract class ModrinthExtension {
    abstract val token: Property<String>
    abstract val projectId: Property<String>
    abstract val versionNumber: Property<String>
    abstract val versionType: Property<String>
    abstract val uploadFile: Property<Any>
    abstract val changelog: Property<String>
    abstract val gameVersions: ListProperty<String>
    abstract val loaders: ListProperty<String>
    abstract val dependencies: ListProperty<String>
}

class Minotaur : Plugin<Project> {
    override fun apply(project: Project) {
        val modrinth = project.extensions.create("modrinth", ModrinthExtension::class.java)
        project.tasks.register("modrinth") {
            // The token, game versions, loaders, dependencies and changelog are never read here,
            // whereas Minotaur sends them with the upload to the Modrinth API.
            doLast { logger.lifecycle("Would upload ${modrinth.uploadFile.orNull} to ${modrinth.projectId.orNull}") }
        }
    }
}
