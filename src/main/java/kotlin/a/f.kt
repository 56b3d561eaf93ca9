package kotlin.a

import java.util.Comparator

internal object f : Comparator<Comparable<Any?>> {
    /**
     * Operands swapped for descending order; reversed() returns e.
     */
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = e
}
