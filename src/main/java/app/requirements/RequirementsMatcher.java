package app.requirements;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

/**
 * Checker class for inclusion of requirements with capabilities.
 */
public final class RequirementsMatcher {
    public static final RequirementsMatcher INSTANCE = new RequirementsMatcher();
    private RequirementsMatcher() {}

    /**
     * Checks whether the capabilities of each operand cover the requirements of the other.
     *
     * @param operand1 first operand.
     * @param operand2 second operand.
     *
     * @return true if both operands meet each other's requirements.
     *
     * @see RequirementsCapabilities
     */
    public final boolean matches(final RequirementsCapabilities operand1, final RequirementsCapabilities operand2) {
        Intrinsics.checkNotNullParameter(operand1, "operand1");
        Intrinsics.checkNotNullParameter(operand2, "operand2");
        // Matching is symmetric: each side's capabilities must contain all of the other's
        // requirements. An empty requirement set is always satisfied. Example: A requires {x} and
        // offers {y}, B requires {y} and offers {x}, so they match. If B instead offers nothing,
        // they do not.
        return operand2.getCapabilities().containsAll(operand1.getRequirements()) &&
                operand1.getCapabilities().containsAll(operand2.getRequirements());
    }

    /**
     * Data container describing the requirements and capabilities of an object.
     */
    public static final class RequirementsCapabilities {
        private final Set<String> requirements;
        private final Set<String> capabilities;

        public RequirementsCapabilities(final Set<String> requirements, final Set<String> capabilities) {
            Intrinsics.checkNotNullParameter(requirements, "requirements");
            Intrinsics.checkNotNullParameter(capabilities, "capabilities");
            // The sets are stored as given, not copied, so later changes to them by the caller
            // change matching, equality and hashCode.
            this.requirements = requirements;
            this.capabilities = capabilities;
        }

        public final Set<String> getCapabilities() {
            return capabilities;
        }

        public final Set<String> getRequirements() {
            return requirements;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RequirementsCapabilities)) {
                return false;
            }
            final RequirementsCapabilities capabilitiesTuple = (RequirementsCapabilities)other;
            return Intrinsics.areEqual(requirements, capabilitiesTuple.requirements) &&
                    Intrinsics.areEqual(capabilities, capabilitiesTuple.capabilities);
        }

        @Override
        public int hashCode() {
            // Both sets feed the hash, matching the two fields compared in equals.
            return requirements.hashCode() * 31 + capabilities.hashCode();
        }

        @Override
        public String toString() {
            return "RequirementsCapabilities(requirements=" + requirements + ", capabilities=" + capabilities + ")";
        }
    }
}
