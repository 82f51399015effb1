/*
 * Wraps a long so identifiers compare, hash and print by value; its constructor is
 * package-private, so outside code gets them from UniqueIdentifierFactory, numbered from 1.
 */
package jacuzzi.util.identifier;

import java.io.Serializable;

/**
 * An identifier, equal to another one with the same value.
 */
public class UniqueIdentifier implements Serializable {

    private final long value;

    UniqueIdentifier(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UniqueIdentifier && ((UniqueIdentifier) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
