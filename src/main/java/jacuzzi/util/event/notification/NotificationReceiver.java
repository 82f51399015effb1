/*
 * Callback given the emitter's identifier, an event count, and results as a list of lists.
 */
package jacuzzi.util.event.notification;

import jacuzzi.util.identifier.UniqueIdentifier;

import java.util.List;

public interface NotificationReceiver
{

    public void newEvent(UniqueIdentifier emitterID, int eventCount,
            List<List<Object>> result);

}
