package es.upm.gib.api_sparql;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.SortCondition;
import com.hp.hpl.jena.sparql.core.TriplePath;
import com.hp.hpl.jena.sparql.expr.E_Equals;
import com.hp.hpl.jena.sparql.expr.E_GreaterThan;
import com.hp.hpl.jena.sparql.expr.E_GreaterThanOrEqual;
import com.hp.hpl.jena.sparql.expr.E_LessThan;
import com.hp.hpl.jena.sparql.expr.E_LessThanOrEqual;
import com.hp.hpl.jena.sparql.expr.E_NotEquals;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprFunction2;
import com.hp.hpl.jena.sparql.syntax.Element;
import com.hp.hpl.jena.sparql.syntax.ElementFilter;
import com.hp.hpl.jena.sparql.syntax.ElementGroup;
import com.hp.hpl.jena.sparql.syntax.ElementPathBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SparqlParser {
	
	/**
	 * Select variables of the query
	 */
	
	private ArrayList<String> selectVars; 
	
	private ArrayList<FilterExpression> matchingFilters;
	
	private ArrayList<FilterExpression> nonMatchingFilters;
	
	/**
	 *   Mapping of variables and classes (the value object of the triple rdf:type)
	 */

	private Map<String, String> variableToClass;
	
	private static final String RDF_TYPE_URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";
	private ArrayList<Triple> tripleList;
	private ArrayList<FilterExpression> filterExpressions;
	private ArrayList<Path> paths;
	private ArrayList<ConnectedGraph> connectedGraphs;
	private Long limit;
	private List<SortCondition> orderBy;

	/**
	 * The steps run in a fixed order. extractTriples fills tripleList, which extractPaths reads.
	 * extractFilters must run before extractConnectedGraphs, because the graph join reads
	 * filterExpressions. cleanPaths must run after extractPaths and before extractConnectedGraphs.
	 */
	public SparqlParser(String query) throws QueryException {
		Query jenaQuery;
		try {
			jenaQuery = QueryFactory.create(query);
		} catch (Exception e) {
			// Any failure from the Jena parser is reported as this one QueryException, and the
			// parser's message is not kept.
			throw new QueryException("Impossible to create the query");
		}
		selectVars = new ArrayList<String>();
		tripleList = new ArrayList<Triple>();
		filterExpressions = new ArrayList<FilterExpression>();
		matchingFilters = new ArrayList<FilterExpression>();
		nonMatchingFilters = new ArrayList<FilterExpression>();
		variableToClass = new HashMap<String, String>();
		paths = new ArrayList<Path>();
		connectedGraphs = new ArrayList<ConnectedGraph>();
		extractSelect(jenaQuery);
		extractTriples(jenaQuery);
		extractFilters(jenaQuery);
		extractPaths(jenaQuery);
		cleanPaths();
		extractConnectedGraphs();
		limit = jenaQuery.getLimit();
		// A negative value from getLimit means the query had no LIMIT clause, and null stands for
		// that case from here on.
		if (limit < 0) {
			limit = null;
		}
		orderBy = jenaQuery.getOrderBy();
	}


	/**
	 * @return The select variables of the query
	 */
	
	public ArrayList<String> getSelectVars() {
		return selectVars;
	}

	/**
	 * @param var
	 * @return Checks if the var param is a select variable
	 */
	
	public boolean isSelectVar(String var) {
		boolean result = false;
		for (String variable: selectVars) {
			if (var.equals(variable)) {
				return true;
			}
		}
		return result;
	}

	/**
	 * @param var
	 * @return The filters applied to a variable is obtained if it has any
	 */
	
	public ArrayList<FilterExpression> getFilters(String var) {
		ArrayList<FilterExpression> filters = new ArrayList<>();
		for (FilterExpression filterExpression: filterExpressions) {
			// Operands are compared as text whatever their type, so a constant whose text equals
			// the variable name also matches.
			if (filterExpression.getFirstOperand().equals(var) || filterExpression.getSecondOperand().equals(var)) {
				filters.add(filterExpression);
			}
		}
		return filters;
	}

	/**
	 * @return A Map with a Variable-Class combination is returned
	 */
	
	public Map<String, String> getVariableToClass() {
		return variableToClass;
	}
	
	
	public ArrayList<FilterExpression> getFilterExpressions() {
		return filterExpressions;
	}

	public ArrayList<Path> getPaths() {
		return paths;
	}


	public ArrayList<ConnectedGraph> getConnectedGraphs() {
		return connectedGraphs;
	}


	public ArrayList<FilterExpression> getMatchingFilters() {
		return matchingFilters;
	}

	public ArrayList<FilterExpression> getNonMatchingFilters() {
		return nonMatchingFilters;
	}

	public ArrayList<Triple> getTripleList() {
		return tripleList;
	}

	public Long getLimit() {
		return limit;
	}

	public List<SortCondition> getOrderBy() {
		return orderBy;
	}


	/**
	 * @param triple
	 * @param triple2
	 * @return Is checked if two Triple given from the query are a copy of each other
	 */
	
	private boolean checkTriples(Triple triple, Triple triple2) {
		return (triple.getOrigin().equals(triple2.getOrigin()) && triple.getRelation().equals(triple2.getRelation()) && triple.getDestination().equals(triple2.getDestination()));
	}


	/**
	 * @param triple
	 * @param paths
	 * @return If the given Triple exists on a path contained in the final paths structure is checked
	 */
	
	private boolean containsTriplePaths(Triple triple, ArrayList<Path> paths) {
		boolean found = false;
		for (Path path: paths) {
			for (int i = 0; !found && i < path.size(); i++) {
				if (triple.equals(path.get(i))) {
					found = true;
				}
			}
		}
		if (found) {
			return true;
		}
		return false;
	}	


	/**
	 * The subject must be a variable and the object a URI; anything else makes the whole query
	 * fail.
	 */
	private static void processTypeTriple(TriplePath triple, Map<String, String> variableToClass) throws QueryException {
		if (!triple.getSubject().isVariable()) {
			throw new QueryException("The subject of the triple is not a variable: " + triple.toString());
		}
		if (!triple.getObject().isURI()) {
			throw new QueryException("The object of the triple is not a URI: " + triple.toString());
		}
		String var = triple.getSubject().getName();
		String class_ = triple.getObject().getURI();
		// The first class seen for a variable wins, and later type triples for it are ignored.
		if (variableToClass.containsKey(var)) {
			// TODO check if the same?
			return;
		}
		variableToClass.put(var, class_);
	}	    
 

	/*************************** Filters and triples extraction ***************************/
	
	
	/**
	 * @param query
	 * @throws QueryException
	 */
	
	private void extractFilters(Query query) throws QueryException {
		populateFilters(query);
		generateFilters();
	}


	/**
	 * @param query
	 * @throws QueryException
	 */
	
	private void populateFilters(Query query) throws QueryException {
		// Only filters placed directly in the top-level group are read. Filters inside nested
		// groups, OPTIONAL or UNION are not seen.
		Element element = query.getQueryPattern();		
		if (!(element instanceof ElementGroup)) {
			throw new QueryException("ElementGroup object not instance of ElementGroup: " + element.toString());
		}
		ElementGroup elementGroup = (ElementGroup) element;
		for (Element oneElement : elementGroup.getElements()) {
			if (oneElement instanceof ElementFilter) {
				ElementFilter anElementFilter = (ElementFilter) oneElement;
				Expr expr = anElementFilter.getExpr();
				if (expr instanceof E_Equals) {
					filterExpressions.add(createFilterExpression((E_Equals)expr, FilterExpression.Operator.EQUAL));
				} else if (expr instanceof E_NotEquals) {
					filterExpressions.add(createFilterExpression((E_NotEquals)expr, FilterExpression.Operator.NOT_EQUAL));
				} else if (expr instanceof E_LessThan) {
					filterExpressions.add(createFilterExpression((E_LessThan)expr, FilterExpression.Operator.LESS));
				} else if (expr instanceof E_LessThanOrEqual) {
					filterExpressions.add(createFilterExpression((E_LessThanOrEqual)expr, FilterExpression.Operator.LESS_EQUAL));
				} else if (expr instanceof E_GreaterThan) {
					filterExpressions.add(createFilterExpression((E_GreaterThan)expr, FilterExpression.Operator.GREATER));
				} else if (expr instanceof E_GreaterThanOrEqual) {
					filterExpressions.add(createFilterExpression((E_GreaterThanOrEqual)expr, FilterExpression.Operator.GREATER_EQUAL));					
				} else {
					// Any filter other than a single binary comparison, such as one using && or a
					// function, rejects the whole query.
					throw new QueryException("Filter operand not supported: " + expr.toString());	
				}
			}			
		}			
	}


	/**
	 * @param exprFunction2
	 * @param operator
	 * @throws QueryException
	 */
	
	private FilterExpression createFilterExpression(ExprFunction2 exprFunction2, FilterExpression.Operator operator) throws QueryException {
		// Each operand must be a plain variable or a constant. Nested expressions are rejected.
		FilterExpression.OperandType expr1Type;
		String op1;
		Expr expr1 = exprFunction2.getArg1();
		if (expr1.isVariable()) {
			expr1Type = FilterExpression.OperandType.VAR;
			op1 = (expr1.asVar().getName());
		} else if (expr1.isConstant()) {
			expr1Type = FilterExpression.OperandType.CONSTANT;
			// Only the lexical form of a constant is kept, so its datatype and language tag are
			// dropped. A typed 5 becomes "5".
			op1 = (expr1.getConstant().asUnquotedString());
		} else {
			throw new QueryException("First argument of filter is not variable not constant: " + exprFunction2.toString());
		}
		FilterExpression.OperandType expr2Type;
		String op2;
		Expr expr2 = exprFunction2.getArg2();
		if (expr2.isVariable()) {
			expr2Type = FilterExpression.OperandType.VAR;
			op2 = (expr2.asVar().getName());
		} else if (expr2.isConstant()) {
			expr2Type = FilterExpression.OperandType.CONSTANT;
			op2 = (expr2.getConstant().asUnquotedString());
		} else {
			throw new QueryException("Second argument of filter is not variable not constant: " + exprFunction2.toString());
		}			
		FilterExpression filterExpression = new FilterExpression(op1, expr1Type, op2, expr2Type, operator);
		return filterExpression;
	}
	

	/**
	 * Splits the filters into matching (variable bound) and non-matching ones
	 */
	
	private void generateFilters() {
		for (FilterExpression filterExpression: filterExpressions) {
			if (filterExpression.isVariableBound()) {
				matchingFilters.add(filterExpression);
			} else {
				nonMatchingFilters.add(filterExpression);
			}
		}		
	}
	

	/**
	 * @param query
	 * @throws QueryException
	 */
	
	private void extractTriples(Query query) throws QueryException {
		ElementPathBlock elementPathBlock = getElementPathBlock(query);
		// Only the first triple block of the top-level group is used.
		List < TriplePath > triples = elementPathBlock.getPattern().getList();
	    createTriples(triples);
	}


	/**
	 * @param query
	 */
	
	private void extractSelect(Query query) {
		selectVars = (ArrayList<String>) query.getResultVars();
	}


	/**
	 * @param triples
	 */
	
	private void createTriples(List < TriplePath > triples) {
	    int size = triples.size();

	    if (!triples.isEmpty()) {	
	      for (int i = 0; i < size; i++) {
	    	TriplePath triple = triples.get(i);
	        Node subjectNode = triple.getSubject();
	        Node objectNode = triple.getObject();
	        Node predicate = triple.getPredicate();
	        // Only triples with variable subject and object and a URI predicate are kept. Type
	        // triples with a class URI as object never reach tripleList.
	        if (subjectNode.isVariable() && objectNode.isVariable() && predicate.isURI()) {
	        	String subject = subjectNode.getName();
	        	String object = objectNode.getName();
	        	String pred = predicate.getURI();
	        	Triple oneTriple = new Triple(subject, pred, object);
	        	tripleList.add(oneTriple);
	        }
	      }
	    }
	}
	

	/**
	 * @param query
	 * @return The elements from the query pattern are retrieved and stored together
	 * @throws QueryException
	 */
	
	private static ElementPathBlock getElementPathBlock(Query query) throws QueryException {
		Element element = query.getQueryPattern();		
		if (!(element instanceof ElementGroup)) {
			throw new QueryException("Retrieved triple element is not a triple: " + element.toString());
		}		
		ElementGroup elementGroup = (ElementGroup) element;
		for (Element oneElement : elementGroup.getElements()) {
			if (oneElement instanceof ElementPathBlock) {
				return (ElementPathBlock) oneElement;
			}
		}
		// A query with no triple block at the top level is rejected.
		throw new QueryException("No triple found in the query: " + query);	
	}
	
	/*************************** Paths and filters link extraction ***************************/

	/**
	 * @param var
	 * @param path2
	 * @return In order to indicate if two paths share a variable is checked
	 */
	
    private boolean containsVar(String var, Path path2) {
		// Only the origins of all triples and the destination of the last triple are checked. In a
		// chain a->b->c this covers a, b and c, because each middle destination is the next
		// origin. In an unordered loose path, a middle destination is missed.
		boolean result = false;
		
		for(int i=0; (i < path2.size() && !result); i++) {
			Triple triple = path2.get(i);
			if (triple.getOrigin().equals(var)) {
				result = true;
			}
			if (i == path2.size()-1) {
				if (triple.getDestination().equals(var)) {
					result = true;
				}
			}
		}
		return result;
	}

	
    /**
	 * @param triple
	 * @param pathAux
	 * @return If the given Triple exists on the given path is checked
	 */
	
    private boolean containTriple(Triple triple, Path pathAux) {
		boolean result = false;
		
		for(int i=0; (i < pathAux.size() && !result); i++) {
			
			String origin, destination, relation;
			origin = triple.getOrigin();
			destination = triple.getDestination();
			relation = triple.getRelation();
			
			Triple triple2 = pathAux.get(i);
			String origin2 = triple2.getOrigin();
			String destination2 = triple2.getDestination();
			String relation2 = triple2.getRelation();
			
			if (origin.equals(origin2) && destination.equals(destination2) && relation.equals(relation2)) {
				result = true;
			}
		}
		return result;
	}


	/**
	 * @param triple
	 * @param triples
	 * @return Same as the method "containTriple" but with different params
	 */
	
	private boolean containsTripleTriples(Triple triple, ArrayList<Triple> triples) {
		boolean result = false;
		for (int i = 0; i < triples.size() && !result; i++) {
			String origin, destination, relation;
			origin = triple.getOrigin();
			destination = triple.getDestination();
			relation = triple.getRelation();
		
			Triple triple2 = triples.get(i);
			String origin2 = triple2.getOrigin();
			String destination2 = triple2.getDestination();
			String relation2 = triple2.getRelation();
		
			if (origin.equals(origin2) && destination.equals(destination2) && relation.equals(relation2)) {
				result = true;
			}
		}
		return result;
	}
	

	/**
	 * @param pathsAux
	 * @return The same paths without repeated triples on them are returned
	 */
	
	private ArrayList<Path> removeRepeatedPaths(ArrayList<Path> pathsAux) {
		// The first path is kept whole. Each later path loses every triple already present in a
		// path kept before it, compared by origin, relation and destination.
		ArrayList<Path> pathsResult = new ArrayList<Path>();
		int i = 0;
		if (!pathsAux.isEmpty()) {
			Path firstPath = pathsAux.get(i);
			i++;
			pathsResult.add(firstPath);
			for ( ; i < pathsAux.size(); i++) {
				Path path = pathsAux.get(i);
				ArrayList<Triple> triples = new ArrayList<Triple>();
			
				for (int j = 0; j < path.size(); j++) {
					Triple triple= path.get(j);
					boolean contained = false;
					for (Path pathAux: pathsResult) {
						if (containTriple(triple, pathAux)) {
							contained = true;
						}				
					}				
					if (!contained) {
						triples.add(triple);
					}
				}
				// A path whose triples were all taken by earlier paths is dropped.
				if (!triples.isEmpty()) {
					Path newPath = new Path(triples);
					pathsResult.add(newPath);
				}
			}
		}
		return pathsResult;
	}
	
	/**
	 * @param path
	 * @param connectedGraphs
	 * @return If the given path is already contained on one of the connectedGraphs is checked
	 */
	
	private boolean containsPath(Path path, ArrayList<ConnectedGraph> connectedGraphs) {
		boolean result = false;		
		for(ConnectedGraph connectedGraph : connectedGraphs){			
			ArrayList<Path> pathArrayList = connectedGraph.getPaths();
			for(Path path1 : pathArrayList){		
				if(path.equals(path1)){
					result = true;
				}				
			}
		}		
		return result;
	}
	
		/**
		 * @param triple
		 * @param path
		 * @return If the origin or destination variable of a triple is the same as the origin or destination variable of a path is checked
		 */
		
		private boolean samePath(Triple triple, Path path) {
			// True when the triple shares either endpoint variable with any triple of the path, in
			// either role.
			boolean result = false;
			String origin = triple.getOrigin(); 
			String destination = triple.getDestination(); 
			for (int i = 0; i < path.size() && !result; i++) {
				Triple triple1 = path.get(i);
				String origin1 = triple1.getOrigin(); 
				String destination1 = triple1.getDestination(); 
				if ((origin.equals(origin1)) || (origin.equals(destination1)) || (destination.equals(origin1)) || (destination.equals(destination1))) {
					result = true;
				}
			}
			return result;
		}
	
		/**
		 * @param path
		 * @param pathArrayList
		 * @return First it gets all the triples of the current path and then results are verified against the ones given
		 */
		
	private boolean joinPaths(Path path, ArrayList<Path> pathArrayList) {
		boolean result = false;
		int i = 0;
		for (Path path1: pathArrayList) {
			for (i = 0; i < path.size() && !result; i++) {
				Triple triple = path.get(i);
				if (samePath(triple, path1)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * @param var
	 * @param filterExpressions
	 * @return Every filter is analyzed in depth looking at the operators, the operands; later given a resulting array of equivalences is returned
	 */
	
	private ArrayList<FilterExpression> getEquivalences(String var, ArrayList<FilterExpression> filterExpressions) {
		ArrayList<FilterExpression> equivalences = new ArrayList<FilterExpression>();
		
		for (FilterExpression filterExpression : filterExpressions) {
			String first = filterExpression.getFirstOperand();
			String second = filterExpression.getSecondOperand();
			FilterExpression.Operator operator = filterExpression.getOperator();				
			if ((var.equals(first) || var.equals(second)) && operator.equals(FilterExpression.Operator.EQUAL))  {
				equivalences.add(filterExpression);
			}
		}
		return equivalences;
	}


	/**
	 * @param triple
	 * @param path
	 * @return Checks if the equivalences from the given triple can be joined with the path triples
	 */
	
	private boolean filterPath(Triple triple, Path path) {
		boolean result = false;
		String origin, destination;
		origin = triple.getOrigin();
		destination = triple.getDestination();
		
		// The body does not depend on i, so a non-empty path gives the same result as a single
		// pass. An empty path always gives false.
		for (int i=0; i<path.size() && !result; i++) {
			
			ArrayList<FilterExpression> equivalences1 = getEquivalences(origin, filterExpressions);
			
			ArrayList<FilterExpression> equivalences2 = getEquivalences(destination, filterExpressions);			
			
			for (int o=0; o<equivalences1.size(); o++) {
				if (!equivalences1.isEmpty()) {
					FilterExpression filterExpression = equivalences1.get(o);
					// For an equality filter, the operand that is not the given variable is taken
					// as the linked variable. A constant operand is compared by its text like any
					// other.
					String other = "";
					if (origin.equals(filterExpression.getFirstOperand())) {
						other = filterExpression.getSecondOperand();
					} else {
						other = filterExpression.getFirstOperand();
					}
					if (containsVar(other, path)) {
						result = true;
					}				
				}	
			}
			
			for (int o=0; o<equivalences2.size(); o++) {
				if (!equivalences2.isEmpty()) {
					FilterExpression filterExpression = equivalences2.get(o);
					String other = "";
					if (destination.equals(filterExpression.getFirstOperand())) {
						other = filterExpression.getSecondOperand();
					} else {
						other = filterExpression.getFirstOperand();
					}
					if (containsVar(other, path)) {
						result = true;
					}				
				}	
			}
		}
		return result;
	}
	
	
	/**
	 * @param path
	 * @param pathArrayList
	 * @return Checks if the path can be joined with any of the given paths through equality filters
	 */
	
	private boolean joinFilters(Path path, ArrayList<Path> pathArrayList) {
		boolean result = false;
		int i = 0;
		for (Path path1: pathArrayList) {
			for (i = 0; i < path.size() && !result; i++) {
				Triple triple = path.get(i);
				if (filterPath(triple, path1)) {
					result = true;
				}
			}
		}
		return result;
	}
	

	/**
	 * @param pathsAux
	 * @return All connectedGraphs by their connectivity on paths are joined.
	 */
	
	private ArrayList<ConnectedGraph> joinPaths(ArrayList<Path> pathsAux) {
		// This is a single greedy pass. A path not yet in any graph seeds a new graph. Each later
		// path joins it if it shares a variable, or is linked by an equality filter, with a path
		// already collected. A path checked before a linking path arrives is not reconsidered.
		ArrayList<ConnectedGraph> connectedGraphs = new ArrayList<ConnectedGraph>();		
		ArrayList<Path> pathArrayList = new ArrayList<Path>();
		ArrayList<FilterExpression> filterAux = new ArrayList<FilterExpression>();
		for (int i = 0; i < pathsAux.size(); i++) {
			Path path = pathsAux.get(i);
			if (!containsPath(path, connectedGraphs)) {
				pathArrayList.add(path);
				for (int j=i+1; j < pathsAux.size(); j++) {
					Path path2 = pathsAux.get(j);
					if (joinPaths(path2, pathArrayList)) {
						pathArrayList.add(path2);
					} else {
						if (joinFilters(path2, pathArrayList)) {
							pathArrayList.add(path2);
						}
					}
				}
				// The copy is needed because pathArrayList is cleared for the next graph right
				// after this.
				ArrayList<Path> pathAux = (ArrayList<Path>) pathArrayList.clone();
				// Every graph receives all filters of the query, not only those referring to its
				// variables.
				filterAux = (ArrayList<FilterExpression>) filterExpressions.clone();
				ConnectedGraph connectedGraph = new ConnectedGraph(pathAux, filterAux);
				connectedGraphs.add(connectedGraph);
				pathArrayList.clear();
				filterAux.clear();
			}
		}
		return connectedGraphs;
	}	
	
	
	/**
	 * @throws QueryException
	 * 
	 *     Main method of this part of the code with the main purpose of joining two or more paths by looking at the 
	 *     connectivity of their triples, given the condition previously explained. All the connectedGraphs which have 
	 *     common ('JOINED') paths or filters are united on the same object
	 */
	
	private void extractConnectedGraphs() throws QueryException {
		// Paths have already lost their internal duplicates in cleanPaths. Here repeats across
		// paths are removed before grouping.
		ArrayList<Path> pathsAux = removeRepeatedPaths(paths);
		ArrayList<ConnectedGraph> connectedGraphsArray = joinPaths(pathsAux);

		ArrayList<FilterExpression> filterExpressionArrayList = new ArrayList<>();
		ArrayList<ConnectedGraph> finalConnectedGraphs = new ArrayList<>();

		// TODO include bgp-internal filter on matching variables

		if (!filterExpressions.isEmpty()) {
			// Every filter of the query is appended to each graph's filter list. Both branches
			// rebuild the graphs as new ConnectedGraph objects.
			for (ConnectedGraph connectedGraph : connectedGraphsArray) {
				ArrayList<Path> pathArrayList = connectedGraph.getPaths();
				filterExpressionArrayList = connectedGraph.getFilterExpressions();
				for (FilterExpression filterExpression : filterExpressions) {
					filterExpressionArrayList.add(filterExpression);
				}
				
				ConnectedGraph finalConnectedGraph = new ConnectedGraph(pathArrayList, filterExpressionArrayList);
				finalConnectedGraphs.add(finalConnectedGraph);

			}
		}else {
			for (ConnectedGraph connectedGraph : connectedGraphsArray) {
				ArrayList<Path> pathArrayList = connectedGraph.getPaths();
				filterExpressionArrayList = connectedGraph.getFilterExpressions();

				ConnectedGraph finalConnectedGraph = new ConnectedGraph(pathArrayList, filterExpressionArrayList);
				finalConnectedGraphs.add(finalConnectedGraph);

			}
		}
		this.connectedGraphs = finalConnectedGraphs;


	}

	
	/**
	 * Its main task is to clean the triples that are repeated inside each path.
	 */
	private void cleanPaths() {
		
		// Keeps the first occurrence of each triple within a path and preserves order. Repeats
		// across different paths are left for removeRepeatedPaths.
		ArrayList<Path> finalPath = new ArrayList<>();
		for(Path path: this.paths) {
			
			ArrayList<Triple> triples = new ArrayList<>();
			for(int i = 0; i <  path.size(); i++) {
				
				Triple triple = path.get(i);
				
				if (!containsTripleTriples(triple, triples)) {
					
					triples.add(triple);
				}
			}
			
			Path pathF = new Path(triples);
			finalPath.add(pathF);
		}
		
		this.paths = finalPath;
	}
	
	
	/************************ Paths evaluation ************************/
	
	/**
	 * @param query
	 * @throws QueryException
	 * 
	 *     The whole query is iterated searching for the type of the triple (if it is a property or a node) through 
	 *     the process input of the triples
	 */
	
	private void extractPaths(Query query) throws QueryException {
		ElementPathBlock elementPathBlock = getElementPathBlock(query);
		for (TriplePath oneTriple : elementPathBlock.getPattern().getList()) {
			// Type triples only fill variableToClass. Every other triple causes the paths to be
			// rebuilt from the whole of tripleList.
			if (oneTriple.getPredicate().hasURI(RDF_TYPE_URI)) {	// Check if it is a rdf:type triple
				processTypeTriple(oneTriple, variableToClass);
			} else {
				// The input is the same each time, so paths ends up equal to a single call. With
				// no non-type triple it stays empty.
				paths = relation(tripleList);
			}
		}			

	}

	
	/**
	 * @param triples
	 * @return Iterates through the ArrayList of triples and creates different paths.
	 * 
	 *     First of all it initializes different variables; 
	 * 
	 *     For each i getting the variable associated it checks if is previously contained and if not located on a path some steps are set.
	 *     First tripleAux obtaining the triple at position i of the ArrayList
	 * 
	 *     We will make a copy of the triple to keep track of all the single triples which belong to the main triple 
	 *     Then we iterate through j
	 * 
	 *     Checking if the triple is not located on the i position of the array of its contained on a path already created
	 *     Grow parameter indicates that the path is going to be inside the ArrayList subgraph and is going to add that triple to the triplesAux ArrayList
	 * 
	 *     Once out of the loop, for each path we check it has elements and finally added to the ArrayList of paths
	 */
	
	private ArrayList<Path> relation(ArrayList<Triple> triples) {
		// Builds chains by following destination-to-origin links. For example, (a p b), (b q c),
		// (x r a) gives the chain [a p b, b q c] at i=0. Then x r a finds no unused triple
		// starting at a, so it becomes an individual. addIndividualTriples later prepends it,
		// giving [x r a, a p b, b q c].
		ArrayList<Path> finalPaths = new ArrayList<Path>();
		ArrayList<Triple> individuals = new ArrayList<Triple>();
		boolean grow = false, finish = false;
		
		for (int i = 0; i < triples.size(); i++) {
			
			grow = false;
			Triple triple = triples.get(i);
			String origin = triple.getOrigin();
			String destination = triple.getDestination();
			int j = 0;
			ArrayList<Triple> triplesAux = new ArrayList<Triple>(); 
				
			triplesAux.add(triple);
			// A triple already placed in an earlier chain neither starts a new chain nor is
			// appended again.
			if (!containsTriplePaths(triple, finalPaths)) {
				while (j < triples.size()) {
					grow = false;
					if (i != j) {
						Triple triple2 = triples.get(j);
						if (!containsTriplePaths(triple2, finalPaths)) {
							// This check stops cycles. With (a p b) and (b q a), the chain returns
							// to a, but (a p b) is already in triplesAux, so growth ends instead
							// of looping.
							if (!containsTripleTriples(triple2, triplesAux)){
								if (destination.equals(triple2.getOrigin())) {
									triplesAux.add(triple2);
									destination = triple2.getDestination();
									grow = true;
									// The scan restarts from 0 after each extension so triples
									// listed earlier can still be appended. The loop ends because
									// each extension adds a triple not yet in triplesAux.
									j = 0;
								}
							} 
						} 
					}
					if (!grow) {
						j++;
					}
				}
				if (!triplesAux.isEmpty()) {
					// triplesAux always holds at least the starting triple. A chain of length 1 is
					// held back as an individual rather than emitted as a path.
					if (triplesAux.size() != 1) {
						Path pathAux = new Path(triplesAux);
						finalPaths.add(pathAux);
					}else {
						individuals.add(triple);
					}						
				}
			}
		}	
		finalPaths = addIndividualTriples(individuals, finalPaths);
		return finalPaths;
	}


	/**
	 * Attaches single triples that did not chain. A triple whose destination is the origin of a
	 * chain's first triple is prepended to that chain, which changes the chain in place. Otherwise
	 * it joins a loose path sharing a variable with it, or starts a new single-triple path.
	 */
	private ArrayList<Path> addIndividualTriples(ArrayList<Triple> individuals, ArrayList<Path> finalPaths) {
		
		ArrayList<Path> realPaths = new ArrayList<Path>();
		ArrayList<Path> allPaths = new ArrayList<Path>();
		
		for (int i=0; i<individuals.size(); i++) {
			
			boolean found = false;
			Triple triple = individuals.get(i);
			
			for (Path path: finalPaths) {
				Triple firstTriple = path.get(0);
				if (triple.getDestination().equals(firstTriple.getOrigin())) {
					found = true;
					// After the first prepend the triple is found in finalPaths, so it is added to
					// at most one chain even when several chains start at the same variable.
					if (!containsTriplePaths(triple, finalPaths)) {
						path.add(0, triple);
					}
				}
			}
			
			if (!found) {
				// A triple is added to every loose path it touches, so it can end up in more than
				// one. The loose paths keep insertion order, not chain order.
				for (int j=0; j<realPaths.size(); j++) {
					Path pathAux = realPaths.get(j);
					if (containsVar(triple.getOrigin(), pathAux) || containsVar(triple.getDestination(), pathAux)) {
						pathAux.add(triple);
						found = true;
					}
				}
				if (!found) {
					ArrayList<Triple> tripleArrayList = new ArrayList<Triple>();
					tripleArrayList.add(triple);
					Path path = new Path(tripleArrayList);
					realPaths.add(path);
				}
			}
		}
		// Chains come first in the result, followed by the loose paths.
		for (Path path: finalPaths){
			allPaths.add(path);
		}
		for (Path path: realPaths){
			allPaths.add(path);
		}		

		return allPaths;
	}


}
