package app.filter

import app.attr.AnyOfFilter
import app.attr.Attribute
import app.attr.Attribute.AttrValue
import app.attr.CompositeFilter
import app.attr.DefaultFilter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The evaluator's edge rules that the served pages do not take (their filters run from the start in TourFiltersFromStartTest). */
class DelegatingFilterEvaluatorTest {
    private val evaluator = DelegatingFilterEvaluator { key -> key == "premium" }

    @Test fun anyMatchesEitherStatusAndEmptyGroupsFollowTheirRule() {
        assertTrue(evaluator.matches(Attribute("premium", AttrValue.ANY)))
        assertTrue(evaluator.matches(Attribute("registered", AttrValue.ANY)))
        assertFalse(evaluator.matches(DefaultFilter(false)))
        assertFalse(evaluator.matches(AnyOfFilter(emptyList())))
        assertTrue(evaluator.matches(CompositeFilter(emptyList())))
    }
}
