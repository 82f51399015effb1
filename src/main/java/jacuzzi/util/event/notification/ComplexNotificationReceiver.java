package jacuzzi.util.event.notification;

import jacuzzi.util.identifier.UniqueIdentifier;

/**
 * Complex Notification Receiver.
 *
 * @param <T>
 */
public interface ComplexNotificationReceiver<T>
{

    /**
     * A new event has been triggered.
     * 
     * @param emitterID
     *            the {@link UniqueIdentifier} of the {@link ComplexNotificationEmitter}
     * @param event
     *            the event
     * @param eventCount
     *            number of this event which happened in the defined time frame
     */
    public void newEvent(UniqueIdentifier emitterID, T event, int eventCount);
}
