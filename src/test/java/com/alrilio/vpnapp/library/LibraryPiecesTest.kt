/*
 * Checks four small library pieces under Robolectric. A lifecycle wrapper must forward every
 * activity event while its callback lives and unregister itself once the callback is collected.
 * MainThreadHandler.createHandler must mark messages asynchronous only when asked.
 * GeneratedSequence must stop at null and restart from its seed on each pass.
 * DelimitedRangeSequence must respect its limit, empty delimiters and out-of-range starts.
 */
package com.alrilio.vpnapp.library

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.Message
import org.robolectric.RuntimeEnvironment
import app.concurrent.dispatch.MainThreadHandler
import app.lifecycle.WeakLifecycleCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sequences.GeneratedSequence
import textsearch.DelimitedRangeSequence
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * Records each callback's name in call order, so register can check that the wrapper forwarded
     * all seven events.
     */
    private class Recorder : Application.ActivityLifecycleCallbacks {
        val events = mutableListOf<String>()
        override fun onActivityCreated(a: Activity, s: Bundle?) { events += "created" }
        override fun onActivityStarted(a: Activity) { events += "started" }
        override fun onActivityResumed(a: Activity) { events += "resumed" }
        override fun onActivityPaused(a: Activity) { events += "paused" }
        override fun onActivityStopped(a: Activity) { events += "stopped" }
        override fun onActivitySaveInstanceState(a: Activity, s: Bundle) { events += "saved" }
        override fun onActivityDestroyed(a: Activity) { events += "destroyed" }
    }

    private fun register(app: Application): Pair<WeakLifecycleCallbacks, WeakReference<Recorder>> {
        val recorder = Recorder()
        val wrapper = WeakLifecycleCallbacks(app, recorder)
        app.registerActivityLifecycleCallbacks(wrapper)
        // Takes one activity through its whole lifecycle, including a state save, so each callback
        // fires once.
        Robolectric.buildActivity(Activity::class.java).setup().saveInstanceState(Bundle()).pause().stop().destroy()
        assertEquals(listOf("created", "started", "resumed", "saved", "paused", "stopped", "destroyed"), recorder.events)
        // Only a WeakReference to the recorder leaves this method, so no strong reference in the
        // test keeps it alive.
        return wrapper to WeakReference(recorder)
    }

    @Test
    fun weakCallbacksForwardThenUnregisterOnceCollected() {
        val app = RuntimeEnvironment.getApplication()
        val (wrapper, collected) = register(app)
        // Calls gc up to 100 times, stopping as soon as the recorder is cleared, since one
        // collection need not reclaim it.
        repeat(100) { if (collected.get() != null) System.gc() }
        assertNull(collected.get())
        assertFalse(wrapper.gone)
        // The wrapper only notices the cleared recorder when the next lifecycle event arrives, so
        // gone flips here, not at collection.
        Robolectric.buildActivity(Activity::class.java).create()
        assertTrue(wrapper.gone)
        // Unregistered: a later activity no longer reaches the wrapper's forwarding at all.
        wrapper.gone = false
        Robolectric.buildActivity(Activity::class.java).create()
        assertFalse(wrapper.gone)
    }

    @Test
    fun createHandlerIsAsyncOnlyWhenAsked() {
        fun sentAsync(async: Boolean): Boolean {
            val handler = MainThreadHandler.createHandler(Looper.getMainLooper(), async)
            // The handler applies its async flag when the message is sent, so isAsynchronous is
            // read after sendMessage.
            val message = Message.obtain(handler) {}
            handler.sendMessage(message)
            return message.isAsynchronous
        }
        assertFalse(sentAsync(false))
        assertTrue(sentAsync(true))
    }

    @Test
    fun generatedSequenceRunsUntilNullAndRepeats() {
        var starts = 0
        // The seed gives 1 and counts its calls; each step doubles until 8, whose successor null
        // ends the sequence: 1, 2, 4, 8.
        val sequence = GeneratedSequence({ starts++; 1 }, { if (it < 8) it * 2 else null })
        assertEquals(listOf(1, 2, 4, 8), sequence.toList())
        assertEquals(listOf(1, 2, 4, 8), sequence.toList())
        // The second toList reran the seed, so two starts were counted.
        assertEquals(2, starts)
        // A null seed gives an empty sequence without calling the step.
        assertEquals(emptyList<Int>(), GeneratedSequence<Int>({ null }, { it }).toList())
    }

    /**
     * The finder returns the next delimiter's index and length, or null for none; the resulting
     * ranges become substrings.
     */
    private fun split(input: String, start: Int, limit: Int, delimiter: String): List<String> =
        DelimitedRangeSequence(input, start, limit) { text, from ->
            text.indexOf(delimiter, from).takeIf { it >= 0 }?.let { it to delimiter.length }
        }.map { input.substring(it) }.toList()

    @Test
    fun delimitedRangesHonourLimitEmptyMatchesAndStart() {
        assertEquals(listOf("a", "b", "c"), split("a,b,c", 0, 0, ","))
        // A limit of 2 yields at most two pieces, the last keeping the unsplit rest.
        assertEquals(listOf("a", "b,c"), split("a,b,c", 0, 2, ","))
        // An empty delimiter matches everywhere; the search moves on by one so it never sticks.
        assertEquals(listOf("", "a", "b", ""), split("ab", 0, 0, ""))
        // A negative start acts as 0.
        assertEquals(listOf("a", "b"), split("a,b", -5, 0, ","))
        // A start past the end still yields one empty piece.
        assertEquals(listOf(""), split("a,b", 10, 0, ","))
    }
}
