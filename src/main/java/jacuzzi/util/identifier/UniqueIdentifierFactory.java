package jacuzzi.util.identifier;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates identifiers that are unique within the process.
 */
public class UniqueIdentifierFactory {

    private static final AtomicLong lastValue = new AtomicLong();

    public static UniqueIdentifier getOneStaticIdentifier() {
        // The atomic increment gives concurrent callers distinct values, starting at 1.
        return new UniqueIdentifier(lastValue.incrementAndGet());
    }
}
