/*
 * Sets up mod publishing to Modrinth, CurseForge and GitHub from a single "releases" extension,
 * and adds a publishMod task that depends on the modrinth and curseforge tasks. Once the build
 * script has been evaluated, an optional changelog file supplies the default changelog text and
 * CurseForge changelog type. Each platform is then configured only when its token or API key
 * property is non-blank. The setup methods read the extension's settings and fall back to the
 * project version, the jar task output and the Minecraft version and loader from MCData.
 */
package xyz.valralix.gradle.tools

import com.github.breadmoirai.githubreleaseplugin.GithubReleaseExtension
import com.matthewprenger.cursegradle.CurseArtifact
import com.matthewprenger.cursegradle.CurseExtension
import com.matthewprenger.cursegradle.CurseProject
import com.matthewprenger.cursegradle.CurseRelation
import com.matthewprenger.cursegradle.Options
import com.modrinth.minotaur.ModrinthExtension
import gradle.kotlin.dsl.accessors._72efc76fad8c8cf3476d335fb6323bde.jar
import org.gradle.api.Project
import org.gradle.kotlin.dsl.closureOf
import org.gradle.kotlin.dsl.configure
import org.gradle.kotlin.dsl.create
import org.gradle.kotlin.dsl.java
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import xyz.valralix.gradle.MCData
import xyz.valralix.gradle.utils.propertyOr

class Releases_gradle(target: Project, val implicitReceiver: Project) : PrecompiledProjectScript(target) {
    init {
        plugins {
            java
            id("com.modrinth.minotaur")
            id("com.matthewprenger.cursegradle")
            id("com.github.breadmoirai.github-release")
        }
    }

    /**
     * Read from the project's existing settings; it supplies the default game version and loader
     * when the extension leaves them unset.
     */
    val mcData = MCData.fromExisting(implicitReceiver)
    val extension = implicitReceiver.extensions.create<ModPublishingExtension>("releases")

    /**
     * Initializers and init blocks run in declaration order, so the plugins above are applied
     * before getByName looks up their modrinth and curseforge tasks; getByName throws if a task is
     * absent.
     */
    val task = implicitReceiver.tasks.create("publishMod") {
        group = "valralix-gradle-toolkit"
        dependsOn(implicitReceiver.tasks.getByName("modrinth"))
        dependsOn(implicitReceiver.tasks.getByName("curseforge"))
    }

    init {
        // Assign the changelog once the build script has run; a changelog or type set there stays.
        implicitReceiver.afterEvaluate {
            // Any extension other than md or html maps to "text"; for example, CHANGES.md gives
            // "markdown" and CHANGES.txt gives "text".
            if (extension.changelogFile.isPresent) {
                val changelogFile = extension.changelogFile.get()
                val changelog = changelogFile.readText()
                extension.changelog.convention(changelog)

                extension.curseforge.changelogType.convention(
                    when (changelogFile.extension) {
                        "md" -> "markdown"
                        "html" -> "html"
                        else -> "text"
                    }
                )
            }
        }

        // This block is registered after the changelog block, and afterEvaluate actions run in
        // that order, so the changelog convention exists before the setup methods call
        // changelog.get().
        implicitReceiver.afterEvaluate {
            val modrinthToken = propertyOr(this@afterEvaluate, "publish", "modrinth.token", "")
            val curseForgeApiKey = propertyOr(this@afterEvaluate, "publish", "curseforge.apikey", "")
            val githubToken = propertyOr(this@afterEvaluate, "publish", "github.token", "")

            // Each platform is independent, so a blank value skips only that platform's
            // configuration.
            if (modrinthToken.isNotBlank()) {
                setupModrinth(modrinthToken)
            }

            if (curseForgeApiKey.isNotBlank()) {
                setupCurseForge(curseForgeApiKey)
            }

            if (githubToken.isNotBlank()) {
                setupGitHub(githubToken)
            }
        }
    }

    fun setupModrinth(token: String) {
        return implicitReceiver.configure<ModrinthExtension> {
            this.token.set(token)
            // get() throws when no Modrinth projectId is set, so supplying a token makes that
            // setting required.
            this.projectId.set(extension.modrinth.projectId.get())

            versionNumber.set(extension.version.getOrElse(implicitReceiver.version.toString()))
            // With no versionType set, RELEASE's value is used, and the same default drives the
            // CurseForge release type and the GitHub prerelease flag.
            versionType.set(extension.versionType.getOrElse(VersionType.RELEASE).value)

            uploadFile.set(extension.file.getOrElse(implicitReceiver.tasks.jar.get()))

            // This fails when neither a changelog nor a changelogFile was provided.
            changelog.set(extension.changelog.get())

            gameVersions.set(extension.gameVersions.getOrElse(listOf(mcData.versionStr)))
            loaders.set(extension.loaders.getOrElse(listOf(mcData.loader.name)))

            dependencies.set(extension.modrinth.dependencies.getOrElse(listOf()))
        }
    }

    fun setupCurseForge(apiKey: String) {
        return implicitReceiver.configure<CurseExtension> {
            this.apiKey = apiKey

            project(closureOf<CurseProject> {
                this.id = extension.curseforge.projectId.get()
                this.releaseType = extension.versionType.getOrElse(VersionType.RELEASE).value

                // Each game version is added on its own; with none configured, only mcData's
                // version string is added.
                for (gameVersion in extension.gameVersions.getOrElse(listOf(mcData.versionStr))) {
                    addGameVersion(gameVersion)
                }

                this.changelog = extension.changelog.get()
                // The "text" fallback applies when no changelog file set the convention.
                this.changelogType = extension.curseforge.changelogType.getOrElse("text")

                this.relations(closureOf<CurseRelation> {
                    // Each dependency is sent as required or optional according to its isRequired
                    // flag.
                    for (dependency in extension.curseforge.dependencies.get()) {
                        if (dependency.isRequired) {
                            requiredDependency(dependency.name)
                        } else {
                            optionalDependency(dependency.name)
                        }
                    }
                })

                this.mainArtifact(
                    extension.file.getOrElse(implicitReceiver.tasks.jar.get()),
                    closureOf<CurseArtifact> {
                        // The CurseForge display name falls back to the Gradle project name.
                        displayName = extension.curseforge.releaseName.getOrElse(implicitReceiver.name)
                    },
                )

                options(closureOf<Options> {
                    this.forgeGradleIntegration = false
                }) })
        }
    }

    fun setupGitHub(token: String) {
        return implicitReceiver.configure<GithubReleaseExtension> {
            this.token = token

            this.owner.set(extension.github.owner.get())
            this.repo.set(extension.github.repository.get())
            // The same version string serves as both the tag and the default release name.
            val version = extension.version.getOrElse(this.project.version.toString())
            this.tagName.set(version)
            this.releaseName.set(extension.github.releaseName.getOrElse(version))

            this.body.set(extension.changelog.get())

            this.draft.set(extension.github.draft.getOrElse(false))
            // Any VersionType other than RELEASE marks the GitHub release as a prerelease.
            this.prerelease.set(extension.versionType.getOrElse(VersionType.RELEASE) != VersionType.RELEASE)

            // The asset is the same file uploaded to the other platforms, which is the jar task
            // output unless a file is set.
            this.releaseAssets(extension.file.getOrElse(implicitReceiver.tasks.jar.get()))
        }
    }
}
