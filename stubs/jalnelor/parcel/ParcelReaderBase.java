package jalnelor.parcel;

import collection.PropertyList;

/**
 * Stand-in for androidx.versionedparcelable.VersionedParcel under another name: the three caches
 * handed from a stream to its sections, and the field calls that a stream implements.
 */
public abstract class ParcelReaderBase {
    public final PropertyList names;
    public final PropertyList types;
    public final PropertyList values;

    public ParcelReaderBase(PropertyList names, PropertyList types, PropertyList values) {
        this.names = names;
        this.types = types;
        this.values = values;
    }

    public abstract ParcelReaderBase beginSection();

    public abstract void startField(int key);

    public abstract boolean findField(int key);
}
