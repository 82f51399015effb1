package es.upm.gib.eutilsrdfwrapper.eutils;

import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.InternalQueryState;
import es.upm.gib.eutilsrdfwrapper.motor.QueryListElement;
import es.upm.gib.eutilsrdfwrapper.utils.CacheMap;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.FourElements;
import es.upm.gib.eutilsrdfwrapper.utils.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class EUtilsWrapper {
	
	private static final String BASIC_URL = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/";
	public static final String RETMAX_FOR_SEARCHES = "200";


	public static Document dbList () {
		URL url = null;
		try {
			url = new URL(BASIC_URL+"einfo.fcgi");
			return launchQuery(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Database names are checked against the list from MetadataUpdater; every builder except einfo
	 * without arguments and egquery rejects unknown names with null.
	 */
	private static boolean existsDB(String database){
		boolean result = false;
		List<String> dbList = MetadataUpdater.getDBList();
		for (String e : dbList)
			if (e.equals(database))
				result = true;
		return result;
	}

	private static String parseTerm(String term){
		try {
			return URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	//EINFO
	public static URL einfo(DoubleElement<String,String> ...database){
		String url = BASIC_URL+"einfo.fcgi";
		// Only the first pair is used; passing more than one prints an error and sends no
		// parameter.
		if (database.length != 0){
			if(existsDB(database[0].elem2)){
				if (database.length > 1)
					System.out.println("ERROR: recibiendo parÃ¡metros, nÃºmero incorrecto");
				else
					url += "?"+database[0].elem1 + "=" + database[0].elem2;
			}
			else
				System.out.println("ERROR: la base de datos no existe en Entrez");
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	//ESEARCH
	public static URL esearch(String db, String term, DoubleElement ...args){
		// The term is URL-encoded before the empty check; an empty term stays empty, so no term
		// parameter is sent.
		term = parseTerm(term);
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		else if (term.equals(""))
			url = BASIC_URL + "esearch.fcgi?db="+db;
		else
			url = BASIC_URL + "esearch.fcgi?db="+db+"&term="+term;
		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	//EPOST
	public static URL epost(String db, List<String> id, DoubleElement ... webEnv){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "epost.fcgi?db="+db;
		if (id.size() == 0)//length de un array -> campo length, length de un String -> metodo length()...
			System.out.println("ERROR: debe recibirse al menos un UID");
		else{
			url += "&id="+id.get(0);
			// epost joins UIDs with commas, while elink below repeats id= for each UID.
			for(int i=1 ; i < id.size() ; i++)
				url += ","+id.get(i);
		}
		if (webEnv.length == 0)
			System.out.println("No se han pasado parÃ¡metros");
		else
			url += "&"+webEnv[0].elem1+"="+webEnv[0].elem2;
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	//ESUMMARY
	public static URL esummary(String db, String id, DoubleElement ... args){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "esummary.fcgi?db="+db;
		if (id == null)
			System.out.println("ERROR: debe recibirse al menos un UID");
		url += "&id="+id;
		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * Version 1.0 (por defecto en Entrez) accede al histórico de bases individuales y por eso necesita derivar1 documentSummary y documentSummarySet. La 2.0 no requiere dar nombres de las cabeceras por eso se utiliza para las querys que se van combinando.
	 */
	public static URL esummary(String db, String query_key, String WebEnv, DoubleElement ... args){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "esummary.fcgi?db="+db+"&query_key="+query_key+"&WebEnv="+WebEnv+"&version=2.0";
		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	//ELINK
	/*
	 * es necesario el dbfrom porque ahí se ha buscado
	 */
	public static URL elink(String db, String dbfrom, String cmd, List<String> id, DoubleElement ... args){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "elink.fcgi?db="+db+"&dbfrom="+dbfrom+"&cmd="+cmd;
		if (id.size() == 0)//length de un array -> campo length, length de un String -> metodo length()...
			System.out.println("ERROR: debe recibirse al menos un UID");
		else{
			url += "&id="+id.get(0);
			// Each UID is sent as a separate id parameter, not as a comma-joined list.
			for(int i=1 ; i < id.size() ; i++)
				url += "&id="+id.get(i);
		}

		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static URL elink(String db, String dbfrom, String cmd, String query_key, String WebEnv, DoubleElement ... args){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "elink.fcgi?db="+db+"&dbfrom="+dbfrom+"&cmd="+cmd+"&query_key="+query_key+"&WebEnv="+WebEnv+"&usehistory=y";
		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static URL egquery(String term){
		String url = BASIC_URL + "egquery.fcgi?term="+term;
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static URL espell(String db, String term){
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		String url = BASIC_URL + "espell.fcgi?db="+db+"&term="+term;
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	//EFETCH
	public static URL efetch(String db, String id, DoubleElement ... args){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "efetch.fcgi?db="+db;
		if (id.isEmpty())//length de un array -> campo length, length de un String -> metodo length()...
			System.out.println("ERROR: debe recibirse al menos un UID");
		url += "&id="+id;

		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		url+= "&retmode=xml";
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static URL efetch(String db, String query_key, String WebEnv, DoubleElement ... args){
		String url;
		if (!existsDB(db)){
			System.out.println("ERROR: la base de datos no existe en Entrez");
			return null;
		}
		url = BASIC_URL + "efetch.fcgi?db="+db+"&query_key="+query_key+"&WebEnv="+WebEnv;
		if (args.length != 0){
			for (DoubleElement arg : args)
				url += "&"+arg.elem1+"="+arg.elem2;
		}
		url+= "&retmode=xml";
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Document launchQuery(URL url){
		url = addToolAndUser(url);		
		System.out.println(url);
		try {
			// These settings keep parsing from fetching the DTDs or external entities that the
			// responses declare, so each query costs one request.
			SAXBuilder builder = new SAXBuilder(false);//desactiva la validacion
			builder.setValidation(false);//desactivamos expresamente
			//desactiva la validacion contra un posible external schema definition
			builder.setFeature("http://xml.org/sax/features/validation",false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar",false);
			//desactiva la obtencion de DTDs externas
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			//desactiva la resolucion de entidades externas
			builder.setFeature("http://xml.org/sax/features/external-general-entities",false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			 
			return builder.build(url);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static URL addToolAndUser(URL url){
		// Devuelve la URL sin modificar
		return url;
	}

	private static int[] makeArrayFiltrableSupported(String database, DoubleElement<String,String>[] field){
		int[] arrayresult = new int[field.length];
		for(int i = 0 ; i < field.length ; i++){
			// With an empty database name every field is treated as filterable.
			if (database.equals(""))
				arrayresult[i] = 1;
			else if(MetadataUpdater.isFilterable(database, field[i].elem1))
				arrayresult[i] = 1;
			else
				arrayresult[i] = 0;
		}
		return arrayresult;
	}

	/**
	 * Sustituye las "" por "ALL" en el elem1 de un double element
	 */
	private static DoubleElement<String,String>[] checkFilters(DoubleElement<String,String>[] filters){
		for (DoubleElement<String,String> e : filters){
			if (e.elem1.equals("") && e.elem1 != null)
				e.elem1 = "ALL";
		}
		return filters;
	}

	/**
	 * A term is the value, plus [field] when a field is named, and terms are joined with AND.
	 * [("ALL","cancer"), ("Title","gene")] gives "cancer AND gene[Title]".
	 */
	private static String buildTerm(DoubleElement[] finalarray, int[] arraysupported){
		String result="";
		for (int i = 0 ; i < finalarray.length ; i++){
			// Entries marked 0 by makeArrayFiltrableSupported are skipped entirely.
			if (arraysupported[i]== 1){
				if (result.length()==0)
					if (!(finalarray[i].elem1.equals("ALL")) && !(finalarray[i].elem1.equals("")))
						result += finalarray[i].elem2 +"["+ finalarray[i].elem1+"]";
					else
						result += finalarray[i].elem2;
				else
					if (finalarray[i].elem1.equals("ALL"))
						result += " AND " + finalarray[i].elem2;
					else
						result += " AND " + finalarray[i].elem2 +"["+ finalarray[i].elem1+"]";
			}
		}
		return result;
	}
	
	
	
	public static FourElements<String, String, Integer, List<String>> initialSearch (String database, String term){
		// usehistory=y makes the server return a WebEnv and query key, which later links and
		// fetches reuse; retmax caps the UIDs listed in the reply.
		URL url = esearch(database, term, new DoubleElement<>("usehistory", "y"), new DoubleElement<>("retmax", RETMAX_FOR_SEARCHES));
		Document doc = launchQuery(url);
		Util.displayXML(doc);
		String webenv = ResultsParser.getWebEnv(doc);
		String querykey;
		Integer count;
		List<String> UIDList;
		// With no results the layer gets query key "0", count 0 and an empty list; hasResults
		// treats "0" as empty.
		if (ResultsParser.notResults(doc)){
			querykey = "0";
			count = 0;
			UIDList = new ArrayList<>();
		}
		else{
			querykey = ResultsParser.getQueryKey(doc);
			count = ResultsParser.getCount(doc);
			UIDList = ResultsParser.getUIDListFromSearch(doc);
		}
		return new FourElements<>(webenv, querykey, count, UIDList);
	}
	
	public static FourElements<String, String, Integer, List<String>> launchSearch (String database, String term, String webenv, String querykey){
		URL url;
		if (term.equals(""))
			if(querykey.equals(""))
				url = esearch(database, "", new DoubleElement<>("WebEnv", webenv), new DoubleElement<>("usehistory", "y"), new DoubleElement<>("retmax", RETMAX_FOR_SEARCHES));
			else
				url = esearch(database, "", new DoubleElement<>("WebEnv", webenv), new DoubleElement<>("query_key", querykey), new DoubleElement<>("usehistory", "y"), new DoubleElement<>("retmax", RETMAX_FOR_SEARCHES));
		else
			if(querykey.equals(""))
				url = esearch(database, term, new DoubleElement<>("WebEnv", webenv), new DoubleElement<>("usehistory", "y"), new DoubleElement<>("retmax", RETMAX_FOR_SEARCHES));
			else
				url = esearch(database, term, new DoubleElement<>("WebEnv", webenv), new DoubleElement<>("query_key", querykey), new DoubleElement<>("usehistory", "y"), new DoubleElement<>("retmax", RETMAX_FOR_SEARCHES));
		Document doc = launchQuery(url);
		Util.displayXML(doc);
		// On no results the UID list is null here, whereas initialSearch returns an empty list.
		if (ResultsParser.notResults(doc))
			return new FourElements<>(webenv, "0", 0, null);
		return new FourElements<>(ResultsParser.getWebEnv(doc), ResultsParser.getQueryKey(doc), ResultsParser.getCount(doc), ResultsParser.getUIDListFromSearch(doc));
	}

	private static List<String> getResultsAux(QueryListElement queryElement, List<String> variables, CacheMap<String, Document> resultCache){
		// index-1 is the position of the layer's current UID; upper layers contribute one UID
		// each.
		String uid = queryElement.getUID(queryElement.index-1);
		if (MetadataUpdater.dbEfetchSupport(queryElement.database)){
			Document doc = getFetchOrSummaryResult(uid, queryElement.database, resultCache, true);
			return ResultsParser.getDocumentEfetch(queryElement.database, doc, variables);
		}
		else{
			Document doc = getFetchOrSummaryResult(uid, queryElement.database, resultCache, false);
			return ResultsParser.getDocumentEsummary(queryElement.database, doc, variables);			
		}
	}
	
	/**
	 * Gets the results for the UIDs
	 * @return Returns a list with the compound result for every UID
	 */
	private static List<List<String>> getResultsAux2(QueryListElement queryElement, List<String> variables, CacheMap<String, Document> resultCache){
		List<List<String>> results = new ArrayList<>();
		//A list with the UIDs for this database (depending on the maximum number of results per query) and the documents containing the results for them
		List<String> listUID = retrieveNextUIDs(queryElement);
		Map<String,Document> listDocs = new HashMap<>();
		boolean isEfetch = MetadataUpdater.dbEfetchSupport(queryElement.database);
		//A list with the UIDs not present in the cache
		List<String> nonCachedListUID = obtainNonCachedUIDs(listUID, resultCache, listDocs);
		// A single uncached UID is fetched directly, with no epost round trip.
		if (nonCachedListUID.size() == 1){
			Document doc;
			if (isEfetch){
				doc = launchQuery(efetch(queryElement.database, nonCachedListUID.get(0)));
				Util.displayXML(doc);
			}
			else{
				doc = launchQuery(esummary(queryElement.database, nonCachedListUID.get(0)));
				processSummaryDoc(doc);
				Util.displayXML(doc);
			}
			resultCache.put(nonCachedListUID.get(0), doc);
			listDocs.put(nonCachedListUID.get(0), doc);
		}
		//Several UIDs are not present in the cache
		else if (nonCachedListUID.size() > 1){
			// Several uncached UIDs are posted together, and the returned query key is used to
			// fetch them in one request.
			URL url = epost(queryElement.database, nonCachedListUID, new DoubleElement<>("webEnv", queryElement.webEnv));
			String querykey = ResultsParser.getQueryKey(launchQuery(url));
			Document doc;
			// triesLeft starts at 10 and the loop runs while it is >= 0, so there are up to 11
			// attempts with 1 second between failures.
			int triesLeft = 10;
			boolean fetchOK = false;
			do{
				//In case the fetch has to be done again
				if (isEfetch){
					url = efetch(queryElement.database, querykey, queryElement.webEnv);
					doc = launchQuery(url);
					Util.displayXML(doc);
				}
				else{
					url = esummary(queryElement.database, querykey, queryElement.webEnv);
					doc = launchQuery(url);
					processSummaryDoc(doc);
					Util.displayXML(doc);
				}
				/*
				 * Knowing the resulting document has either one or two levels allows us to know how to obtain the individual documents for each UID.
				 * Additionally, retmode=xml is forced in the URL of efetch. However, options of retmode as "text" are possible, being the result not parseable to document in that case.
				 */
				try{
					// The response counts as two-level for efetch databases or when the root's
					// first child is DocSum; otherwise the entries sit one level deeper.
					boolean isTwoLevel = MetadataUpdater.dbEfetchSupport(queryElement.database) || ((Element) doc.getRootElement().getChildren().get(0)).getName().equals("DocSum");
					getIndividualDocuments(doc, isTwoLevel, queryElement.database, resultCache, listDocs);
					fetchOK = true;
				}
				catch(NullPointerException e){
					System.out.println("Error fetching combined data from the NCBI server, trying again...");
					triesLeft--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {}
				}
			}while(triesLeft>=0 && !fetchOK);
			if (!fetchOK){
				Util.log("The system was unable to fetch the required data from the NCBI server. Please submit the query again");
				throw new RuntimeException("Data fetching process failed. Quitting...");
			}
		}
		// The index advances by the full postable size even when fewer UIDs were left, which moves
		// it past the end of the list.
		queryElement.index +=MetadataUpdater.getDBPostableSize(queryElement.database);
		//We iterate over the stored documents, using the keys of listDocs
		for (String uid : listDocs.keySet()){
			if (isEfetch)
				results.add(ResultsParser.getDocumentEfetch(queryElement.database, listDocs.get(uid), variables));
			else
				results.add(ResultsParser.getDocumentEsummary(queryElement.database, listDocs.get(uid), variables));
		}
		return results;
	}
	
	/**
	 * Removes the DbBuild node from the esummary response
	 */
	private static void processSummaryDoc(Document doc){
		//Processing of esummary response, removing DbBuild node
		if (((Element) ((Element) doc.getRootElement().getChildren().get(0)).getChildren().get(0)).getName().equals("DbBuild"))
			((Element) doc.getRootElement().getChildren().get(0)).removeChild("DbBuild");
	}
	
	/**
	 * Obtains the individual documents for each one of the multiple UIDs request result, and store them in the cache
	 */
	private static void getIndividualDocuments(Document doc, boolean isTwoLevel, String database, CacheMap<String, Document> resultCache, Map<String,Document> listDocs){
		//Doc is emptied, since we don't need anymore its information and we will need to reuse the doc object for the individual docs. We use instead resultElements, which has all its children (or those of its first child when it is not two-level)
		List<Element> resultElements;
		if (isTwoLevel){
			resultElements = new ArrayList<>(doc.getRootElement().getChildren());
			// The children are copied into a separate list first and then detached, because a JDOM
			// element with a parent cannot be attached to the new single-result documents.
			doc.getRootElement().removeContent();
		}
		else{
			resultElements = new ArrayList<>(((Element) doc.getRootElement().getChildren().get(0)).getChildren());
			((Element) doc.getRootElement().getChildren().get(0)).removeContent();
		}
		// An empty result is reported as a NullPointerException so that the retry loop in
		// getResultsAux2 treats it like a missing document.
		if (resultElements.isEmpty())
			throw new NullPointerException();
		for (Element resultElement : resultElements){
			//Set the content of a one-uid document
			Document singleResultDoc;
			if (isTwoLevel){
				// Each single-result document gets a root with the same name as the combined
				// response, so the parsers see the shape of a one-UID response.
				singleResultDoc = new Document(new Element(doc.getRootElement().getName()));
				singleResultDoc.getRootElement().setContent(resultElement);
			}
			else{
				singleResultDoc = new Document(new Element(doc.getRootElement().getName()));
				singleResultDoc.getRootElement().setContent(new Element(((Element) doc.getRootElement().getChildren().get(0)).getName()));
				((Element) singleResultDoc.getRootElement().getChildren().get(0)).setContent(resultElement);
			}
			Util.displayXML(singleResultDoc, "SINGLE RESULT DOC");
			String uid;
			if (isTwoLevel)
				uid = ResultsParser.getElementEfetchForOneField(database, (Element) singleResultDoc.getRootElement().getChildren().get(0), "UID");
			else
				uid = ResultsParser.getElementEfetchForOneField(database, (Element) singleResultDoc.getRootElement().getChildren().get(0), "UID");
			//Ignoring invalid results
			if (uid.equals("-1"))
				continue;
			resultCache.put(uid, singleResultDoc);
			listDocs.put(uid, singleResultDoc);
		}
	}
	
	/**
	 * Gets a subset of UIDs in the queryElement, of at most the postable size for the database
	 */
	private static List<String> retrieveNextUIDs(QueryListElement queryElement){
		int size = MetadataUpdater.getDBPostableSize(queryElement.database);
		List<String> result = new ArrayList<>();
		// index is 1-based, so the window starts at index-1. With index 1 and size 200 it covers
		// positions 0 to 199 and stops early when hasUID turns false.
		for (int i = queryElement.index-1 ; i < (queryElement.index-1)+size && queryElement.hasUID(i) ; i++){
			result.add(queryElement.getUID(i));
		}
		return result;
	}
	
	/**
	 * Puts the UIDs in the cache in the listDocs map, and returns a list with the UIDs not in the cache
	 */
	private static List<String> obtainNonCachedUIDs(List<String> listUID, CacheMap<String, Document> resultCache, Map<String,Document> listDocs){
		List<String> nonCachedListUID  = new ArrayList<>();
		for (String uid : listUID){
			if (!resultCache.contains(uid)){
				nonCachedListUID.add(uid);
			}
			else
				listDocs.put(uid, resultCache.get(uid));
		}
		return nonCachedListUID;
	}
	
	/**
	 * Gets a document result. If in cache, it is obtained from there; otherwise, is fetched from the database by an efetch or esummary query.
	 */
	private static Document getFetchOrSummaryResult(String uid, String database, CacheMap<String, Document> resultCache, boolean isFetch){
		// A cached document is returned without any request; fresh documents are cached under
		// their UID.
		if(resultCache.contains(uid)){
			return resultCache.get(uid);
		}
		Document doc;
		if (isFetch)
			doc = launchQuery(efetch(database, uid));
		else
			doc = launchQuery(esummary(database, uid));
		resultCache.put(uid, doc);
		return doc;
	}
	
	/**
	 * Obtains the final result of a query, getting results for (almost) every uid selected
	 */
	public static List<List<String>> getResults (ConceptsQuery originalQuery, InternalQueryState internalQueryState, List<List<String>> varNames, CacheMap<String, Document> resultCache){
		List<List<String>> results = new ArrayList<List<String>>();
		List<String> resultsAux = new ArrayList<>();
		//Getting the first part of the results (only one uid per each level, except the last) and putting them in resultsAux
		for (int i = 0 ; i < varNames.size()-1 ; i++){
			try{
				resultsAux.addAll(getResultsAux(internalQueryState.get(i+1), varNames.get(i), resultCache));
			}
			catch(RuntimeException e) {
				// On failure the state is rebuilt up to the last layer and the call is retried
				// once; a second failure propagates.
				internalQueryState = rebuildInternalQueryState(originalQuery, internalQueryState, internalQueryState.size()-1);
				resultsAux.addAll(getResultsAux(internalQueryState.get(i+1), varNames.get(i), resultCache));
			}
		}
		//Getting and adding to the results multiple uids results for the last level
		List<List<String>> resultsAux2;
		try{
			resultsAux2 = getResultsAux2(internalQueryState.get(internalQueryState.size()-1), varNames.get(varNames.size()-1), resultCache);
		} catch(RuntimeException e){
			internalQueryState = rebuildInternalQueryState(originalQuery, internalQueryState, internalQueryState.size()-1);
			resultsAux2 = getResultsAux2(internalQueryState.get(internalQueryState.size()-1), varNames.get(varNames.size()-1), resultCache);
		}
		//In case results for the last level were correctly obtained
		for (List<String> e : resultsAux2){
			List<String> element = new ArrayList<String>();
			element.addAll(resultsAux);
			element.addAll(e);
			results.add(element);
		}
		return results;
	}
	
	private static FourElements<String, String, Integer, List<String>> initialQuery(DoubleElement<String, String>[] fieldsarray, String database) {
		
		int[] arraysupported = makeArrayFiltrableSupported(database, fieldsarray);
		String term = buildTerm(fieldsarray, arraysupported);
		return initialSearch(database, term);
		
	}
	
	private static FourElements<String, String, Integer, List<String>> queryLink(DoubleElement<String, String>[] fieldsarray, String databaseFrom, String databaseTo, String webEnv, String relation, String UIDFrom){
		List<String> id = new ArrayList<String>();
		id.add(UIDFrom);
		URL url = elink(databaseTo, databaseFrom, "neighbor_history", id, new DoubleElement("LinkName", relation), new DoubleElement("usehistory", "y"));
		Document doc = launchQuery(url);
		Util.displayXML(doc);
		webEnv = ResultsParser.getWebEnvFromLinkResult(doc);
		String querykey2 = ResultsParser.getQueryKey(doc);
		String term;
		if (fieldsarray.length!=0){
			int[] arraysupported = makeArrayFiltrableSupported(databaseTo, fieldsarray);
			term = buildTerm(fieldsarray, arraysupported);
		}
		else
			term = "";
		// Query key "0" from elink means there are no linked records, so no search is run and an
		// empty layer is returned.
		if (querykey2.equals("0"))
			return new FourElements<>(webEnv, "0", 0, new ArrayList<>());
		return launchSearch(databaseTo, term, webEnv, querykey2);
	}
	
	private static InternalQueryState performArrayAux (ConceptsQuery originalQuery, ConceptsQuery query, InternalQueryState internalQueryState, int index){
		//Caso base:
		if (!query.hasRelated()) //Si no hay siguiente capa
			return internalQueryState;
		// If the previous layer has no current UID, deeper layers are not built and the state is
		// returned as it is.
		if (!internalQueryState.get(index-1).hasUID(internalQueryState.get(index-1).index-1)) //Si no hay UIDs en la capa
			return internalQueryState;
		ConceptsQuery related = query.getRelated().conceptsQuery;
		FourElements<String, String, Integer, List<String>> linkresult;
		try{
			linkresult = queryLink(related.getFilters(), query.getDatabase(), related.getDatabase(), internalQueryState.get(index-1).webEnv, query.getRelated().linkName, internalQueryState.get(index-1).getUID(internalQueryState.get(index-1).index-1));
		}
		catch(RuntimeException e){
			internalQueryState = rebuildInternalQueryState(originalQuery, internalQueryState, index-1);
			linkresult = queryLink(related.getFilters(), query.getDatabase(), related.getDatabase(), internalQueryState.get(index-1).webEnv, query.getRelated().linkName, internalQueryState.get(index-1).getUID(internalQueryState.get(index-1).index-1));
		}
		// A new layer starts at index 1 with the count and UIDs from the linked search.
		internalQueryState.add(index, new QueryListElement(linkresult.elem1, related.getDatabase(), linkresult.elem2, 1, linkresult.elem3, linkresult.elem4));
		index++;
		internalQueryState = performArrayAux(originalQuery, related, internalQueryState, index);
		return internalQueryState;
	}
	
	
	/**
	 * Tries up to 5 times to rebuild the interrupted query
	 * @throws RuntimeException
	 */
	private static InternalQueryState rebuildInternalQueryState(ConceptsQuery query, InternalQueryState oldInternalQueryState, int lastIndex) throws RuntimeException{
		// At most 5 attempts, with no pause between them; any exception counts as one attempt.
		int limit = 5;
		int i = 0;
		while (i<limit){
			try{
				return rebuildInternalQueryStateOnce(query, oldInternalQueryState, lastIndex);
			} catch(Exception e){
				e.printStackTrace();
				i++;
			}
		}
		Util.log("The system was unable to recover from an eUtils error. Please submit the query again");
		throw new RuntimeException("Internal query state rebuild process failed. Quitting...");
	}
	
	/**
	 * Rebuilds the interrupted query, by rebuilding the webenvs and setting the indexes to the last position before they were lost
	 */
	private static InternalQueryState rebuildInternalQueryStateOnce(ConceptsQuery query, InternalQueryState oldInternalQueryState, int lastIndex) throws RuntimeException{
		Util.log("Trying to recover from an eUtils error...");
		//Creating the first Query List Element, with the same parameters as in the old query
		InternalQueryState internalQueryState = buildFirstQueryListElement(query);
		//Moving the first query index to the last position in which it was in the old query
		moveIndex(internalQueryState, oldInternalQueryState, 1);
		ConceptsQuery currentQuery = query;
		// Layers are rebuilt from 2 to lastIndex. moveIndex must run before the next pass, because
		// each link starts from the restored current UID of the layer before it.
		for (int index = 2 ; index <= lastIndex ; index++){
			ConceptsQuery related = currentQuery.getRelated().conceptsQuery;
			FourElements<String, String, Integer, List<String>> linkresult;
			linkresult = queryLink(related.getFilters(), currentQuery.getDatabase(), related.getDatabase(), internalQueryState.get(index-1).webEnv, currentQuery.getRelated().linkName, internalQueryState.get(index-1).getUID(internalQueryState.get(index-1).index-1));
			internalQueryState.add(index, new QueryListElement(linkresult.elem1, related.getDatabase(), linkresult.elem2, 1, linkresult.elem3, linkresult.elem4));
			moveIndex(internalQueryState, oldInternalQueryState, index);
			currentQuery = related;
		}
		Util.log("The system successfully recovered from the error! The query continues");
		return internalQueryState;
	}
	
	private static void moveIndex(InternalQueryState internalQueryState, InternalQueryState oldInternalQueryState, int index){
		// Copies only the cursor position of the old layer; the webenv and UIDs come from the
		// rebuilt query.
		internalQueryState.get(index).setIndex(oldInternalQueryState.get(index).index);
	}
	
	/**
	 * Obtains the initial InternalQueryState for the query provided
	 */
	public static InternalQueryState generateInitialInternalQueryState(ConceptsQuery query){
		InternalQueryState internalQueryState = buildFirstQueryListElement(query);
		if(query.hasRelated())
			internalQueryState = performArrayAux(query, query, internalQueryState, 2);
		return internalQueryState;
	}
	
	/**
	 * Builds the first element of the InternalQueryState, belonging to the root node (Type concept)
	 */
	private static InternalQueryState buildFirstQueryListElement (ConceptsQuery query){
		InternalQueryState internalQueryState = new InternalQueryState();
		DoubleElement<String,String>[] filters = checkFilters(query.getFilters());
		FourElements<String, String, Integer, List<String>> environment = initialQuery(filters, query.getDatabase());
		String webenv = environment.elem1;
		String querykey = environment.elem2;
		Integer count = environment.elem3;
		List<String> UIDList = environment.elem4;
		internalQueryState.addNewWebEnv(webenv);
		// Position 0 is a placeholder, so the real layers start at position 1; performArrayAux
		// begins at 2 and myNextInternalQueryState copies from 1 for the same reason.
		internalQueryState.add(new QueryListElement(webenv, webenv, webenv, 0, 0, null)); //Dummy query list element (querykeys 0 do not bring any result)
		internalQueryState.add(new QueryListElement(webenv, query.getDatabase(), querykey, 1, count, UIDList));
		return internalQueryState;
	}
	
	public static boolean hasResults(InternalQueryState array){
		boolean result = true;
		// An empty state, or any layer whose query key is "0", counts as having no results.
		if (array.isEmpty())
			result = false;
		else{
			for (int i=0 ; i < array.size() ; i++){
				if ("0".equals(array.get(i).queryKey))
					result = false;
			}
		}
		return result;
	}


	public static InternalQueryState myNextInternalQueryState(InternalQueryState iqs, ConceptsQuery query){    	
		// Obtiene el CONJUNTO DE CAPAS que hay que cambiar
		int max = iqs.size() - 2;
		int j = 0; // j = la última que se puede mover

		for (int k = max; k >= 1; k--){
			if (InternalQueryState.myHasNextElement(iqs.get(k))){
				j = k;
				break;
			}
		}
		// A j of 0 means that every layer above the last has run out of UIDs.
		if (j==0){ 
			// Dado que no existe ninguna capa que se pueda mover -> retornar error
			throw new IllegalStateException("No element is movable");
		}
		
		
		
		//referencia a la query que se recorre hasta la capa j
		ConceptsQuery queryAux = query;
		// Crea un nuevo array donde copiar hasta la capa j y ajustar capas siguientes  		
		InternalQueryState newIqs = new InternalQueryState(iqs);
		// Layers 0 to j-1 are carried over unchanged while queryAux follows the related chain in
		// step with them.
		newIqs.add(iqs.get(0));
		QueryListElement qle;
		for (int i = 1; i < j; i++){
			queryAux = queryAux.getRelated().conceptsQuery;
			newIqs.add(iqs.get(i));
		}
		qle = iqs.get(j);
		// Layer j moves to its next UID; every layer after it is dropped and rebuilt below from
		// that UID.
		qle.index = qle.index + 1;
		newIqs.add(qle);
		// queryAux is now the concept of layer j. With j = 3 the loop moved it twice, from layer 1
		// to layer 3, so linking resumes at position j + 1 from its related concept.
		newIqs = performArrayAux(query, queryAux, newIqs, j + 1);
		return newIqs;
	}
	
}
