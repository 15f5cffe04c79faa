/*
 * Tests the toolkit's plugins on ProjectBuilder projects built in a JUnit temporary folder.
 * ProjectTest supplies the fixtures: property maps, a builder that sets extra properties before
 * applying plugin ids, forced evaluation so afterEvaluate actions run, a dependency listing, and a
 * check for text anywhere in a failure's cause chain. ToolsTest, LoomTest and PublishingTest each
 * build projects through these helpers and compare what the plugins configured against fixed
 * expected values.
 */
package xyz.valralix.gradle

import java.io.File

import com.github.breadmoirai.githubreleaseplugin.GithubReleaseExtension
import com.matthewprenger.cursegradle.CurseExtension
import com.modrinth.minotaur.ModrinthExtension
import dev.architectury.pack200.java.Pack200Adapter
import gradle.kotlin.dsl.accessors._11d1d69a77e50fb2b4b174f119312f10.loom
import net.kyori.blossom.BlossomExtension
import org.gradle.api.JavaVersion
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.artifacts.repositories.UrlArtifactRepository
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.kotlin.dsl.configure
import org.gradle.kotlin.dsl.extra
import org.gradle.language.jvm.tasks.ProcessResources
import org.gradle.testfixtures.ProjectBuilder
import org.jetbrains.kotlin.gradle.dsl.JvmTarget
import org.jetbrains.kotlin.gradle.tasks.KotlinJvmCompile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

import xyz.valralix.gradle.tools.ModPublishingExtension
import xyz.valralix.gradle.tools.ModPublishingExtension.CurseForge.Dependency
import xyz.valralix.gradle.tools.VersionType
import xyz.valralix.gradle.utils.checkJavaVersion

abstract class ProjectTest {
    /**
     * JUnit injects a fresh temporary folder for each test.
     */
    @TempDir
    lateinit var dir: File

    val forge189 = mapOf("minecraft.version" to "1.8.9", "minecraft.loader" to "forge")
    val mod = mapOf("mod.name" to "Example", "mod.group" to "com.example", "mod.version" to "1.2.3")

    /**
     * Properties are set before any plugin id is applied, because the toolkit's scripts read them
     * while being applied. folder lets one test build several projects in separate directories.
     */
    fun project(properties: Map<String, String>, vararg ids: String, folder: File = dir): Project =
        ProjectBuilder.builder().withProjectDir(folder).build().also { project ->
            properties.forEach { (key, value) -> project.extra[key] = value }
            ids.forEach(project.pluginManager::apply)
        }

    /**
     * Evaluates through ProjectInternal so that afterEvaluate actions, such as the release
     * platform setup, run inside the test.
     */
    fun Project.evaluated() = also { (it as ProjectInternal).evaluate() }

    /**
     * Gives group:name:version for each dependency, joined by ", "; a configuration with one
     * dependency gives one entry.
     */
    fun Project.declared(configuration: String) =
        configurations.getByName(configuration).dependencies.joinToString { "${it.group}:${it.name}:${it.version}" }

    fun assertFailsNaming(text: String, block: () -> Unit) {
        val failure = assertThrows<Throwable>(block)
        // Plugin application wraps errors, so the text is sought in the exception and in every
        // cause; a null message counts as empty.
        assertTrue(generateSequence(failure) { it.cause }.any { text in it.message.orEmpty() }, failure.toString())
    }
}

class ToolsTest : ProjectTest() {
    /**
     * A repository URL without a host gives null, which the expected lists include.
     */
    private val Project.hosts get() = repositories.map { (it as UrlArtifactRepository).url.host }

    @Test
    fun `the toolkit sets up repositories, mod data, compilers, blossom tokens and resources`() {
        File(dir, "src/main/resources").mkdirs()
        File(dir, "src/main/resources/fabric.mod.json").writeText("\${mod_name} \${mod_version} \${mc_version}")
        // java, Kotlin and Blossom come before the toolkit so that processResources and the
        // Blossom extension exist when its scripts run.
        val project = project(forge189 + mod, "java", "org.jetbrains.kotlin.jvm", "net.kyori.blossom", "xyz.valralix.gradle.tools")

        assertEquals(listOf("repo.maven.apache.org", null, "jitpack.io", "repo.essential.gg", "repo.spongepowered.org"), project.hosts)
        assertEquals("com.example:1.2.3", "${project.group}:${project.version}")
        // These are the main and test compile tasks. 1.8.9 packs to 10809, below 11700, so both
        // get release 8.
        assertEquals(listOf(8, 8), project.tasks.withType(JavaCompile::class.java).map { it.options.release.get() })
        assertEquals(listOf(JvmTarget.JVM_1_8, JvmTarget.JVM_1_8),
            project.tasks.withType(KotlinJvmCompile::class.java).map { it.compilerOptions.jvmTarget.get() })
        assertEquals(mapOf("@MOD_NAME@" to "Example", "@MOD_VERSION@" to "1.2.3", "@MC_VERSION@" to "1.8.9"),
            project.extensions.getByType(BlossomExtension::class.java).tokens)
        // Copies with processResources as the spec, which applies its expansion without running
        // the task.
        project.copy { with(project.tasks.getByName("processResources") as ProcessResources).into(File(dir, "out")) }
        assertEquals("Example 1.2.3 1.8.9", File(dir, "out/fabric.mod.json").readText())
        assertTrue(project.extensions.getByName("valralix") is ToolkitExtension)
    }

    @Test
    fun `a repository property other than true leaves it out`() {
        // With repo.jitpack set to false, only the third host of the first test's list is missing.
        assertEquals(listOf("repo.maven.apache.org", null, "repo.essential.gg", "repo.spongepowered.org"),
            project(mapOf("repo.jitpack" to "false"), "xyz.valralix.gradle.tools").hosts)
    }

    @Test
    fun `missing or wrong game data and an old Java fail naming them`() {
        assertFailsNaming("minecraft.version") { project(mapOf(), "java", "xyz.valralix.gradle.tools") }
        // quilt matches no Loader entry, so find yields null and the loader error is thrown.
        assertFailsNaming("minecraft.loader") { project(forge189 + ("minecraft.loader" to "quilt"), "java", "xyz.valralix.gradle.tools") }
        // This is one major version above the running Java, so checkJavaVersion must fail, and the
        // expected text is its whole message.
        val next = JavaVersion.toVersion(JavaVersion.current().majorVersion.toInt() + 1)
        assertFailsNaming("Java $next or newer is required, found ${JavaVersion.current()}") { checkJavaVersion(next) }
    }

    @Test
    fun `the Java version follows the Minecraft version`() {
        // Packed, these are 11605, 11700, 11802 and 12005, which land in the 8, 16, 17 and 21
        // branches of javaVersion.
        assertEquals(listOf(8, 16, 17, 21), listOf("1.16.5", "1.17", "1.18.2", "1.20.5").map { MCData(it, MCData.Loader.forge).javaVersion })
    }
}

class LoomTest : ProjectTest() {
    /**
     * Sets the Minecraft properties and any extra pairs, applies the loom plugin through the
     * builder, then applies the toolkit.
     */
    private fun loom(version: String, loader: String, vararg properties: Pair<String, String>) =
        project(mapOf("minecraft.version" to version, "minecraft.loader" to loader, *properties), "gg.essential.loom")
            .also { it.pluginManager.apply("xyz.valralix.gradle.tools") }

    @Test
    fun `legacy Forge gets Minecraft, MCP mappings, Forge and Pack200`() {
        val project = loom("1.8.9", "forge")
        assertEquals("com.mojang:minecraft:1.8.9 de.oceanlabs.mcp:mcp_stable:22-1.8.9 net.minecraftforge:forge:1.8.9-11.15.1.2318-1.8.9",
            listOf("minecraft", "mappings", "forge").joinToString(" ") { project.declared(it) })
        assertTrue(project.loom.forge.pack200Provider.get() is Pack200Adapter)
        assertEquals("forge", project.extra["loom.platform"])
    }

    @Test
    fun `Fabric gets yarn mappings and the newest loader`() {
        val project = loom("1.20.1", "fabric")
        assertEquals("net.fabricmc:yarn:1.20.1+build.10 net.fabricmc:fabric-loader:0.16.9",
            listOf("mappings", "modImplementation").joinToString(" ") { project.declared(it) })
    }

    @Test
    fun `ModLauncher Forge gets official mappings and changes only the Forge repository`() {
        // The repositories are added before the toolkit is applied, so they are already declared
        // when it is applied.
        val project = project(mapOf("minecraft.version" to "1.20.1", "minecraft.loader" to "forge"), "gg.essential.loom")
        val forge = project.repositories.maven { name = "MinecraftForge"; setUrl("https://maven.minecraftforge.net/") }
        val other = project.repositories.maven { setUrl("https://maven.example.com/") }
        project.pluginManager.apply("xyz.valralix.gradle.tools")
        // 1.20.1 packs to 12001, which is not below 11300, so this Forge counts as ModLauncher.
        assertEquals("net.minecraft:mappings:official net.minecraftforge:forge:1.20.1-47.2.0",
            listOf("mappings", "forge").joinToString(" ") { project.declared(it) })
        // Only the repository named MinecraftForge is expected to change: artifact metadata on and
        // Gradle metadata off.
        assertEquals(listOf(true, false, false),
            listOf(forge.metadataSources.isArtifactEnabled, forge.metadataSources.isGradleMetadataEnabled, other.metadataSources.isArtifactEnabled))
    }

    @Test
    fun `a loom property overrides the mappings, and an unknown Minecraft version fails naming it`() {
        assertEquals("com.example:mappings:1", loom("1.8.9", "forge", "loom.mappings" to "com.example:mappings:1").declared("mappings"))
        // The failure must name 1.19.2, as GameInfo's unknown-version message does.
        assertFailsNaming("1.19.2") { loom("1.19.2", "fabric") }
    }
}

class PublishingTest : ProjectTest() {
    /**
     * Each releases project carries the 1.8.9 Forge and mod data, and applies maven-publish, the
     * toolkit and the release plugin in that order.
     */
    private fun releases(properties: Map<String, String>) =
        project(forge189 + mod + properties, "maven-publish", "xyz.valralix.gradle.tools", "xyz.valralix.gradle.tools.releases")

    @Test
    fun `publishing takes the coordinates from mod data, else from the project`() {
        // With mod data the coordinates come from mod.*. Without it they come from the project: an
        // empty group, the default name test, and the version unspecified.
        for ((properties, coordinates) in listOf(mod to "com.example:Example:1.2.3", mapOf<String, String>() to ":test:unspecified")) {
            val project = project(forge189 + properties, "java", "maven-publish", "xyz.valralix.gradle.tools", folder = File(dir, coordinates))
            val publishing = project.evaluated().extensions.getByType(PublishingExtension::class.java)
            assertEquals(coordinates, with(publishing.publications.getByName("mavenJava") as MavenPublication) { "$groupId:$artifactId:$version" })
            // getByName throws if the task is absent, so this line asserts that a sourcesJar task
            // exists.
            project.tasks.getByName("sourcesJar")
        }
    }

    @Test
    fun `dokka packs dokkaJavadoc into the javadoc jar`() {
        val javadocJar = project(mapOf(), "xyz.valralix.gradle.tools.dokka").tasks.getByName("javadocJar")
        assertTrue(javadocJar.taskDependencies.getDependencies(javadocJar).any { it.name == "dokkaJavadoc" })
    }

    @Test
    fun `tokens configure Modrinth, CurseForge and GitHub from the releases block`() {
        val project = releases(mapOf("publish.modrinth.token" to "mr", "publish.curseforge.apikey" to "cf", "publish.github.token" to "gh"))
        project.configure<ModPublishingExtension> {
            // NEWS.md replaces the CHANGELOG.md convention, and its md suffix gives the markdown
            // changelog type.
            changelogFile.set(File(dir, "NEWS.md").apply { writeText("Fixed things") })
            versionType.set(VersionType.BETA)
            modrinth.projectId.set("example")
            curseforge.projectId.set("123")
            curseforge.dependencies.set(listOf(Dependency("jei", true), Dependency("waila", false)))
            github.owner.set("valralix")
            github.repository.set("example")
        }
        // Unset values fall back: the version to the project's 1.2.3, the file to the jar task,
        // the game versions to 1.8.9 and the loaders to forge.
        assertEquals(listOf("mr", "example", "1.2.3", "beta", project.tasks.getByName("jar"), listOf("1.8.9"), listOf("forge")),
            with(project.evaluated().extensions.getByType(ModrinthExtension::class.java)) {
                listOf(token, projectId, versionNumber, versionType, uploadFile, gameVersions, loaders).map { it.get() }
            })
        // Without a release name, the display name is the project name test.
        assertEquals(listOf("123", "beta", listOf("1.8.9"), "markdown", listOf("jei"), listOf("waila"), "test"),
            with(project.extensions.getByType(CurseExtension::class.java).curseProjects.single()) {
                listOf(id, releaseType, gameVersionStrings, changelogType, curseRelations.required, curseRelations.optional, mainArtifact?.displayName)
            })
        // BETA differs from RELEASE, so the GitHub release is a prerelease, and its body is the
        // text of NEWS.md.
        assertEquals(listOf("gh", "valralix", "example", "1.2.3", "Fixed things", true),
            with(project.extensions.getByType(GithubReleaseExtension::class.java)) {
                listOf(token, owner.get(), repo.get(), tagName.get(), body.get(), prerelease.get())
            })
        // No GitHub task is among publishMod's dependencies.
        assertEquals(setOf("modrinth", "curseforge"), project.tasks.getByName("publishMod").dependsOn.map { (it as Task).name }.toSet())
    }

    @Test
    fun `without tokens no platform is configured`() {
        val project = releases(mapOf()).evaluated()
        // Without tokens, Modrinth's token stays unset, CurseForge has no project and GitHub's
        // token is null.
        assertEquals(listOf(false, 0, null), listOf(project.extensions.getByType(ModrinthExtension::class.java).token.isPresent,
            project.extensions.getByType(CurseExtension::class.java).curseProjects.size,
            project.extensions.getByType(GithubReleaseExtension::class.java).token))
    }
}
