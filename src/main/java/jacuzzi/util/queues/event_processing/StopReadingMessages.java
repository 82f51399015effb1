package jacuzzi.util.queues.event_processing;

/**
 * Sentence used to tell the reader that shall stop reading messages and to the
 *         handler that shall finish processing values.
 */
public final class StopReadingMessages {

        /**
         * Fixed text so the stop marker is recognisable when printed.
         */
        @Override
        public String toString() {
                return "#StopReadingMessages#";
        }

}
