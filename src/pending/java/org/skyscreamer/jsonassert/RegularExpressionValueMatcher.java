/*
 * Matches a JSON value against a regular expression that must cover the whole value. The pattern
 * is either constant, compiled once in the constructor, or dynamic when none was given, taken from
 * the expected value on each comparison. Both values are converted with toString first.
 */
package org.skyscreamer.jsonassert;

import android.support.v4.media.b_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegularExpressionValueMatcher<T> implements ValueMatcher<T> {
    private final Pattern expectedPattern;

    public RegularExpressionValueMatcher() {
        this((String)null);
    }

    /**
     * A null expression leaves expectedPattern null, which selects dynamic mode; a bad expression
     * is rethrown as IllegalArgumentException carrying the syntax error.
     */
    public RegularExpressionValueMatcher(String regularExpression) throws IllegalArgumentException {
        try {
            Pattern pattern = null;
            if (regularExpression != null) {
                pattern = Pattern.compile(regularExpression);
            }

            expectedPattern = pattern;
        } catch (PatternSyntaxException e) {
            throw new IllegalArgumentException(b_2.a("Constant expected pattern invalid: ").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public boolean equal(T actualValue, T expectedValue) {
        String actual = actualValue.toString();
        String pattern = expectedValue.toString();

        try {
            // In dynamic mode the expected value is recompiled on every call, so its syntax errors
            // surface here as ValueMatcherException.
            Pattern patternCompiled = !this.isStaticPattern() ? Pattern.compile(pattern) : this.expectedPattern;
            String patternStringCompiled = patternCompiled.toString();
            Matcher m = patternCompiled.matcher(actual);
            // matches requires the whole string, so the pattern \d+ accepts 123 but not a123; a
            // mismatch throws instead of returning false.
            if (!m.matches()) {
                throw new ValueMatcherException(this.getPatternType() + " expected pattern did not match value", patternStringCompiled, actual);
            } else {
                return true;
            }
        } catch (PatternSyntaxException e) {
            throw new ValueMatcherException(this.getPatternType() + " expected pattern invalid: " + e.getMessage(), e, pattern, actual);
        }
    }

    private String getPatternType() {
        return this.isStaticPattern() ? "Constant" : "Dynamic";
    }

    private boolean isStaticPattern() {
        return this.expectedPattern != null;
    }
}
