/*
 * Holds a two-dimensional float weight array and a float bias array, with equals, hashCode and
 * toString built over both.
 */
package app.jalnelor.ui;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class LinearHead {
    public final float[][] weights;
    public final float[] bias;

    public LinearHead(float[][] weights, float[] bias) {
        Intrinsics.checkNotNullParameter(weights, "weights");
        this.weights = weights;
        // Unlike weights, bias is not null-checked; Arrays.hashCode and Arrays.toString both
        // accept null.
        this.bias = bias;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinearHead)) {
            return false;
        }
        LinearHead linearHead = (LinearHead) obj;
        // areEqual on arrays falls back to Object.equals, so two instances are equal only when
        // they share the same array objects, not merely equal numbers.
        return Intrinsics.areEqual(this.weights, linearHead.weights) && Intrinsics.areEqual(this.bias, linearHead.bias);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bias) + (Arrays.hashCode(this.weights) * 31);
    }

    @Override
    public final String toString() {
        return "Head(weights=" + Arrays.toString(this.weights) + ", bias=" + Arrays.toString(this.bias) + ")";
    }
}
