/*
 * Binds one receiver to the emitter ID, event, interval and limit it was subscribed with. newEvent
 * forwards each call straight to the receiver with the stored emitter ID, the event passed in, and
 * a count of 1.
 */
package jacuzzi.util.event.notification;

import jacuzzi.util.identifier.UniqueIdentifier;

public class ComplexNotificationReceiverHandler<T>
{
    private ComplexNotificationReceiver<T> notificationReceiver;
    private UniqueIdentifier emitterID;
    private T event;
    private Long millis;
    private int limit;
    private int receivedEventCount;

    ComplexNotificationReceiverHandler(ComplexNotificationReceiver<T> notificationReceiver,
            UniqueIdentifier emitterID, T event, Long millis, int limit)
    {
        this.notificationReceiver = notificationReceiver;
        this.emitterID = emitterID;
        this.event = event;
        this.millis = millis;
        this.limit = limit;
        this.receivedEventCount = 0;
    }

    void newEvent(T event)
    {
        this.notificationReceiver.newEvent(this.emitterID, event, 1);
    }
}
