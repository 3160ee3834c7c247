package instrument

import core.AppContext
import core.Clock
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** An error report (cause and a stack trace given as a JSON array text), saved as a JSON file. */
class ErrorReport(private val cause: String?, private val stackTrace: String, unused: Any?) {
    fun save(): File {
        val time = Clock.now()
        // A null cause leaves the key out, since JSONObject.put with null removes it.
        val json = JSONObject()
            .put("cause", cause)
            .put("time", time)
            .put("stackTrace", JSONArray(stackTrace))
        val dir = File(AppContext.get().filesDir, "reports").apply { mkdirs() }
        // Named by the ms time, so two saves in the same millisecond write one file.
        return File(dir, "anr_$time.json").apply { writeText(json.toString()) }
    }
}
