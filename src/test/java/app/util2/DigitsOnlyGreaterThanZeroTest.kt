package app.util2

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The count check of app.util2: digits only and above zero. */
@RunWith(RobolectricTestRunner::class)
class DigitsOnlyGreaterThanZeroTest {

    @Test
    fun twentyTypedDigitsAreCheckedInsteadOfCrashing() {
        assertTrue("12345678901234567890".isDigitsOnlyGreaterThanZero())
        assertFalse("000".isDigitsOnlyGreaterThanZero())
    }
}
