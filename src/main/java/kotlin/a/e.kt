package kotlin.a

import java.util.Comparator

internal object e : Comparator<Comparable<Any?>> {
    /**
     * Natural ascending order; reversed() returns f, which swaps the operands.
     */
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = f
}
