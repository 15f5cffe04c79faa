// Stand-in for accessors that Gradle generates for the precompiled scripts.
package gradle.kotlin.dsl.accessors._1c15fb89b58737430628bcc1daf4c274

import org.gradle.api.Action
import org.gradle.api.Project
import org.gradle.api.publish.PublishingExtension

fun Project.publishing(configure: Action<PublishingExtension>) = extensions.configure("publishing", configure)
