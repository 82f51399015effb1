/*
 * Keeps a list of receiver handlers for each event value and fans each fired event out to them.
 * Subscribing creates the list the first time an event is seen and appends a handler, so
 * subscribing the same receiver twice gives two deliveries. Both subscribe methods return the
 * processor's single emitter ID, not a per-subscription one. newEvent looks up the event and
 * forwards it to each handler in subscription order, and it ignores events that have no
 * subscribers.
 */
package jacuzzi.util.event.notification;

import jacuzzi.util.identifier.UniqueIdentifier;
import jacuzzi.util.identifier.UniqueIdentifierFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplexNotificationProcessor<T>
{
    private UniqueIdentifier emitterID;
    /**
     * A HashMap, so events are matched by equals and hashCode, and a null event is a usable key.
     */
    private Map<T, List<ComplexNotificationReceiverHandler<T>>> subscribedReceivers;

    public ComplexNotificationProcessor()
    {
        this.emitterID = UniqueIdentifierFactory.getOneStaticIdentifier();
        this.subscribedReceivers = new HashMap<T, List<ComplexNotificationReceiverHandler<T>>>();
    }

    public ComplexNotificationProcessor(UniqueIdentifier emitterID)
    {
        this.emitterID = emitterID;
        this.subscribedReceivers = new HashMap<T, List<ComplexNotificationReceiverHandler<T>>>();
    }

    public UniqueIdentifier subscribeReceiver(
            ComplexNotificationReceiver<T> notificationReceiver, T event)
    {
        if (subscribedReceivers.containsKey(event) == false)
            subscribedReceivers.put(event, new ArrayList<ComplexNotificationReceiverHandler<T>>());
        // The short form passes a null interval and a limit of 1.
        subscribedReceivers.get(event).add(
                new ComplexNotificationReceiverHandler<T>(notificationReceiver, this.emitterID,
                        event, null, 1));
        return this.emitterID;
    }

    public UniqueIdentifier subscribeReceiver(
            ComplexNotificationReceiver<T> notificationReceiver, T event,
            long notificationIntervalTime, int notificationLimit)
    {
        if (subscribedReceivers.containsKey(event) == false)
            subscribedReceivers.put(event, new ArrayList<ComplexNotificationReceiverHandler<T>>());
        Long checkedTime = checkTime(notificationIntervalTime);
        notificationLimit = checkLimit(notificationLimit);
        subscribedReceivers.get(event).add(
                new ComplexNotificationReceiverHandler<T>(notificationReceiver,
                        this.emitterID, event, checkedTime, notificationLimit));
        return this.emitterID;
    }

    /**
     * Intervals below 1 map to null, so 0 or -5 yields null while 500 stays 500.
     */
    private Long checkTime(long time)
    {
        if (time < 1)
            return null;
        else
            return time;
    }

    /**
     * Limits below 1 are raised to 1, so 0 or -3 becomes 1 while 7 stays 7.
     */
    private int checkLimit(int limit)
    {
        if (limit < 1)
            return 1;
        else
            return limit;
    }

    public void newEvent(T event) throws NullPointerException
    {
        if (subscribedReceivers.containsKey(event) == true)
        {
            for (ComplexNotificationReceiverHandler<T> notificationReceiverHandler : subscribedReceivers
                    .get(event))
            {
                notificationReceiverHandler.newEvent(event);
            }
        }
    }
}
