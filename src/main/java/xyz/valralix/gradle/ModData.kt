package xyz.valralix.gradle

import org.gradle.api.Project

import xyz.valralix.gradle.utils.propertyOr

/** The mod's name, group and version from `mod.*`, each falling back to the project's own. */
class ModData(val name: String, val group: String, val version: String) {
    companion object {
        fun from(project: Project) = ModData(
            propertyOr(project, "mod.name", project.name),
            propertyOr(project, "mod.group", project.group.toString()),
            propertyOr(project, "mod.version", project.version.toString()),
        )
    }
}
