package rs.lib.mp.pixi

/**
 * Orders names by the text before a trailing number, then by that number's value, so walk2 comes
 * before walk10; a name without the number comes first.
 */
class RegionNameComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val aText = a.trimEnd(Char::isDigit)
        val bText = b.trimEnd(Char::isDigit)
        val result = aText.compareTo(bText)
        if (result != 0) {
            return result
        }
        // No digits gives null, which sorts first; BigInteger takes any length; walk01 and walk1
        // compare equal.
        return compareValues(a.substring(aText.length).toBigIntegerOrNull(), b.substring(bText.length).toBigIntegerOrNull())
    }
}
