/*
 * Mutable pair with public fields; toString prints both, for example (a, 3).
 */
package es.upm.gib.eutilsrdfwrapper.utils;

public class DoubleElement <E, R>{
	public E elem1;
	public R elem2;

	public DoubleElement(E elem1, R elem2){
		this.elem1 = elem1;
		this.elem2 = elem2;
	}

	public String toString(){
		return "(" + elem1 + ", " + elem2 + ")";
	}
}
