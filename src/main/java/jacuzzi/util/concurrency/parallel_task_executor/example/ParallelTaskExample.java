package jacuzzi.util.concurrency.parallel_task_executor.example;

import jacuzzi.util.concurrency.parallel_task_executor.ParallelTaskExecutor;
import jacuzzi.util.concurrency.parallel_task_executor.TaskFinalizationIndicator;

/**
 * 
 * Ejecución de un par de tareas paralelas que cuentan hasta 1 millón. Las
 * tareas se ejecutan independientemente y concurrentemente, sin estar ligados a
 * ningún <code>ConcurrencyController</code>, por lo que se supone que no
 * acceden a objetos compartidos.
 * 
 */
public class ParallelTaskExample
{
    public static void main(String[] args)
    {
        CountToMillionTask ctm1, ctm2;
        TaskFinalizationIndicator tfi1, tfi2;

        ctm1 = new CountToMillionTask();
        ctm2 = new CountToMillionTask();

        // Both tasks start immediately and count concurrently on separate threads.
        tfi1 = ParallelTaskExecutor.executeParallelTask(ctm1);
        tfi2 = ParallelTaskExecutor.executeParallelTask(ctm2);
        
        System.out.println("waiting...");
        
        // Results are read only after both waits, because the counting happens on other threads.
        tfi1.waitForFinalization();
        tfi2.waitForFinalization();
        
        System.out.println("Result of the task: " + ctm1.result()
                + "/" + ctm2.result());
    }
}
