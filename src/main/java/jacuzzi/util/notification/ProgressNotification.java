package jacuzzi.util.notification;

/**
 * Receives the progress of a task.
 *
 */
public interface ProgressNotification<T> {

    /**
     * Each call reports one progress value; completeTask() marks the end of the task.
     */
    void addNotification(T progress);

    void completeTask();
}
