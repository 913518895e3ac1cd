/*
 * Holds one immutable record of six values, with equality, hashing and a readable string all
 * derived from every field.
 */
package app.jalnelor.ui;

public final class TrainingReport {
    public final int confirmed;
    public final int heldOut;
    public final double baseline;
    public final double candidate;
    public final boolean adopted;
    public final long timestamp;

    public TrainingReport(int confirmed, int heldOut, double baseline, double candidate, boolean adopted, long timestamp) {
        this.confirmed = confirmed;
        this.heldOut = heldOut;
        this.baseline = baseline;
        this.candidate = candidate;
        this.adopted = adopted;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrainingReport)) {
            return false;
        }
        TrainingReport other = (TrainingReport) obj;
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
        // which matches Double.hashCode.
        return this.confirmed == other.confirmed && this.heldOut == other.heldOut && Double.compare(this.baseline, other.baseline) == 0 && Double.compare(this.candidate, other.candidate) == 0 && this.adopted == other.adopted && this.timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        // Combines all six fields in declaration order with multiplier 31, so objects that are
        // equal always share a hash.
        return (((((((((Integer.hashCode(this.confirmed) * 31) + Integer.hashCode(this.heldOut)) * 31) + Double.hashCode(this.baseline)) * 31) + Double.hashCode(this.candidate)) * 31) + Boolean.hashCode(this.adopted)) * 31) + Long.hashCode(this.timestamp);
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, for example TrainingReport(confirmed=3,
        // heldOut=1, baseline=0.5, candidate=0.75, adopted=true, timestamp=0).
        return "TrainingReport(confirmed=" + this.confirmed + ", heldOut=" + this.heldOut + ", baseline=" + this.baseline + ", candidate=" + this.candidate + ", adopted=" + this.adopted + ", timestamp=" + this.timestamp + ")";
    }
}
