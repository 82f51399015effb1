/*
 * Prints progress percentages and a completion message to standard output as the model reports
 * them.
 */
package test;

import jacuzzi.util.notification.ProgressNotification;

public class Progress implements ProgressNotification<Integer> {
    @Override
    public void addNotification(Integer i) {
        System.out.println(i + "%...");
    }

    @Override
    public void completeTask() {
        System.out.println("RDF construction complete!");
    }
}
