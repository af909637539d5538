/*
 * Checks how the number and boolean transformers turn property text into values, including text
 * they reject.
 */
package com.github.cybeno.common.config.property.transformer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PropertyTransformersTest {

    @Test
    void numbersRejectTextThatIsNotANumber() {
        assertThrows(NumberFormatException.class, () -> new IntegerPropertyTransformer().transform("eight"));
        // A Java-style long suffix is not accepted, so "8L" fails like any non-numeric text.
        assertThrows(NumberFormatException.class, () -> new LongPropertyTransformer().transform("8L"));
    }

    @Test
    void booleanIsTrueOnlyForTrueInAnyCase() {
        BooleanPropertyTransformer transformer = new BooleanPropertyTransformer();

        assertTrue(transformer.transform("TRUE"));
        assertTrue(transformer.transform("true"));
        assertFalse(transformer.transform("yes"));
        // Null gives false rather than an exception.
        assertFalse(transformer.transform(null));
    }
}
