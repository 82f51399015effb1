package jacuzzi.util.event.notification;

import jacuzzi.util.identifier.UniqueIdentifier;

/**
 * Counterpart of NotificationReceiver: a subscribed receiver is later called with this emitter's
 * identifier. Either overload may reject its arguments with IllegalArgumentException. The longer
 * one adds interval, delta-ratio and limit settings on top of the forEveryEvent choice.
 */
public interface NotificationEmitter
{
    /**
     * Subscribes a NotificationReceiver to receive notification messages.
     * 
     * @param notificationReceiver
     * @param forEveryEvent
     *            if true, Notifications will be sent for every single event occurred, else only if the default time has elapsed
     * @return a UniqueIdentifier, which is used by this sender to cancel the subscription if needed
     * @throws IllegalArgumentException
     */
    public UniqueIdentifier subscribe(NotificationReceiver notificationReceiver,
            boolean forEveryEvent) throws IllegalArgumentException;

    /**
     * Subscribes a NotificationReceiver to receive notification messages.
     * All additional parameters will influence the notification parameters: <br>
     * notificationIntervalTime: a notification is only sent if the given time amount has elapsed
     * since the last notification sent<br>
     * notificationDeltaRatio: a notification is only sent if an event was submitted, along with a
     * result value that didn't change the previous value by the calculated
     * amount<br>
     * notificationLimit: no more notifications will be sent if the defined limit is reached<br>
     * 
     * @param notificationReceiver
     * @param forEveryEvent
     *            if true, Notifications will be sent for every single event occurred, else only if the default time has elapsed
     * @param notificationIntervalTime
     * @param notificationDeltaRatio
     * @param limit
     * @return a UniqueIdentifier, which is used by this sender to cancel the subscription if needed
     * @throws IllegalArgumentException
     */
    public UniqueIdentifier subscribe(NotificationReceiver notificationReceiver,
            boolean forEveryEvent, long notificationIntervalTime, double notificationDeltaRatio,
            int limit) throws IllegalArgumentException;
}
