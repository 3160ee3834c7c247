package sequences

/**
 * A sequence that repeatedly applies a function to its own result (or instead the [initializer] result)
 * and yields the result of each applying of the function until a `null` value is reached.
 */
class GeneratedSequence<T : Any>(
  private val initializer: () -> T?,
  private val nextFunction: (T) -> T?
) : Sequence<T> {
  /**
   * initializer runs again for each iterator, so the sequence can be iterated repeatedly; a null
   * start gives nothing.
   */
  override fun iterator(): Iterator<T> = iterator {
    var nextValue = initializer()
    while (nextValue != null) {
      yield(nextValue)
      nextValue = nextFunction(nextValue)
    }
  }
}
