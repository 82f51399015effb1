/*
 * Holds three values of independent types in public mutable fields, all set by the constructor.
 */
package es.upm.gib.eutilsrdfwrapper.utils;

public class TripleElement <E, R, S>{
	public E elem1;
	public R elem2;
	public S elem3;

	public TripleElement(E elem1, R elem2, S elem3){
		this.elem1 = elem1;
		this.elem2 = elem2;
		this.elem3 = elem3;
	}
}
