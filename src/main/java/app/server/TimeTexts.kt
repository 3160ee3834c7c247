package app.server

/** The last elapsed time shown, kept so that the result page can show a session that has ended. */
class TimeTexts {
    var hours = "00"
    var minutes = "00"
    var seconds = "00"

    /** Takes an "HH:MM:SS" text. */
    fun set(text: String) {
        // A text with fewer than three parts throws IndexOutOfBoundsException; parts past the
        // third are ignored.
        val parts = text.split(":")
        hours = parts[0]
        minutes = parts[1]
        seconds = parts[2]
    }

    companion object {
        @JvmField
        val instance = TimeTexts()
    }
}
