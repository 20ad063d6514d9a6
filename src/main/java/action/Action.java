/*
 * Defines what every action exposes: a filter, an integer id and the actions that may follow it,
 * so actions link into a graph walked from one node to its candidates. The nested ActionFactory
 * builds operation records for one chain of actions. It fixes a chain uuid and origin once, then
 * numbers each record it creates.
 */
package action;

import app.ads.AnalyticsReporter;
import app.attr.Filter;
import app.sollevik.image.PageExecutor.ExecutionContext;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import app.operation.OperationTracker.OperationContext;
import uuid.UuidManager;

public interface Action {

    final class ActionFactory {
        private final String uuid;
        private final UuidManager uuidManager;
        private final AnalyticsReporter.OperationLayer.OperationOrigin chainOrigin;
        /**
         * Counts records created by this factory; getAndIncrement hands back the old value, so the
         * first record gets 0, the next 1, and so on.
         */
        private AtomicInteger sequence;

        public ActionFactory(UuidManager uuidManager,
                AnalyticsReporter.OperationLayer.OperationOrigin chainOrigin) {
            this.uuidManager = uuidManager;
            this.chainOrigin = chainOrigin;
            // Generated once per factory, so every record from it shares this chain uuid, while
            // createRecord asks the manager for a new uuid per record.
            this.uuid = uuidManager.generateUuid();
            this.sequence = new AtomicInteger(0);
        }

        // Each record shares the chain uuid and gets the next sequence number and a fresh uuid.
        public OperationContext createRecord(ExecutionContext executionContext,
                AnalyticsReporter.OperationLayer.OperationOrigin operationOrigin) {
            return new OperationContext(uuid, sequence.getAndIncrement(),
                    chainOrigin, executionContext.getPageContainerId(),
                    executionContext.getPageId(), uuidManager.generateUuid(),
                    operationOrigin);
        }
    }

    Filter getFilter();

    int getActionId();

    List<Action> getNextActionCandidates();
}
