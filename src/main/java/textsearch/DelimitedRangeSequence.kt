package textsearch

/**
 * A sequence of string sub-ranges split by a delimiter.
 *
 * @param input a character sequence to split into sub-sequences.
 * @param startIndex an index at the [input] character sequence to start searching from.
 * @param limit maximum number of sub-sequences to be produced, or 0 for no limit.
 * @param getNextMatch a callback function that returns the start index and length of the delimiter
 * matched at the specified index, or `null` if not found.
 */
internal class DelimitedRangeSequence(
  private val input: CharSequence,
  private val startIndex: Int,
  private val limit: Int,
  private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

  override fun iterator(): Iterator<IntRange> = iterator {
    // An out-of-range startIndex is clamped to the input, so splitting begins at one of its ends.
    var currentStartIndex = startIndex.coerceIn(0, input.length)
    var nextSearchIndex = currentStartIndex
    var counter = 0

    while (true) {
      if (nextSearchIndex < 0) {
        break
      }
      // The last allowed range takes the whole rest, e.g. limit 2 on "a,b,c" gives "a" and "b,c".
      if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
        // When the start is already past the last character, this yields an empty range.
        yield(currentStartIndex..input.lastIndex)
        break
      }

      val match = getNextMatch(input, nextSearchIndex)
      if (match != null) {
        val (index, length) = match
        // The range ends before the delimiter, so delimiters are never part of a piece.
        yield(currentStartIndex until index)
        currentStartIndex = index + length
        // Reached an empty match, so will increment starting search index to avoid getting stuck.
        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
      }
      else {
        yield(currentStartIndex..input.lastIndex)
        break
      }
    }
  }
}
