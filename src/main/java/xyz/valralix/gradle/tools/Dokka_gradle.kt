/*
 * Applies the java and Dokka plugins, enables the javadoc jar, and adds the output of the
 * dokkaJavadoc task to that jar.
 */
package xyz.valralix.gradle.tools

import gradle.kotlin.dsl.accessors._ca59d7b33a587bae1dcf00e1f22a5064.java

import org.gradle.api.Project
import org.gradle.api.tasks.TaskProvider
import org.gradle.api.tasks.bundling.Jar
import org.gradle.kotlin.dsl.GradleDsl
import org.gradle.kotlin.dsl.java
import org.gradle.kotlin.dsl.named
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import kotlin.script.extensions.SamWithReceiverAnnotations

@SamWithReceiverAnnotations
@GradleDsl
class Dokka_gradle(target: Project, project: Project) : PrecompiledProjectScript(target) {
    init {
        plugins {
            java
            id("org.jetbrains.dokka")
        }

        project.java {
            withJavadocJar()
        }
    }

    /**
     * This lookup depends on withJavadocJar having already registered javadocJar, which holds
     * because initializers and init blocks run in declaration order.
     */
    public val javadocJar: TaskProvider<Jar> = project.tasks.named<Jar>("javadocJar") {
        // Passing the task provider also makes the jar depend on dokkaJavadoc.
        from(project.tasks.named("dokkaJavadoc"))
    }
}
