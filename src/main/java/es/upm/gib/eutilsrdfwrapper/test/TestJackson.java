/*
 * Uses the same history-server paging as the cancer search, but for an author-field query with 200
 * results per page. The initial URL sets no retmax, so the first response uses the service's
 * default count.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.eutils.EUtilsWrapper;
import es.upm.gib.eutilsrdfwrapper.eutils.ResultsParser;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.Util;

import java.net.URL;

import org.jdom.Document;

public class TestJackson {

	public static void main(String[] args) {
		try{
			String database="pubmed";
			int retmax=200;
			int retstart=0;
			String initSearch="http://eutils.ncbi.nlm.nih.gov/entrez/eutils/esearch.fcgi?db=pubmed&term=jackson[AUTH]&usehistory=y";
			Document doc=EUtilsWrapper.launchQuery(new URL(initSearch));
			Util.displayXML(doc,"INITIAL SEARCH");
			String webEnv=ResultsParser.getWebEnv(doc);
			String queryKey=ResultsParser.getQueryKey(doc);
			// With retmax=200 the offsets run 0, 200, up to 1800, so at most the first 2000 UIDs
			// are requested.
			for(int i=0; i<10;i++){
				retstart=i*retmax;
				URL url=EUtilsWrapper.esearch(database,"",new DoubleElement<String, String>("WebEnv",webEnv),new DoubleElement<String, String>("query_key",queryKey),new DoubleElement<String, String>("retmax",retmax+""),new DoubleElement<String, String>("retstart",retstart+""));
				doc=EUtilsWrapper.launchQuery(url);
				Util.displayXML(doc);

				// The returned UID list is not kept; the call only runs the parser on each page.
				ResultsParser.getUIDListFromSearch(doc);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	

}
