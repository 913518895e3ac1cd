package collection;

import androidx.collection.ArrayMap;

/** Stand-in for androidx.collection.ArrayMap under another name. */
public class PropertyList extends ArrayMap {
}
