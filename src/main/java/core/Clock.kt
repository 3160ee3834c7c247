package core

/** Wall-clock time in milliseconds. */
object Clock {
    /**
     * Wall clock, not monotonic: a change of device time shifts it.
     */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
