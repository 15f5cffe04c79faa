// Stand-in for accessors that Gradle generates for the precompiled scripts.
package gradle.kotlin.dsl.accessors._72efc76fad8c8cf3476d335fb6323bde

import org.gradle.api.tasks.TaskContainer
import org.gradle.api.tasks.TaskProvider
import org.gradle.api.tasks.bundling.Jar

val TaskContainer.jar: TaskProvider<Jar>
    get() = named("jar", Jar::class.java)
