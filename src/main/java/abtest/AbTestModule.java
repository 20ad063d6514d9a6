package abtest;

import app.ab.AbTestResolver;

/**
 * The A/B test service: its resolver holds the tests' assignments.
 */
public interface AbTestModule {

    AbTestResolver getConfig();
}
