// Stand-in for github-release (plugin com.github.breadmoirai.github-release): keeps what it is
// given; its task only logs the release.
package com.github.breadmoirai.githubreleaseplugin

import javax.inject.Inject
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.provider.Property

/**
 * Unlike the real plugin, which calls the GitHub API with the token, nothing here ever reads
 * token, tagName, body, draft or prerelease.
 */
abstract class GithubReleaseExtension @Inject constructor(val project: Project) {
    var token: String? = null
    abstract val owner: Property<String>
    abstract val repo: Property<String>
    abstract val tagName: Property<String>
    abstract val releaseName: Property<String>
    abstract val body: Property<String>
    abstract val draft: Property<Boolean>
    abstract val prerelease: Property<Boolean>
    val assets = mutableListOf<Any>()

    fun releaseAssets(vararg assets: Any) = this.assets.addAll(assets)
}

class GithubReleasePlugin : Plugin<Project> {
    override fun apply(project: Project) {
        val release = project.extensions.create("githubRelease", GithubReleaseExtension::class.java, project)
        project.tasks.register("githubRelease") {
            doLast { logger.lifecycle("Would release ${release.assets} to ${release.owner.orNull}/${release.repo.orNull}") }
        }
    }
}
