package analytics.experiments;

import android.content.Context;

import connector.AnalyticsConnector;

import inject.Provider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A utility for replacing all experiments at once.
 */
public class ExperimentReplacer {
    /**
     * The provider is asked again on every call, so each operation uses whatever connector it
     * returns at that moment.
     */
    private final Provider<AnalyticsConnector> analyticsProvider;
    private final String origin;
    /**
     * Filled on first use by getMaxEvents, with null meaning not yet queried. Once set it is kept
     * for the life of this object.
     */
    private Integer cachedEventLimit;

    public ExperimentReplacer(Context context, Provider<AnalyticsConnector> analyticsProvider, String origin) {
        this.analyticsProvider = analyticsProvider;
        this.origin = origin;
        this.cachedEventLimit = null;
    }

    private void logEvent(AnalyticsConnector.ConditionalUserProperty conditionalUserProperty) {
        this.analyticsProvider.get().setConditionalUserProperty(conditionalUserProperty);
    }

    /**
     * Experiments are pushed in list order, evicting from the front of the stored list until there
     * is room. Example: limit 3, two stored, two new. The first new one fits (2 < 3); the second
     * evicts the first stored entry, leaving 3.
     */
    private void pushExperiments(List<Experiment> newExperiments) {
        /*
         * Adds the new experiments to the Analytics SDK taking care to not surpass
         * the maximum stored experiments.
         */
        Deque<AnalyticsConnector.ConditionalUserProperty> old =
                new ArrayDeque<>(this.getExperiments());
        int eventLimit = this.getMaxEvents();

        for (Experiment exp : newExperiments) {
            // Using >= keeps the count at or below eventLimit once the new event is offered below.
            while (old.size() >= eventLimit) {
                // Clear the older experiment to leave space for new.
                AnalyticsConnector.ConditionalUserProperty older = old.pollFirst();
                clearExperiment(older.name);
            }

            AnalyticsConnector.ConditionalUserProperty event = exp.toConditionalUserProperty(this.origin);
            logEvent(event);
            // Tracking the pushed event makes later iterations count it toward the limit.
            old.offer(event);
        }
    }

    /**
     * Converts in order. If Experiment.fromMap throws for any map, the whole call fails before
     * anything is cleared or pushed.
     */
    private static List<Experiment> toExperiments(
            List<Map<String, String>> mapExperiments) throws ExperimentException {
        List<Experiment> exps = new ArrayList<>();
        for (Map<String, String> mapEx : mapExperiments) {
            exps.add(Experiment.fromMap(mapEx));
        }

        return exps;
    }

    private List<AnalyticsConnector.ConditionalUserProperty> getExperiments() {
        return this.analyticsProvider.get().getConditionalUserProperties(this.origin, "");
    }

    /**
     * Keeps the order of from. Two entries with the same id are both kept, because existingIds is
     * not updated here.
     */
    private ArrayList<Experiment> filterNew(List<Experiment> from, Set<String> existingIds) {
        // find experiments that are not present already
        ArrayList<Experiment> newExps = new ArrayList<>();
        for (Experiment exp : from) {
            String expId = exp.getId();
            if (!existingIds.contains(expId)) {
                newExps.add(exp);
            }
        }

        return newExps;
    }

    /**
     * A stored property counts as still needed when its name equals one of the new experiment ids.
     */
    private ArrayList<AnalyticsConnector.ConditionalUserProperty> filterStale(List<AnalyticsConnector.ConditionalUserProperty> from, Set<String> newIds) {
        // find experiments that are not needed anymore
        ArrayList<AnalyticsConnector.ConditionalUserProperty> stale = new ArrayList<>();
        for (AnalyticsConnector.ConditionalUserProperty event : from) {
            if (!newIds.contains(event.name)) {
                stale.add(event);
            }
        }

        return stale;
    }

    /**
     * The limit is queried from the connector at most once per instance.
     */
    private int getMaxEvents() {
        if(this.cachedEventLimit == null) {
            this.cachedEventLimit = this.analyticsProvider.get().getMaxUserProperties(this.origin);
        }

        return this.cachedEventLimit;
    }

    private void clearExperiment(String id) {
        this.analyticsProvider.get().clearConditionalUserProperty(id, null, null);
    }

    private void clearExperiments(Collection<AnalyticsConnector.ConditionalUserProperty> experiments) {
        for (AnalyticsConnector.ConditionalUserProperty exp : experiments) {
            clearExperiment(exp.name);
        }
    }

    /**
     * Stale entries are cleared before pushing, so pushExperiments re-reads the stored list with
     * those slots already freed. Experiments whose id is both stored and new are left as they are,
     * even if their other fields differ.
     */
    private void applyExperiments(List<Experiment> newExperiments) throws ExperimentException {
        // An empty list goes through clear(), which checks availability again.
        if (newExperiments.isEmpty()) {
            // If it has no new experiments, just clear all.
            clear();
            return;
        }

        Set<String> newExpIds = new HashSet<>();
        for (Experiment newExp : newExperiments) {
            newExpIds.add(newExp.getId());
        }

        List<AnalyticsConnector.ConditionalUserProperty> oldExps = this.getExperiments();

        Set<String> oldExpIds = new HashSet<>();
        for (AnalyticsConnector.ConditionalUserProperty event : oldExps) {
            oldExpIds.add(event.name);
        }

        ArrayList<AnalyticsConnector.ConditionalUserProperty> stale = this.filterStale(oldExps, newExpIds);
        this.clearExperiments(stale);

        List<Experiment> newExps = this.filterNew(newExperiments, oldExpIds);
        this.pushExperiments(newExps);
    }

    /**
     * This only checks what the provider returns now; later calls fetch the connector again.
     */
    private void checkAvailable() throws ExperimentException {
        if (this.analyticsProvider.get() == null) {
            throw new ExperimentException("The Analytics SDK is not available. " +
                    "Please check that the Analytics SDK is included in your app dependencies.");
        }
    }

    /**
     * Clears all experiments for this origin.
     *
     * @throws ExperimentException if something went wrong while clearing
     */
    public void clear() throws ExperimentException {
        this.checkAvailable();
        this.clearExperiments(this.getExperiments());
    }

    /**
     * Replaces all experiments for this origin to the given replacements.
     * If the given replacement is empty, it erases all previous experiments.
     *
     * @param replacementExperiments the list of replacement experiments
     * @throws IllegalArgumentException if replacementExperiments is null
     * @throws ExperimentException if something went wrong while replacing
     */
    public void replace(List<Map<String, String>> replacementExperiments) throws ExperimentException {
        // Availability is checked before the argument, so a missing SDK is reported even when the
        // list is null.
        this.checkAvailable();

        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }

        // Every map is converted before any change, so one bad map leaves the stored experiments
        // untouched.
        List<Experiment> experiments = toExperiments(replacementExperiments);
        this.applyExperiments(experiments);
    }
}
