/*
 * Holds a KeyType and a Feature together as a value key. Equality compares both fields, and the
 * hash is computed from the same two fields, so equal keys hash alike. toString renders both
 * fields with labels through a LoginTask helper.
 */
package app.alribex.tasks2;

import app.alribex.auth.LoginTask;
import app.alribex.common.Feature;
import app.alribex.util.Equality;

import java.util.Arrays;

public final class FeatureKey {
    public final KeyType key;
    public final Feature feature;

    public FeatureKey(KeyType key, Feature feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FeatureKey)) return false;
        FeatureKey other = (FeatureKey) obj;
        // Both fields must match, and Equality.areEqual decides how nulls compare.
        return Equality.areEqual(this.key, other.key) && Equality.areEqual(this.feature, other.feature);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode accepts null elements, so a null field still produces a hash.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        LoginTask helper = new LoginTask(this);
        helper.add(this.key, "key");
        helper.add(this.feature, "feature");
        return helper.toString();
    }
}
