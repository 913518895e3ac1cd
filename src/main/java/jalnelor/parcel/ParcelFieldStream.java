/*
 * Reads and writes fields in a Parcel as records of an int length, an int key, then the data. When
 * a field starts, startField goes back and patches the length of the field before it, so the last
 * field's length stays 0. findField walks records forward from dataPos, keeping the last key read
 * in fieldKey. beginSection makes a nested stream over the same parcel with the same caches and a
 * deeper indent.
 */
package jalnelor.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import app.jalnelor.ui.Strings;

public final class ParcelFieldStream extends ParcelReaderBase {
    public final Parcel parcel;
    public final int dataStart;
    public final int dataEnd;
    public int dataPos;
    /**
     * Maps each written key to the parcel position of its length slot.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * -1 means no field has been started yet.
     */
    public int openField = -1;
    public final String indent;
    public int fieldKey = -1;

    public ParcelFieldStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelFieldStream(Parcel parcel, int start, int end, String indent, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.dataStart = start;
        this.dataEnd = end;
        this.dataPos = start;
        this.indent = indent;
    }

    @Override
    public final ParcelFieldStream beginSection() {
        Parcel dup = parcel;
        int start = dup.dataPosition();
        // The child ends where this stream has read up to, or at dataEnd if nothing has been read.
        int end = dataPos == dataStart ? dataEnd : dataPos;
        return new ParcelFieldStream(dup, start, end, Strings.appendBoth(new StringBuilder(), indent, "  "), readCache, writeCache, parcelizerCache);
    }

    @Override
    public final void startField(int key) {
        int prevField = openField;
        SparseIntArray tmp = offsets;
        Parcel file = parcel;
        if (prevField >= 0) {
            // Patch the length of the previously opened field.
            int put = tmp.get(prevField);
            int writeStart = file.dataPosition();
            file.setDataPosition(put);
            // The length covers the 8-byte header: with the slot at 100 and the position now at
            // 132, it writes 32.
            file.writeInt(writeStart - put);
            file.setDataPosition(writeStart);
        }
        openField = key;
        tmp.put(key, file.dataPosition());
        file.writeInt(0);
        file.writeInt(key);
    }

    @Override
    public final boolean findField(int key) {
        while (true) {
            int pos = dataPos;
            int end = dataEnd;
            boolean keyToFind = false;
            if (pos < end) {
                int thisKey = fieldKey;

                if (thisKey == key) return true;
                String thisKeyStr = String.valueOf(thisKey);
                String keyStr = String.valueOf(key);

                // Keys are compared as decimal strings, so a current key of 9 sorts after a wanted
                // 10 ("9" > "10").
                int diff = thisKeyStr.compareTo(keyStr);

                // Stop once the current key sorts after the wanted one.
                if (diff > 0) return false;

                parcel.setDataPosition(dataPos);

                int length = parcel.readInt();
                fieldKey = parcel.readInt();
                // Because the length includes the header, this lands on the next field's length
                // slot.
                // A length still 0 is the last field, which runs to the end.
                dataPos = length > 0 ? dataPos + length : end;
                continue;
            }
            if (fieldKey == key) keyToFind = true;
            return keyToFind;
        }
    }
}
