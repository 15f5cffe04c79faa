// Stand-in for Essential Loom (plugin gg.essential.loom), not rebuilt: only the configurations
// and the loom extension that the loom tool fills in.
package gg.essential.loom

import javax.inject.Inject
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.artifacts.Dependency
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Nested

abstract class LoomGradleExtension @Inject constructor(private val project: Project) {
    @get:Nested
    abstract val forge: ForgeSettings

    fun officialMojangMappings(): Dependency = project.dependencies.create("net.minecraft:mappings:official")
}

abstract class ForgeSettings {
    abstract val pack200Provider: Property<Any>
}

class EssentialLoomPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        listOf("minecraft", "mappings", "modImplementation", "forge").forEach { project.configurations.create(it) }
        project.extensions.create("loom", LoomGradleExtension::class.java, project)
    }
}
