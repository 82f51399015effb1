package es.upm.gib.eutilsrdfwrapper.eutils;

import java.io.File;
import java.util.Arrays;

/**
 * Compara los listados de ficheros de los directorios Databases y DatabasesResults de EutilsRDFWrapper
 * e imprime el primer par de nombres que no coincide.
 *
 */
public class PrintDiff {

	public static void main(String[] args) {

            String[] listfiles = listDirectory("EutilsWrapper" + File.separatorChar + "Databases");
            String[] listfilesResults = listDirectory("EutilsWrapper" + File.separatorChar + "DatabasesResults");
            Arrays.sort(listfiles);
            Arrays.sort(listfilesResults);
            for (int i = 0; i < listfiles.length || i < listfilesResults.length; i++) {
                // Sorting both listings lines up files of the same name by index, so the first
                // index whose names differ is printed and the loop stops. Indices past the shorter
                // listing only print the separator.
                if (i < listfiles.length && i < listfilesResults.length && ! listfiles[i].equals(listfilesResults[i])) {
                    System.out.println(listfiles[i]);
                    System.out.println(listfilesResults[i]);
                    break;
                }
                System.out.println("----------");
            }
	}
	
	private static String[] listDirectory(String directory) {

		File dir = new File("." + File.separator + directory);
		return dir.list();

	}
}
