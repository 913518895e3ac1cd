package app.jalnelor.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A personal classifier head as the workspace stores it: one row of 524 weights (List of Float)
 * and one bias per category, tied to the category list and encoder by signature
 * (NoteBackup.fingerprintClasses). Every field takes part in equals, hashCode and toString.
 */
public final class ClassifierModel {
    public final String signature;
    public final ArrayList weights;
    public final List bias;

    public ClassifierModel(String signature, ArrayList weights, List bias) {
        this.signature = signature;
        this.weights = weights;
        this.bias = bias;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassifierModel)) {
            return false;
        }
        ClassifierModel other = (ClassifierModel) obj;
        return Objects.equals(signature, other.signature) && Objects.equals(weights, other.weights) && Objects.equals(bias, other.bias);
    }

    @Override
    public int hashCode() {
        return (((signature.hashCode() * 31) + weights.hashCode()) * 31) + bias.hashCode();
    }

    @Override
    public String toString() {
        return "ClassifierModel(signature=" + signature + ", weights=" + weights + ", bias=" + bias + ")";
    }
}
