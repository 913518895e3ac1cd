/*
 * Maps a value to another, given its index as Serializable.
 */
package jalnelor.ui;

import java.io.Serializable;

public interface Mapper {
    public Object apply(Object arg, Serializable index);
}
