/*
 * Checks function combinators on plain lambdas, BigDecimal predicates and RxJava mapNotNull,
 * recording calls into lists and comparing them.
 */
package com.vellaza

import com.obsavo.statemachine.base.*
import com.obsavo.viewmodel.*
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.*
import org.junit.Test
import java.math.BigDecimal

class CombinatorsTest {

    @Test
    fun actionCombinators() {
        val log = mutableListOf<String>()
        val record: (String) -> Unit = { log += it }
        var extracted = 0
        (record.map<Int, String> { extracted++; "1:$it" } and record.map { "2:$it" })(7)
        (record.map<Int, String> { extracted++; "1:$it" })(8)
        // and runs its two actions in order on one input; each map runs its extractor once per
        // call, two calls in all.
        assertEquals(listOf("1:7", "2:7", "1:8"), log)
        assertEquals(2, extracted)

        log.clear()
        val failing: (String) -> Unit = { error("first") }
        // A throw in the first action stops the chain: x never reaches the log asserted below.
        assertThrows(IllegalStateException::class.java) { (failing and record)("x") }
        record.ifNotNull()(null)
        record.ifNotNull()("kept")
        val positive = record.whenever<String> { it.startsWith("+") }
        positive("-1")
        positive("+1")
        var tests = 0
        // The predicate runs once per call, and a false result goes to the otherwise branch
        // instead.
        val signed = record.whenever<String> { tests++; it.startsWith("+") }.otherwise { log += "else$it" }
        signed("+2")
        signed("-2")
        assertEquals(listOf("kept", "+1", "+2", "else-2"), log)
        assertEquals(2, tests)

        val flags = mutableListOf<String>()
        val flag: (Boolean) -> Unit = { flags += "$it" }
        // whenTrue passes only true and whenFalse passes only false, giving one entry each.
        listOf(true, false).forEach { flag.whenTrue()(it); flag.whenFalse()(it) }
        assertEquals(listOf("true", "false"), flags)
    }

    @Test
    fun bigDecimalPredicatesCompareByValueButIsEqualByScale() {
        val one = BigDecimal("1.0")
        val same = BigDecimal("1.00")
        val above = BigDecimal("1.01")
        val below = BigDecimal("0.99")
        assertEquals(listOf(false, true, false), listOf(same, above, below).map(isGreaterThan(one)))
        assertEquals(listOf(false, false, true), listOf(same, above, below).map(isLessThan(one)))
        assertEquals(listOf(true, false, true), listOf(same, above, below).map(isEqualOrLessThan(one)))
        assertEquals(listOf(true, true, false), listOf(same, above, below).map(isGreaterOrEqual(one)))
        // isEqual follows BigDecimal equals, so 1.0 and 1.00 differ, while the ordering predicates
        // above compare values.
        assertFalse(isEqual(one)(same))
        assertTrue(isEqual(one)(BigDecimal("1.0")))

        // orIfNull gives the stated result for a null input and defers to the predicate otherwise.
        val nullable = isGreaterThan(one) orIfNull true
        assertEquals(listOf(true, true, false), listOf(null, above, below).map(nullable))
        assertFalse((isGreaterThan(one) orIfNull false)(null))
    }

    @Test
    fun mapNotNullDropsNullsAndErrorsOnThrow() {
        Observable.just(1, 2, 3, 4).mapNotNull { if (it % 2 == 0) it * 10 else null }
            .test().assertValues(20, 40).assertComplete()
        // A throw ends the stream with that error after the values already emitted.
        Observable.just(1, 2, 3).mapNotNull { if (it == 2) error("boom") else it }
            .test().assertValues(1).assertError(IllegalStateException::class.java)
    }
}
