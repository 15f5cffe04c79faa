/*
 * Holds the releases settings as Gradle managed properties. Gradle implements the abstract
 * members, including the three nested platform groups, and injects the project layout into the
 * constructor. Its init step makes CHANGELOG.md in the project directory the default
 * changelogFile, but only when that file exists. The release script reads these values after
 * evaluation and falls back with getOrElse wherever one is unset.
 */
package xyz.valralix.gradle.tools

import java.io.File
import javax.inject.Inject

import org.gradle.api.file.ProjectLayout
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Nested

/** The `releases` extension: what the releases tool uploads to Modrinth, CurseForge and GitHub. */
abstract class ModPublishingExtension @Inject constructor(layout: ProjectLayout) {
    abstract val version: Property<String>
    abstract val versionType: Property<VersionType>
    /**
     * Typed as Any so it can hold either a file or a task; when it is unset, the release script
     * uploads the jar task's output.
     */
    abstract val file: Property<Any>
    abstract val changelog: Property<String>
    abstract val changelogFile: Property<File>
    abstract val gameVersions: ListProperty<String>
    abstract val loaders: ListProperty<String>

    @get:Nested
    abstract val modrinth: Modrinth

    @get:Nested
    abstract val curseforge: CurseForge

    @get:Nested
    abstract val github: GitHub

    init {
        // The lists start with no value, so that the releases tool's defaults apply.
        listOf(gameVersions, loaders, curseforge.dependencies).forEach { it.convention(null as Iterable<Nothing>?) }
        layout.projectDirectory.file("CHANGELOG.md").asFile.takeIf { it.exists() }?.let(changelogFile::convention)
    }

    abstract class Modrinth {
        abstract val projectId: Property<String>
        abstract val dependencies: ListProperty<String>
    }

    abstract class CurseForge {
        abstract val projectId: Property<String>
        abstract val changelogType: Property<String>
        abstract val releaseName: Property<String>
        abstract val dependencies: ListProperty<Dependency>

        /**
         * isRequired chooses between a required and an optional CurseForge relation.
         */
        data class Dependency(val name: String, val isRequired: Boolean)
    }

    abstract class GitHub {
        abstract val owner: Property<String>
        abstract val repository: Property<String>
        abstract val releaseName: Property<String>
        abstract val draft: Property<Boolean>
    }
}

enum class VersionType(val value: String) {
    RELEASE("release"),
    BETA("beta"),
    ALPHA("alpha"),
}
