package jalnelor.parcel;

import androidx.collection.ArrayMap;

/**
 * Stand-in for androidx.versionedparcelable.VersionedParcel under another name (a stream cannot
 * extend the real one without its two dozen other abstract members): the three caches handed from a
 * stream to its sections, and the field calls that a stream implements.
 */
public abstract class ParcelReaderBase {
    public final ArrayMap readCache;
    public final ArrayMap writeCache;
    public final ArrayMap parcelizerCache;

    public ParcelReaderBase(ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract ParcelReaderBase beginSection();

    public abstract void startField(int key);

    public abstract boolean findField(int key);
}
