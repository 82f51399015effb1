/*
 * Pairs a list of path steps with a tag saying whether the result is read as a string, an
 * attribute or a list.
 */
package es.upm.gib.eutilsrdfwrapper.utils;

import java.util.List;

public class XMLPathResult {
	
	public static enum Type{
		STRING,    	ATTRIBUTE,		LIST;

		/**
		 * Only the exact strings "list" and "attr" match; null or any other text gives STRING.
		 */
		public static Type generateType(String type) {
			if (type != null && type.equals("list"))
				return Type.LIST;
			else if (type != null && type.equals("attr"))
				return Type.ATTRIBUTE;
			else
				return Type.STRING;
		}
	}
	
	public List<String> path;
	public Type type;
	
	public XMLPathResult(List<String> path, Type type) {
		this.path = path;
		this.type = type;
	}
}
