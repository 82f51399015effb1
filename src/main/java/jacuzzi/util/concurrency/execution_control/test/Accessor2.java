package jacuzzi.util.concurrency.execution_control.test;

import jacuzzi.util.concurrency.execution_control.PausableElement;

/**
 * A second accessor of a pausable element, printing its own name.
 */
public class Accessor2 extends Accessor1
{
	/**
	 * Makes the same accesses as Accessor1. Only the printed class name differs.
	 */
	public Accessor2(PausableElement pausableElement)
	{
		super(pausableElement);
	}
}
