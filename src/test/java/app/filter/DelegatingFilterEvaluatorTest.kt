package app.filter

import app.attr.AnyOfFilter
import app.attr.Attribute
import app.attr.Attribute.AttrValue
import app.attr.CompositeFilter
import app.attr.DefaultFilter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DelegatingFilterEvaluatorTest {
    private val evaluator = DelegatingFilterEvaluator { key -> key == "premium" }

    @Test fun attributesMatchOnTheUserKeys() {
        assertTrue(evaluator.matches(Attribute("premium", AttrValue.TRUE)))
        assertFalse(evaluator.matches(Attribute("premium", AttrValue.FALSE)))
        assertTrue(evaluator.matches(Attribute("registered", AttrValue.FALSE)))
        assertTrue(evaluator.matches(Attribute("registered", AttrValue.ANY)))
        assertFalse(evaluator.matches(DefaultFilter(false)))
    }

    @Test fun compositesNeedAllAndAnyOfNeedsOne() {
        val premium = Attribute("premium", AttrValue.TRUE)
        val registered = Attribute("registered", AttrValue.TRUE)
        assertFalse(evaluator.matches(CompositeFilter(listOf(premium, registered))))
        assertTrue(evaluator.matches(AnyOfFilter(listOf(registered, premium))))
        assertFalse(evaluator.matches(AnyOfFilter(emptyList())))
        assertTrue(evaluator.matches(CompositeFilter(emptyList())))
    }
}
