/*
 * Drives the real app under Robolectric as a console session: it launches MainActivity, creates a
 * ScannerStandIn, then reads one command per input line. Scan, fail and power commands go to
 * ScannerStandIn, which answers with broadcasts, while clear and reenable click buttons found by
 * their text. After each command, show prints the screen's texts and a "--" separator. main runs
 * the single @Test through JUnitCore and exits with 0 or 1.
 */
package com.alvetec.nlsread

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import kotlin.system.exitProcess

/**
 * The start (README.md): NLS read in Robolectric, Android's host here, launched through its
 * manifest, NlsApp and MainActivity, with the scanner stand-in of stubs/ beside it. Reads commands
 * from standard input and prints what the screen shows after each. Not a test.
 */
@RunWith(AndroidJUnit4::class)
class NlsReadStart {

    /**
     * This rule starts no activity, so the compose content it queries is the one that
     * ActivityScenario launches.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun run() {
        // Created before the launch so its receiver is already registered for the power-on
        // broadcasts the activity sends as it starts; otherwise it would stay unpowered and ignore
        // scans.
        val scanner = ScannerStandIn(ApplicationProvider.getApplicationContext())
        ActivityScenario.launch(MainActivity::class.java).use {
            show()
            // Blank lines are skipped, and readLine giving null at end of input ends the sequence
            // and the session.
            generateSequence(::readLine).filter { it.isNotBlank() }.forEach { line ->
                val words = line.trim().split(Regex("\\s+"))
                try {
                    when (words[0]) {
                        "scan" -> scanner.scan(words[1].toInt(), words[2], words.getOrElse(3) { "" })
                        "fail" -> scanner.fail()
                        "off" -> scanner.switchPower(false)
                        "on" -> scanner.switchPower(true)
                        "clear" -> rule.onNodeWithText("Limpiar").performClick()
                        "reenable" -> rule.onNodeWithText("Rehabilitar").performClick()
                        else -> throw IllegalArgumentException(line)
                    }
                } catch (e: AssertionError) {
                    // performClick on a text that is not shown throws AssertionError; a missing
                    // word, a non-numeric type id or an unknown command throws a RuntimeException
                    // and prints the usage line instead.
                    println("(not on the screen: ${words[0]})")
                } catch (e: RuntimeException) {
                    println("usage: scan <type id> <barcode1> [<barcode2>] | fail | off | on | clear | reenable")
                }
                show()
            }
        }
    }

    /** Prints the screen's texts top to bottom, buttons in brackets. */
    private fun show() {
        rule.waitForIdle()
        fun lines(node: SemanticsNode): List<String> {
            val text = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ")
            val own = when {
                text.isEmpty() -> emptyList()
                node.config.getOrNull(SemanticsProperties.Role) == Role.Button -> listOf("[$text]")
                else -> listOf(text)
            }
            // Children are sorted by their top edge so the output reads top to bottom; nodes with
            // equal tops keep tree order because sortedBy is stable.
            return own + node.children.sortedBy { it.boundsInRoot.top }.flatMap(::lines)
        }
        println(lines(rule.onRoot().fetchSemanticsNode()).joinToString("\n", postfix = "\n--"))
    }
}

fun main() {
    val result = JUnitCore.runClasses(NlsReadStart::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
