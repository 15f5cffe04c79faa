// Stand-in for CurseGradle (plugin com.matthewprenger.cursegradle): keeps what it is given; its
// task only logs the upload.
package com.matthewprenger.cursegradle

import groovy.lang.Closure
import org.gradle.api.Plugin
import org.gradle.api.Project

open class CurseExtension {
    var apiKey: String? = null
    val curseProjects = mutableListOf<CurseProject>()
    val curseGradleOptions = Options()

    fun project(configure: Closure<*>) = curseProjects.add(CurseProject().also { configure.call(it) })

    fun options(configure: Closure<*>) = configure.call(curseGradleOptions)
}

class CurseProject {
    var id: Any? = null
    var releaseType: String? = null
    var changelog: Any? = null
    var changelogType: String? = null
    val gameVersionStrings = mutableListOf<String>()
    val curseRelations = CurseRelation()
    var mainArtifact: CurseArtifact? = null

    fun addGameVersion(version: String) = gameVersionStrings.add(version)

    fun relations(configure: Closure<*>) = configure.call(curseRelations)

    fun mainArtifact(artifact: Any, configure: Closure<*>) {
        mainArtifact = CurseArtifact(artifact).also { configure.call(it) }
    }
}

class CurseRelation {
    val required = mutableListOf<String>()
    val optional = mutableListOf<String>()

    fun requiredDependency(slug: String) = required.add(slug)

    fun optionalDependency(slug: String) = optional.add(slug)
}

class CurseArtifact(val artifact: Any) {
    var displayName: Any? = null
}

class Options {
    var forgeGradleIntegration = true
}

class CurseGradlePlugin : Plugin<Project> {
    override fun apply(project: Project) {
        val curseforge = project.extensions.create("curseforge", CurseExtension::class.java)
        project.tasks.register("curseforge") {
            // The apiKey, changelog, relations, game versions and options are kept but never read,
            // whereas CurseGradle sends them with each upload to CurseForge.
            doLast { curseforge.curseProjects.forEach { logger.lifecycle("Would upload ${it.mainArtifact?.artifact} to ${it.id}") } }
        }
    }
}
