/*
 * Holds four values of independent types in public mutable fields, all set together by the
 * constructor.
 */
package es.upm.gib.eutilsrdfwrapper.utils;

public class FourElements <E,R,S,T>{
	public E elem1;
	public R elem2;
	public S elem3;
	public T elem4;

	public FourElements(E elem1, R elem2, S elem3, T elem4){
		this.elem1 = elem1;
		this.elem2 = elem2;
		this.elem3 = elem3;
		this.elem4 = elem4;
	}
}
