package jacuzzi.util.event.notification;

import jacuzzi.util.identifier.UniqueIdentifier;

/**
 * Complex Notification Sender.
 *
 * @param <T>
 */
public interface ComplexNotificationEmitter<T>
{
    /**
     * Subscribes a ComplexNotificationReceiver to receive notification messages for the given event.
     * 
     * @param notificationReceiver
     * @param event
     * @return a UniqueIdentifier, which is used by this sender to cancel the subscription if needed
     * @throws IllegalArgumentException
     */
    public UniqueIdentifier subscribe(ComplexNotificationReceiver<T> notificationReceiver, T event)
            throws IllegalArgumentException;

    /**
     * Subscribes a ComplexNotificationReceiver to receive notification messages for the given event.
     * All additional parameters will influence the notification parameters: <br>
     * notificationIntervalTime: a notification is only sent if the given time amount has elapsed
     * since the last notification sent<br>
     * notificationLimit: no more notifications will be sent if the defined limit is reached<br>
     * 
     * @param notificationReceiver
     * @param event
     * @param notificationIntervalTime
     * @param notificationLimit
     * @return a UniqueIdentifier, which is used by this sender to cancel the subscription if needed
     * @throws IllegalArgumentException
     */
    public UniqueIdentifier subscribe(ComplexNotificationReceiver<T> notificationReceiver, T event,
            long notificationIntervalTime, int notificationLimit) throws IllegalArgumentException;

}
